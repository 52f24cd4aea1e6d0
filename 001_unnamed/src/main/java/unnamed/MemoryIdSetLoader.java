package unnamed;

import android.database.Cursor;

import java.util.HashSet;

/**
 * Loads the set of server memory ids already stored in the local memories table (rows without a
 * server id are left out). MemorySync reads it lazily, at most once per sync response.
 */
public final class MemoryIdSetLoader implements Task {
    public final ChannelController channelController;
    public final byte kind;

    public MemoryIdSetLoader(ChannelController channelController, byte kind) {
        this.channelController = channelController;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        HashSet ids = new HashSet();
        Cursor cursor = this.channelController.getReadableDatabase()
                .rawQuery("SELECT memory_id FROM memories WHERE memory_id IS NOT NULL", null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
