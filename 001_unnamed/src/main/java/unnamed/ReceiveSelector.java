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

    /**
     * A received call ended: it goes, with its caller, first into the session's call log and waits
     * as pendingTransmission until playout stops (Controller.endPlayoutSession reports it). An
     * announcement or a call without a caller is not kept.
     */
    public final void onCallEnded(CallInfo call, CallerInfo caller, long startElapsed, CallStateManager log) {
        if (call.isAnnouncement || caller == null) {
            return;
        }
        ServerInfo server = (ServerInfo) serverInfo.call();
        VoiceMode mode = Controller.voiceModeFor(server);
        long durationMs = android.os.SystemClock.elapsedRealtime() - startElapsed;
        Transmission ended = new Transmission(call, caller, System.currentTimeMillis() - durationMs, durationMs,
                mode != null ? mode.name() : null, server != null ? server.networkKey : null,
                appAdapter.app != null ? appAdapter.app.activeNetworkName : null, server != null ? server.name : null,
                null, null, null, null, null, null, null, 32512);
        log.holder.addEntry(ended);
        pendingTransmission = ended;
    }

    /** A received call closed for inactivity is no longer the one being received. */
    public final void onInactivityClose(CallInfo call) {
        if (currentRx == call) {
            currentRx = null;
        }
    }
}
