package unnamed;

/**
 * One snapshot of the radio's state for the status surfaces, built by ActionHandler3 kind 4 from
 * the controller: mode, audio path, link state, the two title lines, retry counts, latency and
 * jitter, the ready slot (colour code in FM, selected slot in DMR), TX/RX start times, the
 * subtitle detail, caller name, elapsed text, the caller shown, the path state, whether a link is
 * up, and the IP station name.
 */
public final class RadioStatus {
    public final RadioMode2 mode;
    public final AudioPath2 audioPath;
    public final ConnectionState3 connectionState;
    public final String title;
    public final String subtitle;
    public final int rxRetryCount;
    public final int txRetryCount;
    public final float latencyMs;
    public final float jitterMs;
    public final int slot;
    public final long txStartTime;
    public final long rxStartTime;
    public final String detail;
    public final String callerName;
    public final String elapsed;
    public final CallerInfo caller;
    public final PathState pathState;
    public final boolean linkActive;
    public final String stationName;

    public RadioStatus(RadioMode2 mode, AudioPath2 audioPath, ConnectionState3 connectionState, String title,
                       String subtitle, int rxRetryCount, int txRetryCount, float latencyMs, float jitterMs, int slot,
                       long txStartTime, long rxStartTime, String detail, String callerName, String elapsed,
                       CallerInfo caller, PathState pathState, boolean linkActive, String stationName) {
        this.mode = mode;
        this.audioPath = audioPath;
        this.connectionState = connectionState;
        this.title = title;
        this.subtitle = subtitle;
        this.rxRetryCount = rxRetryCount;
        this.txRetryCount = txRetryCount;
        this.latencyMs = latencyMs;
        this.jitterMs = jitterMs;
        this.slot = slot;
        this.txStartTime = txStartTime;
        this.rxStartTime = rxStartTime;
        this.detail = detail;
        this.callerName = callerName;
        this.elapsed = elapsed;
        this.caller = caller;
        this.pathState = pathState;
        this.linkActive = linkActive;
        this.stationName = stationName;
    }
}
