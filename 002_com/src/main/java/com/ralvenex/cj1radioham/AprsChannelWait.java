package com.ralvenex.cj1radioham;

/** Channel is clear after at least one second and 500 ms without carrier; gives up after the limit (12 s by default). */
final class AprsChannelWait {
    private final long started; private long busyAt; private final long limit;
    AprsChannelWait(long now) { this(now, 12_000); }
    /**
     * busyAt starts at started, so the one-second minimum covers the 500 ms quiet period until
     * carrier is heard.
     */
    AprsChannelWait(long started, long limit) { busyAt = this.started = started; this.limit = limit; }
    boolean clear(long now, boolean carrier) {
        if (carrier) busyAt = now;
        return !carrier && now - started >= 1_000 && now - busyAt >= 500;
    }
    boolean expired(long now) { return now - started >= limit; }
}
