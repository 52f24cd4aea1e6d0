package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * The steps of deleting one memory through ZoneListFragment.fetchMemories (MemoryMenuListener,
 * the delete confirmation). Kind 0 is the request on the background worker: the memory's row is
 * soft-deleted as DbTask deletes a zone (flagged unsynced, so the deletion syncs). Kind 1 is the
 * success on the main thread and reloads the zones. Kind 2 is the failure: message's text is shown
 * as a toast while the fragment has a context.
 */
public final class Choice implements ResultCallback {
    public final byte kind;
    public final MemoryEntry memory;
    public final ZoneListFragment fragment;
    public final Transform message;

    public Choice(MemoryEntry memory, byte kind) {
        this.kind = kind;
        this.memory = memory;
        this.fragment = null;
        this.message = null;
    }

    public Choice(ZoneListFragment fragment, Transform message) {
        this.kind = 2;
        this.memory = null;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void onResult(int resultCode, Object data) {
        switch (this.kind) {
            case 0:
                ((ChannelController) data).getWritableDatabase().execSQL(
                        "UPDATE memories SET deleted = 1, synced = 0, sync_error = NULL, updated_at = ? WHERE local_id = ? AND deleted = 0",
                        new String[]{String.valueOf(System.currentTimeMillis()), this.memory.localId});
                return;
            case 1:
                ((ZoneListFragment) data).refreshZones();
                return;
            default: {
                Context context = this.fragment.getContext();
                if (context != null) {
                    Toast.makeText(context, (String) this.message.apply(data), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
