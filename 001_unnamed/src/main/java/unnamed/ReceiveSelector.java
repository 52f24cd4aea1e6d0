package unnamed;

/**
 * The controller's receive state: the call being received and the transmission waiting to be
 * reported once playout stops. Its sources read the server info, last error, handle and cached
 * value from the controller.
 */
public final class ReceiveSelector {
    public final ControllerListener listener;
    public final Task serverInfo;
    public final Task lastError;
    public final Task hasHandle;
    public final Task cachedValue;
    public final AppAdapter appAdapter;
    public volatile CallInfo currentRx;
    public volatile Transmission pendingTransmission;

    public ReceiveSelector(ControllerListener listener, Task serverInfo, Task lastError, Task hasHandle,
                           Task cachedValue, AppAdapter appAdapter) {
        this.listener = listener;
        this.serverInfo = serverInfo;
        this.lastError = lastError;
        this.hasHandle = hasHandle;
        this.cachedValue = cachedValue;
        this.appAdapter = appAdapter;
    }

    /** A received call closed for inactivity is no longer the one being received. */
    public final void onInactivityClose(CallInfo call) {
        if (currentRx == call) {
            currentRx = null;
        }
    }
}
