/*
 * Records one connection attempt and reports it once as a set of six named event pairs. Other code
 * fills in the network, protocol, server, start time and flags and sets active. Then either cancel
 * or finish checks active under the lock and builds the events; building them clears active, so
 * only the first of the two calls reports. The built array is handed to the sink after the lock is
 * released.
 */
package unnamed;

import android.os.SystemClock;

public final class ConnectionTracker {

    public boolean active;
    /** Set by Controller.resumeSession while active: the tracked session was resumed, not newly opened. */
    public boolean resumed;
    public String network;
    public String protocol;
    public String server;
    public long startTime;
    public boolean friendOnly;
    public boolean encrypted;
    public final Transform sink;
    public final Object lock;
    public ConnectionAction state;

    public ConnectionTracker(final ElapsedClock clock) {
        this.sink = new ResultDispatcher3((byte) 13);
        this.lock = new Object();
        this.state = ConnectionAction.CONNECT;
    }

    public final void cancel() {
        final Pair2[] items;
        synchronized (this.lock) {
            if (!this.active) {
                return;
            }
            // Building under the lock makes the snapshot and the clearing of active one step
            // against a concurrent finish.
            items = this.buildEvents(Status.CANCELLED);
        }
        // The sink runs outside the synchronized block, so its work never holds the lock.
        this.sink.apply(items);
    }

    /**
     * Clears active itself; callers hold the lock and have already checked active. Elapsed time
     * example: startTime 1000 and now 4500 give ms = 3500.
     */
    public final Pair2[] buildEvents(Status outcome) {
        this.active = false;
        String net = this.network;
        String proto = this.protocol;
        String srv = this.server;
        ConnectionAction action = this.state;
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        return new Pair2[]{
                new Pair2("net", net),
                new Pair2("protocol", proto),
                new Pair2("server", srv),
                new Pair2("outcome", outcome),
                new Pair2("kind", action),
                new Pair2("ms", elapsed)
        };
    }

    public final void finish(AuthResponse response, boolean plainText) {
        final Pair2[] items;
        synchronized (this.lock) {
            if (!this.active) {
                return;
            }
            // Either a friend-only session or a plain-text response counts as restricted when the
            // outcome is resolved.
            boolean restricted = this.friendOnly || plainText;
            boolean isEncrypted = this.encrypted;
            Status outcome = ChannelHelper.resolveOutcome(response, restricted, isEncrypted);
            items = this.buildEvents(outcome);
        }
        this.sink.apply(items);
    }
}
