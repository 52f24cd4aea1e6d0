package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioApp;

import java.util.List;

/**
 * The end of a MemoriesDeleteTask, on the main thread. result is the list of memories read before
 * the delete, or null when the load or the delete failed. A fragment no longer attached is left
 * alone; otherwise the failure is told, or the deleted count is told and the zones are read again.
 */
public final class MemoriesDeleteResult implements Runnable {
    public final List result;
    public final RadioApp app;
    public final int position;
    public final ZoneListFragment host;
    public final Transform loader;
    public final long timestamp;

    public MemoriesDeleteResult(List result, RadioApp app, int position, ZoneListFragment host, Transform loader, long timestamp) {
        this.result = result;
        this.app = app;
        this.position = position;
        this.host = host;
        this.loader = loader;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        Context context = this.host.getContext();
        if (context == null) {
            return;
        }
        if (this.result == null) {
            Toast.makeText(context, context.getString(R.string.toast_memories_delete_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, context.getString(R.string.toast_memory_deleted, String.valueOf(this.result.size())), Toast.LENGTH_SHORT).show();
        this.host.refreshZones();
    }
}
