package unnamed;

import java.util.HashMap;

/**
 * The telemetry send TelemetrySync has queued (kind 4): the latest snapshot of the changed
 * settings and its request sequence. Held and replaced under TelemetrySync.stateLock, so a burst
 * of changes goes out as one send. Kind 3 is the private call-back NotificationUtils holds for
 * 60 s: the CallRecord as item and its elapsedRealtime stamp as time.
 */
public final class PendingTelemetry {
    public final byte kind;
    public HashMap snapshot;
    public long sequence;
    public Object item;
    public long time;

    public PendingTelemetry(byte kind) {
        this.kind = kind;
    }

    public PendingTelemetry(Object item, long time, byte kind) {
        this.item = item;
        this.time = time;
        this.kind = kind;
    }
}
