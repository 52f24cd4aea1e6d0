/*
 * Holds a database together with up to two compiled statements, an insert statement and one other
 * cached statement. closeInsertStatement drops only the insert statement, while close drops both.
 * Each field is set to null after it is closed, so a second close call finds nothing left to
 * close.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

public final class StatementCache implements Closeable {
    public final SQLiteDatabase database;
    public SQLiteStatement insertStatement;
    public SQLiteStatement cachedStatement;

    public StatementCache(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
    }

    public final void closeInsertStatement() {
        SQLiteStatement sQLiteStatement = this.insertStatement;
        if (sQLiteStatement != null) {
            sQLiteStatement.close();
        }
        // Cleared even when it was already null, so a later insert can compile a fresh statement.
        this.insertStatement = null;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        closeInsertStatement();
        SQLiteStatement sQLiteStatement = this.cachedStatement;
        if (sQLiteStatement != null) {
            sQLiteStatement.close();
        }
        this.cachedStatement = null;
    }
}
