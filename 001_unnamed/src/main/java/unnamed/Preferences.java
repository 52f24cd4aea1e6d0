package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's settings: string values by key, held in memory and written through to the settings
 * table of the local database. RadioApp.onCreate loads the table into values and then sets
 * loaded; until the database exists, changes stay in memory only.
 */
public final class Preferences {
    /** Gives the RadioApp whose localDb holds the settings table. */
    public final CommunityStore source;
    public final Map<String, String> values = new ConcurrentHashMap<>();
    public volatile boolean loaded;

    public Preferences(CommunityStore source) {
        this.source = source;
    }

    /** The stored string, or null when the key is unset. */
    public String getString(String key) {
        return values.get(key);
    }

    /** Stores the option's value in its string form under its key. */
    public void put(PrefOption option, Object value) {
        RadioHelpers.putValue(this, option, value);
    }

    public void put(String key, String value) {
        values.put(key, value);
        SQLiteOpenHelper db = source.app.localDb;
        if (db != null) {
            ContentValues row = new ContentValues();
            row.put("key", key);
            row.put("value", value);
            db.getWritableDatabase().insertWithOnConflict("settings", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void remove(String key) {
        values.remove(key);
        SQLiteOpenHelper db = source.app.localDb;
        if (db != null) {
            db.getWritableDatabase().delete("settings", "key = ?", new String[]{key});
        }
    }
}
