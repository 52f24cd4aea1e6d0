package unnamed;

import android.content.IntentFilter;

/**
 * A source of the automatic night mode (PowerStateMonitor): while registered, a broadcast that
 * matches createFilter makes it apply the mode again (onPause, through ReceiverImpl kind 0);
 * getState gives 1 for normal or day and 2 for power save or night.
 */
public abstract class NightModeSource {
    public Object host;
    public Object receiver;

    public NightModeSource(ContextHolder host) {
        this.host = host;
    }

    public abstract IntentFilter createFilter();

    public abstract int getState();

    /** Applies the state again; called when a matching broadcast arrives. */
    public abstract void onPause();

    public void register() {
        // Unregistering first keeps a repeated call from leaving two registrations.
        unregister();
        IntentFilter filter = createFilter();
        // A filter with no actions is not registered, and the receiver stays cleared.
        if (filter.countActions() == 0) {
            return;
        }
        ReceiverImpl impl = (ReceiverImpl) this.receiver;
        if (impl == null) {
            Object runnableImpl = new ReceiverImpl(this, (byte) 0);
            this.receiver = runnableImpl;
            impl = (ReceiverImpl) runnableImpl;
        }
        ((ContextHolder) this.host).context.registerReceiver(impl, filter);
    }

    public void unregister() {
        ReceiverImpl impl = (ReceiverImpl) this.receiver;
        if (impl != null) {
            // An IllegalArgumentException from unregistering a receiver that is not registered is
            // ignored. The field is cleared either way.
            try {
                ((ContextHolder) this.host).context.unregisterReceiver(impl);
            } catch (IllegalArgumentException e) {
            }
            this.receiver = null;
        }
    }
}
