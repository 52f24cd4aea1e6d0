package unnamed;

import java.util.HashMap;

/**
 * The telemetry send TelemetrySync has queued (kind 4): the latest snapshot of the changed
 * settings and its request sequence. Held and replaced under TelemetrySync.stateLock, so a burst
 * of changes goes out as one send.
 */
public final class PendingTelemetry {
    public final byte kind;
    public HashMap snapshot;
    public long sequence;

    public PendingTelemetry(byte kind) {
        this.kind = kind;
    }
}
