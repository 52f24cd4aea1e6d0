package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * The database a RadioID import writes to, with the delete statement it compiles once and reuses
 * (TaskRunnable kind 2).
 */
public final class ImportDatabase {
    public final SQLiteDatabase db;
    public SQLiteStatement deleteStatement;

    public ImportDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Before a table is dropped or renamed: the cached statement compiled against it is closed and
     * cleared, so the next use compiles it again.
     */
    public void prepareSchemaChange() {
        SQLiteStatement statement = this.deleteStatement;
        if (statement != null) {
            statement.close();
        }
        this.deleteStatement = null;
    }
}
