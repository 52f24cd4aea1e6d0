/*
 * Keeps a list of timed requests and posts each one's timeout task on the main-thread Handler, but
 * only while nothing holds the scheduler in its running state. onEvent turns bus events into
 * transmitting, receiving and active flags and then calls updateState. updateState compares
 * shouldRun with wasRunnable and acts only on a change. On entering the running state it cancels
 * every pending callback; on leaving it, it resets lastTime to now and reposts them all, so every
 * delay counts again from the moment activity stopped. The Handler is reached by casting host to
 * MainHandler, so host must be one.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class ActionScheduler implements BusEventListener {

    public final HandlerProvider host;
    public final CommunityStore gate;
    public final DelayedRunnable listener;

    /**
     * Clock reading taken at construction and at each running-to-idle change; postTask measures
     * every request's delay from this instant, not from when the request was enqueued.
     */
    public long lastTime;

    /**
     * enqueue appends here and nothing in this class removes entries, so every idle transition
     * reposts every request still held.
     */
    public final ArrayList<TimedRequest> pending;

    public boolean transmitting;
    public boolean receiving;
    public boolean active;
    public volatile boolean held;

    /**
     * Result of shouldRun at the last updateState. It starts false, so a first evaluation that
     * also finds nothing running does nothing.
     */
    public boolean wasRunnable;

    public ActionScheduler(HandlerProvider host, CommunityStore gate) {
        ElapsedClock2 clock = ElapsedClock2.CLOCK;
        this.host = host;
        this.gate = gate;
        this.lastTime = ((Number) clock.call()).longValue();
        this.pending = new ArrayList<>();
        this.listener = new DelayedRunnable(this, (byte) 1);
    }

    @Override
    public final void onEvent(BusEvent event) {
        // Starts from the current flags, so each event changes only the flag it concerns and the
        // rest carry over.
        boolean newTx = this.transmitting;
        boolean newRx = this.receiving;
        boolean newActive = this.active;
        if (event instanceof SatelliteEventB) {
            newTx = true;
        } else if (event instanceof SatelliteEventC) {
            newTx = false;
        } else if (event instanceof ReleaseEvent) {
            newRx = true;
        } else if (event instanceof SatelliteEventF) {
            newRx = false;
        } else if (event instanceof ConnectionStateChangedEvent cse) {
            ConnectionState3 cs = cse.state;
            newActive = (cs == ConnectionState3.TX_STARTING || cs == ConnectionState3.TX_ACTIVE ||
                         cs == ConnectionState3.RX_STARTING || cs == ConnectionState3.RX_ACTIVE);
        } else if (!event.equals(SatelliteEventA.INSTANCE)) {
            return;
        }
        this.transmitting = newTx;
        this.receiving = newRx;
        this.active = newActive;
        this.updateState();
    }

    /**
     * Remaining delay is lastTime + delayMs - now, clamped at zero. Example: lastTime 10000,
     * delayMs 3000, now 11500 gives 1500 ms; at now 14000 it is 0 and the task runs at once.
     * Removing the callback first makes a repost replace any earlier posting instead of adding a
     * second one.
     */
    public final void postTask(TimedRequest req) {
        long startTime = this.lastTime;
        long interval = req.delayMs;
        TaggedTask r = req.timeoutTask;
        long elapsed = ((Number) ElapsedClock2.CLOCK.call()).longValue();
        long delay = startTime + interval - elapsed;
        if (delay < 0L) {
            delay = 0L;
        }
        Handler handler = ((MainHandler) this.host).handler;
        handler.removeCallbacks(r);
        handler.postDelayed(r, delay);
    }

    /**
     * Any local flag wins without consulting the gate; only when all four are false is gate.call()
     * asked, and its result is unboxed as a Boolean.
     */
    public final boolean shouldRun() {
        if (this.transmitting || this.receiving || this.active || this.held) {
            return true;
        }
        return ((Boolean) this.gate.call()).booleanValue();
    }

    public final void updateState() {
        boolean run = this.shouldRun();
        if (run == this.wasRunnable) return;
        this.wasRunnable = run;
        // Becoming running only cancels the timeouts; they stay in pending and are posted again on
        // the next idle transition.
        if (run) {
            for (TimedRequest req : this.pending) {
                TaggedTask r = req.timeoutTask;
                Handler handler = ((MainHandler) this.host).handler;
                handler.removeCallbacks(r);
            }
        } else {
            // lastTime is reset before reposting, so each request waits its full delayMs from now
            // rather than from an earlier idle start.
            this.lastTime = ((Number) ElapsedClock2.CLOCK.call()).longValue();
            for (TimedRequest req : this.pending) {
                this.postTask(req);
            }
        }
    }

    /**
     * While the scheduler is running, a new request is only stored and is first posted at the next
     * idle transition.
     */
    public final DialogActionHandler enqueue(long delayMs, Task callback) {
        TimedRequest req = new TimedRequest(this, delayMs, callback);
        this.pending.add(req);
        if (!this.shouldRun()) {
            this.postTask(req);
        }
        return new DialogActionHandler(this, req, (byte) 1);
    }
}
