/*
 * One push-to-talk press or release event run against a shared PttArbiter. It cancels any pending
 * delayed release, applies the arbiter's remembered autoReleased state for an earlier different
 * source, then applies this event at once or, if the previous action was under 50 ms ago, stores
 * it and posts a DispatchTask3 to apply it 50 ms later.
 */
package unnamed;

public final class PttDebounceTask implements Runnable {
    public final PttArbiter arbiter;
    public final boolean down;
    public final boolean notifyOwner;
    public final InputSource source;

    public PttDebounceTask(PttArbiter arbiter, boolean down, InputSource source, boolean notifyOwner) {
        this.arbiter = arbiter;
        this.down = down;
        this.source = source;
        this.notifyOwner = notifyOwner;
    }

    @Override
    public final void run() {
        PttArbiter arbiter = this.arbiter;
        boolean down = this.down;
        InputSource source = this.source;
        boolean wasOwner = this.notifyOwner;
        // A disabled arbiter drops the event entirely, including the stopTransmit call at the end.
        if (arbiter.disabled) return;
        long nowMs = ((Number) arbiter.elapsedClock.call()).longValue();
        InputSource prevSrc = arbiter.lastSource;
        DispatchTask3 pending = arbiter.pendingRelease;
        if (pending != null) {
            ((MainHandler) arbiter.handler).handler.removeCallbacks(pending);
        }
        // Pending state is cleared before the checks, so at most one delayed release is
        // outstanding at a time.
        arbiter.pendingRelease = null;
        arbiter.lastSource = null;
        if (prevSrc != null && prevSrc != source) {
            // The earlier source's deferred state is applied first, so switching sources does not
            // lose it.
            arbiter.applyPtt(arbiter.autoReleased, prevSrc);
        }
        // E.g. lastActionMs 1000 and now 1030 give 30 < 50, so the event is deferred; now 1060
        // gives 60 and it applies at once.
        boolean debounced = nowMs - arbiter.lastActionMs < 50;
        if (debounced) {
            boolean isBluetooth = source == InputSource.BLUETOOTH;
            // Only Bluetooth sources send a diagnostic event for debounced input.
            if (isBluetooth) {
                Pair2[] parts = new Pair2[4];
                parts[0] = new Pair2("down", Boolean.valueOf(down));
                parts[1] = new Pair2("outcome", "debounced");
                parts[2] = new Pair2("owner", arbiter.owner);
                parts[3] = new Pair2("since_last_ms", Long.valueOf(nowMs - arbiter.lastActionMs));
                DiagReporter.INSTANCE.reportEvent("bt_ptt_arb", parts);
            }
            arbiter.autoReleased = down;
            arbiter.lastSource = source;
            DispatchTask3 release = new DispatchTask3((byte) 1, arbiter, source, down);
            ((MainHandler) arbiter.handler).handler.postDelayed(release, 50L);
            arbiter.pendingRelease = release;
        } else {
            arbiter.applyPtt(down, source);
        }
        // stopTransmit runs whether the event was applied now or deferred.
        if (wasOwner) arbiter.activity.stopTransmit();
    }
}
