package unnamed;

/**
 * The latched transmit of a Bluetooth PTT key: pending while the start waits, active from the
 * press until it ends, started once transmit began. keyHeld is set by each repeat of the held key;
 * pendingTask (every 30 s) keeps the latch while repeats arrive and releases a key that went
 * silent (stuck key). ended marks a press that already stopped, so a late release is ignored.
 */
public final class BluetoothPttLatch {
    public static final long CHECK_MS = 30000L;
    public final BluetoothPttController controller;
    public final HandlerProvider handler;
    public final TaggedRunnable pendingTask = new TaggedRunnable(this, (byte) 8);
    public boolean pending;
    public boolean active;
    public boolean started;
    public boolean ended;
    public boolean keyHeld;
    public boolean timedOut;

    public BluetoothPttLatch(BluetoothPttController controller, HandlerProvider handler) {
        this.controller = controller;
        this.handler = handler;
    }

    /** Ends the started transmit; a timed-out one stops with the reason "timeout". */
    public final void stop(boolean timeout) {
        started = false;
        ended = true;
        controller.stopTransmit(timeout ? "timeout" : "released");
    }

    /** Keeps the latch for another check period, or releases it and its transmit. */
    public final void setLatched(boolean latched) {
        keyHeld = false;
        ((MainHandler) handler).handler.removeCallbacks(pendingTask);
        if (latched) {
            ((MainHandler) handler).handler.postDelayed(pendingTask, CHECK_MS);
            return;
        }
        active = false;
        if (started) {
            stop(false);
        }
    }
}
