package unnamed;

import java.util.Map;

/**
 * A telemetry send waiting on the executor: the newest settings snapshot and its request sequence.
 * A burst of changes updates the one queued entry instead of queueing more sends.
 */
public final class PendingTelemetry {
    public final byte kind;
    public volatile Map snapshot;
    public volatile long sequence;

    public PendingTelemetry(byte kind) {
        this.kind = kind;
    }
}
