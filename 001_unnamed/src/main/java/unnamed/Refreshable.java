package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * One RadioID import in progress: the rows read from its "data" array are gathered 2000 at a time
 * and written into radioid_new; flush writes the rest and puts the new rows in place. An import
 * with "since" is a delta and is merged into radioid, a full one replaces it; the ids listed as
 * "deactivated" are deleted.
 */
public final class Refreshable {
    public final StatementCache statements;
    public final long[] ids = new long[2000];
    public final RadioIdRecord[] records = new RadioIdRecord[2000];
    public int count;
    public boolean hasSince;
    public String since;
    public List<Long> deactivated;
    public boolean dataStarted;

    public Refreshable(StatementCache statements) {
        this.statements = statements;
    }

    /**
     * Inserts the gathered rows through the import's insert statement and empties the batch; the
     * caller holds the transaction.
     */
    public void refresh() {
        SQLiteStatement insert = this.statements.insertStatement;
        for (int i = 0; i < this.count; i++) {
            RadioIdRecord record = this.records[i];
            insert.clearBindings();
            insert.bindLong(1, this.ids[i]);
            insert.bindString(2, record.callsign);
            insert.bindString(3, record.name);
            insert.bindString(4, record.city);
            insert.bindString(5, record.state);
            insert.bindString(6, record.country);
            insert.executeInsert();
            this.records[i] = null;
        }
        this.count = 0;
    }

    /** Ends the import in one transaction. */
    public void flush() {
        SQLiteDatabase db = this.statements.database;
        db.beginTransaction();
        try {
            if (this.dataStarted) {
                refresh();
                this.statements.closeInsertStatement();
                if (this.hasSince && this.since != null) {
                    db.execSQL("INSERT OR REPLACE INTO radioid (id, callsign, name, city, state, country) SELECT id, callsign, name, city, state, country FROM radioid_new");
                    db.execSQL("DROP TABLE radioid_new");
                } else {
                    db.execSQL("DROP TABLE IF EXISTS radioid");
                    db.execSQL("ALTER TABLE radioid_new RENAME TO radioid");
                }
            }
            if (this.deactivated != null) {
                for (Long id : this.deactivated) {
                    db.delete("radioid", "id = ?", new String[]{String.valueOf(id)});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
