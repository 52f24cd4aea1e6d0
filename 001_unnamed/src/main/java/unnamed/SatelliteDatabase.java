/*
 * Stores satellite data in a local SQLite database: a catalog with each satellite's two TLE lines,
 * its radio transmitters, computed passes, favorites and a key-value sync table. onCreate builds
 * five tables and three indexes with IF NOT EXISTS, so running it again leaves existing tables
 * alone. Writes go through getWritableDatabase and reads through getReadableDatabase, with each
 * cursor closed by try-with-resources. The static read helpers take a cursor and turn rows into
 * Satellite, Transmitter and SatellitePass objects. Nullable columns pass through getLongOrNull
 * and getStringOrNull, so SQL NULL comes back as null.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class SatelliteDatabase extends SQLiteOpenHelper {

    /**
     * Shared helper; volatile so an instance written by one thread is seen by other threads that
     * read it.
     */
    public static volatile SatelliteDatabase instance;

    /** Opens the one shared instance: Companion.getDatabase(context). */
    public static final Crypto Companion = new Crypto((byte) 0);

    public SatelliteDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Each statement runs on its own because execSQL takes one statement at a time; norad_id
        // links transmitters and passes to sat_catalog, and the indexes serve lookups by norad_id
        // and by aos_time.
        for (Object sql : CollectionUtils2.listOf(new String[]{
                "\n            CREATE TABLE IF NOT EXISTS sat_catalog (\n                norad_id        INTEGER PRIMARY KEY,\n                name            TEXT NOT NULL,\n                categories      TEXT NOT NULL,\n                tle_line1       TEXT NOT NULL,\n                tle_line2       TEXT NOT NULL,\n                tle_updated_at  INTEGER NOT NULL,\n                is_active       INTEGER NOT NULL DEFAULT 1\n            )\n        ",
                "\n            CREATE TABLE IF NOT EXISTS sat_transmitters (\n                id              INTEGER PRIMARY KEY AUTOINCREMENT,\n                norad_id        INTEGER NOT NULL,\n                description     TEXT,\n                uplink_low_hz   INTEGER,\n                uplink_high_hz  INTEGER,\n                downlink_low_hz INTEGER,\n                downlink_high_hz INTEGER,\n                mode            TEXT,\n                uplink_mode     TEXT,\n                is_inverted     INTEGER NOT NULL DEFAULT 0,\n                baud_rate       INTEGER,\n                pl_tone_hz      REAL,\n                is_active       INTEGER NOT NULL DEFAULT 1,\n                FOREIGN KEY (norad_id) REFERENCES sat_catalog(norad_id)\n            )\n        ",
                "CREATE INDEX IF NOT EXISTS idx_tx_norad ON sat_transmitters(norad_id)",
                "\n            CREATE TABLE IF NOT EXISTS sat_favorites (\n                norad_id        INTEGER PRIMARY KEY,\n                added_at        INTEGER NOT NULL\n            )\n        ",
                "\n            CREATE TABLE IF NOT EXISTS sat_passes (\n                id              INTEGER PRIMARY KEY AUTOINCREMENT,\n                norad_id        INTEGER NOT NULL,\n                aos_time        INTEGER NOT NULL,\n                los_time        INTEGER NOT NULL,\n                max_el          REAL NOT NULL,\n                max_el_time     INTEGER NOT NULL,\n                aos_az          REAL,\n                los_az          REAL,\n                duration_sec    INTEGER,\n                observer_lat    REAL NOT NULL,\n                observer_lng    REAL NOT NULL,\n                FOREIGN KEY (norad_id) REFERENCES sat_catalog(norad_id)\n            )\n        ",
                "CREATE INDEX IF NOT EXISTS idx_pass_norad ON sat_passes(norad_id)",
                "CREATE INDEX IF NOT EXISTS idx_pass_aos ON sat_passes(aos_time)",
                "\n            CREATE TABLE IF NOT EXISTS sat_sync (\n                key             TEXT PRIMARY KEY,\n                value           TEXT\n            )\n        "
        })) {
            db.execSQL((String) sql);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- CATALOG OPERATIONS ----

    public final void saveSatellite(
            int noradId, String name, String categories,
            String tle1, String tle2, long updatedAt, boolean isActive
    ) {
        ContentValues cv = new ContentValues();
        cv.put("norad_id", noradId);
        cv.put("name", name);
        cv.put("categories", categories);
        cv.put("tle_line1", tle1);
        cv.put("tle_line2", tle2);
        cv.put("tle_updated_at", updatedAt);
        // Stored as 1 or 0; readSatellite treats only 1 as active.
        cv.put("is_active", isActive ? 1 : 0);
        // norad_id is the primary key, so CONFLICT_REPLACE makes a second save for the same id
        // replace the whole row instead of failing.
        getWritableDatabase().insertWithOnConflict(
                "sat_catalog", null, cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Returns null when no row has this id; otherwise maps the first row through readSatellite.
     */
    public final Satellite getSatellite(int noradId) throws IOException {
        try (Cursor cursor = getReadableDatabase().query(
                "sat_catalog", null,
                "norad_id = ?", new String[]{String.valueOf(noradId)},
                null, null, null
        )) {
            return cursor.moveToFirst() ? readSatellite(cursor) : null;
        }
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row
     * first; getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
     * result.
     */
    public static Satellite readSatellite(Cursor cursor) {
        int noradId = cursor.getInt(cursor.getColumnIndexOrThrow("norad_id"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String categories = cursor.getString(cursor.getColumnIndexOrThrow("categories"));
        // Splits on commas with no trimming and no limit: "weather,amateur" gives [weather,
        // amateur], "a, b" keeps the space in " b", and an empty string gives a list holding one
        // empty string.
        List categoryList = StringsKt.split(categories, new String[]{","}, false, 0);
        String tleLine1 = cursor.getString(cursor.getColumnIndexOrThrow("tle_line1"));
        String tleLine2 = cursor.getString(cursor.getColumnIndexOrThrow("tle_line2"));
        long tleUpdatedAt = cursor.getLong(cursor.getColumnIndexOrThrow("tle_updated_at"));
        boolean isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) == 1;
        return new Satellite(noradId, name, categoryList, tleLine1, tleLine2, tleUpdatedAt, isActive);
    }

    /**
     * Uses the database passed in rather than opening one through this helper; the LinkedHashSet
     * keeps query order and drops repeats.
     */
    public static LinkedHashSet<Integer> getActiveNoradIds(SQLiteDatabase db) {
        try (Cursor cursor = db.query(
                "sat_catalog", new String[]{"norad_id"},
                "is_active = ?", new String[]{"1"},
                null, null, null
        )) {
            LinkedHashSet<Integer> ids = new LinkedHashSet<>();
            while (cursor.moveToNext()) {
                // Column 0 is norad_id, the only column in the projection.
                ids.add(cursor.getInt(0));
            }
            return ids;
        }
    }

    // ---- TRANSMITTER OPERATIONS ----

    public final void saveTransmitters(int noradId, List<Transmitter> transmitters) {
        // Replaces the whole transmitter set for one satellite: the old rows are deleted and the
        // new ones inserted in one transaction, so an exception before setTransactionSuccessful
        // rolls back the delete and the inserts together. An empty list removes every row for the
        // id.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(
                    "sat_transmitters", "norad_id = ?",
                    new String[]{String.valueOf(noradId)}
            );
            for (Transmitter tx : transmitters) {
                ContentValues cv = new ContentValues();
                cv.put("norad_id", noradId);
                cv.put("description", tx.description);
                cv.put("uplink_low_hz", tx.uplinkLowHz);
                cv.put("uplink_high_hz", tx.uplinkHighHz);
                cv.put("downlink_low_hz", tx.downlinkLowHz);
                cv.put("downlink_high_hz", tx.downlinkHighHz);
                cv.put("mode", tx.mode);
                cv.put("uplink_mode", tx.uplinkMode);
                // Booleans go in as 1 or 0 to match readTransmitters, which treats only 1 as true.
                cv.put("is_inverted", tx.isInverted ? 1 : 0);
                cv.put("baud_rate", tx.baudRate);
                cv.put("pl_tone_hz", tx.plToneHz);
                cv.put("is_active", tx.isActive ? 1 : 0);
                db.insert("sat_transmitters", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls
            // back.
            db.endTransaction();
        }
    }

    /**
     * Returns only the active transmitters for the id, ordered by description; SQLite puts NULL
     * descriptions first in ascending order.
     */
    public final ArrayList<Transmitter> getTransmitters(int noradId) throws IOException {
        try (Cursor cursor = getReadableDatabase().query(
                "sat_transmitters", null,
                "norad_id = ? AND is_active = ?",
                new String[]{String.valueOf(noradId), "1"},
                null, null, "description ASC"
        )) {
            return readTransmitters(cursor);
        }
    }

    /**
     * Reads from the cursor's current position onward, so a fresh cursor yields every row and an
     * empty result yields an empty list. Baud rate and PL tone are checked for NULL inline, so
     * missing values come out as null rather than as a number.
     */
    public static ArrayList<Transmitter> readTransmitters(Cursor cursor) {
        ArrayList<Transmitter> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            int baudRateIndex;
            int plToneIndex;
            result.add(new Transmitter(
                    getStringOrNull(cursor, "description"),
                    getLongOrNull(cursor, "uplink_low_hz"),
                    getLongOrNull(cursor, "uplink_high_hz"),
                    getLongOrNull(cursor, "downlink_low_hz"),
                    getLongOrNull(cursor, "downlink_high_hz"),
                    getStringOrNull(cursor, "mode"),
                    getStringOrNull(cursor, "uplink_mode"),
                    cursor.getInt(cursor.getColumnIndexOrThrow("is_inverted")) == 1,
                    cursor.isNull(baudRateIndex = cursor.getColumnIndexOrThrow("baud_rate"))
                            ? null : Integer.valueOf(cursor.getInt(baudRateIndex)),
                    cursor.isNull(plToneIndex = cursor.getColumnIndexOrThrow("pl_tone_hz"))
                            ? null : Double.valueOf(cursor.getDouble(plToneIndex)),
                    cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) == 1));
        }
        return result;
    }

    // ---- PASSES ----

    public final ArrayList<SatellitePass> getUpcomingPasses(int noradId, ObserverPosition observer) throws IOException {
        String[] args = new String[2];
        // Compared against los_time, so passes already under way (aos_time past, los_time still
        // ahead) are included; los_time must be stored in milliseconds, like currentTimeMillis,
        // for this filter to hold.
        long now = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        args[0] = String.valueOf(noradId);
        args[1] = String.valueOf(now);
        try (Cursor cursor = db.query("sat_passes", null, "norad_id = ? AND los_time > ?", args, null, null,
                "aos_time ASC")) {
            return readPasses(cursor, observer);
        }
    }

    /**
     * A null observer keeps every row; otherwise rows whose stored observer_lat and observer_lng
     * fail ObserverProximity.isNear are dropped.
     */
    public static ArrayList<SatellitePass> readPasses(Cursor cursor, ObserverPosition observer) {
        ArrayList<SatellitePass> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Skip passes that were computed for a different observer location
            if (observer != null && !ObserverProximity.isNear(
                    cursor.getDouble(cursor.getColumnIndexOrThrow("observer_lat")),
                    cursor.getDouble(cursor.getColumnIndexOrThrow("observer_lng")), observer)) {
                continue;
            }
            // Results keep the cursor's order, which getUpcomingPasses sorts by aos_time.
            result.add(new SatellitePass(cursor.getInt(cursor.getColumnIndexOrThrow("norad_id")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("aos_time")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("los_time")),
                    cursor.getDouble(cursor.getColumnIndexOrThrow("max_el")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("max_el_time")),
                    cursor.getDouble(cursor.getColumnIndexOrThrow("aos_az")),
                    cursor.getDouble(cursor.getColumnIndexOrThrow("los_az")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("duration_sec"))));
        }
        return result;
    }

    // ---- FAVORITES ----

    public final LinkedHashSet<Integer> getFavoriteIds() throws IOException {
        // The query has no ORDER BY, so the set's order is whatever SQLite returns; each id
        // appears once.
        try (Cursor cursor = getReadableDatabase().query(
                "sat_favorites", new String[]{"norad_id"},
                null, null, null, null, null
        )) {
            LinkedHashSet<Integer> ids = new LinkedHashSet<>();
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(cursor.getColumnIndexOrThrow("norad_id")));
            }
            return ids;
        }
    }

    // ---- SYNC TIMESTAMP ----

    public final long getLastSyncTime() {
        try (Cursor cursor = getReadableDatabase().query(
                "sat_sync", new String[]{"value"},
                "key = ?", new String[]{"last_sync"},
                null, null, null
        )) {
            // Stays 0 when there is no last_sync row, when its value is NULL, or when
            // IntParser.toLongOrNull gives null for it; e.g. a NULL value returns 0.
            long lastSync = 0L;
            if (cursor.moveToFirst()) {
                String value = getStringOrNull(cursor, "value");
                if (value != null) {
                    Long parsed = IntParser.toLongOrNull(value);
                    if (parsed != null) {
                        lastSync = parsed;
                    }
                }
            }
            return lastSync;
        }
    }

    // ---- CURSOR HELPERS ----

    public static Long getLongOrNull(Cursor cursor, String column) {
        // Throws IllegalArgumentException if the column is absent; SQL NULL maps to null instead
        // of the value getLong would otherwise give.
        int index = cursor.getColumnIndexOrThrow(column);
        if (cursor.isNull(index)) {
            return null;
        }
        return cursor.getLong(index);
    }

    public static String getStringOrNull(Cursor cursor, String column) {
        // Same pattern for text: an absent column throws, and SQL NULL maps to null.
        int index = cursor.getColumnIndexOrThrow(column);
        if (cursor.isNull(index)) {
            return null;
        }
        return cursor.getString(index);
    }
}
