/*
 * Runs a load-then-delete step and hands the outcome to the host's main handler. run applies
 * source to key to get a list, then deleter to the same key, and posts a MemoriesDeleteResult
 * carrying that list, or null if either call threw, together with the app, position, loader and
 * timestamp it was built with.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.List;

public final class MemoriesDeleteTask implements Runnable {
    public final Transform source;
    public final ChannelController key;
    public final ZoneListFragment host;
    public final Transform deleter;
    public final RadioApp app;
    public final int position;
    public final Transform loader;
    public final long timestamp;


    public MemoriesDeleteTask(Transform source, ChannelController key, ZoneListFragment host, Transform deleter, RadioApp app, int position, Transform loader, long timestamp) {
        this.source = source;
        this.key = key;
        this.host = host;
        this.deleter = deleter;
        this.app = app;
        this.position = position;
        this.loader = loader;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        Transform source = this.source;
        ChannelController key = this.key;
        Transform deleter = this.deleter;

        List result;
        try {
            List loaded = (List) source.apply(key);
            deleter.apply(key);
            // The loaded list is kept only if the delete also succeeded; a throw from either call
            // discards it.
            result = loaded;
        } catch (Throwable error) {
            String message = error.getMessage();
            if (message == null) {
                // Exceptions without a message are logged by class name so the warning still
                // identifies the failure.
                message = error.getClass().getSimpleName();
            }

            Logger.log('W', "UR-UI", "Memories delete failed: %s", message);
            result = null;
        }

        // The result is posted even on failure, so the host always receives a callback, with null
        // signalling the error.
        this.host.mainHandler.post(new MemoriesDeleteResult(result, this.app, this.position, this.host, this.loader, this.timestamp));
    }
}
