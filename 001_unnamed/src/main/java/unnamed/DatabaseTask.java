/*
 * Background job whose kind byte selects one of three database chores on the shared
 * ChannelController. Kind 0 collects memory ids, kind 1 builds the callsign index at reduced
 * thread priority, and any other kind passes unprefixed passwords to storeEncryptedPassword. Every
 * Throwable from any branch leaves call through rethrow, so checked exceptions pass out unwrapped.
 */
package unnamed;

import kotlin.Unit;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.HashSet;

public final class DatabaseTask implements Task {
    public final byte kind;
    public final ChannelController helper;

    public DatabaseTask(ChannelController helper, byte kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final Object call() {
        try {
            byte kind = this.kind;
            int i = 0;
            ChannelController helper = this.helper;
            switch (kind) {
                case 0: {
                    // Collects the positive memory ids of all entries.
                    ArrayList entries = helper.getMemoryRefs();
                    // A set drops duplicates, e.g. ids 3, null, 0, 3, 7 yield {3, 7}; non-positive
                    // and null ids are skipped.
                    HashSet ids = new HashSet<>();
                    int size = entries.size();
                    while (i < size) {
                        Object entry = entries.get(i);
                        i++;
                        Number memoryId = ((MemoryEntry) entry).memoryId;
                        if (memoryId == null || memoryId.intValue() <= 0) {
                            memoryId = null;
                        }
                        if (memoryId != null) {
                            ids.add(memoryId);
                        }
                    }
                    return ids;
                }
                case 1: {
                    RadioApp app = RadioApp.instance;
                    // Raises the nice value so index building yields to other work; the finally
                    // sets priority back to 0 even if indexing throws.
                    Process.setThreadPriority(10);
                    try {
                        helper.ensureCallsignIndex();
                    } finally {
                        Process.setThreadPriority(0);
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    // Saves again every credential whose password lacks the "enc:v1:" prefix.
                    RadioApp app = RadioApp.instance;
                    SQLiteDatabase database = helper.getWritableDatabase();
                    // All rows are read and the cursor closed before any write, so updates never
                    // run while the query is still being iterated.
                    ArrayList credentials = new ArrayList<>();
                    Cursor cursor = database.rawQuery("SELECT network, password FROM credentials", null);
                    try {
                        while (cursor.moveToNext()) {
                            String network = cursor.getString(0);
                            if (network == null) {
                                continue;
                            }
                            String password = cursor.getString(1);
                            if (password == null || password.startsWith("enc:v1:")) {
                                continue;
                            }
                            credentials.add(new Pair2(network, password));
                        }
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            // On a read failure the cursor is closed with that failure attached,
                            // then the original error propagates; the normal path closes it below.
                            AppConfig.closeSuppressing(cursor, error);
                        }
                    }
                    cursor.close();
                    if (!credentials.isEmpty()) {
                        // All re-saves share one transaction: if any storeEncryptedPassword call
                        // throws, setTransactionSuccessful is skipped and endTransaction rolls
                        // every update back.
                        database.beginTransaction();
                        try {
                            // i is still 0 here, since only case 0 advances it.
                            int size = credentials.size();
                            while (i < size) {
                                Object item = credentials.get(i);
                                i++;
                                Pair2 credential = (Pair2) item;
                                helper.storeEncryptedPassword((String) credential.first, (String) credential.second);
                            }
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        credentials.size();
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
