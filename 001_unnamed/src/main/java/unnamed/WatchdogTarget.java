package unnamed;

/**
 * Main-thread watchdog. Each check (once a second on the diag-watchdog thread) posts a marker task
 * to the main thread, which clears pendingSince when it runs. A marker still pending after
 * STALL_MS is a stalled main thread: it is reported once, with the main thread's stack, unless a
 * debugger is attached or the stall is neither seen in the foreground nor during a key-up.
 */
public final class WatchdogTarget {
    /** Android reports an input ANR after 5 s; a stall that long is reported as suspected. */
    public static final long STALL_MS = 5000L;

    public final Transform mainExecutor;
    public final Task uptime;
    public final Task mainStack;
    public final Task debuggerAttached;
    public final BinaryFunction onStall;
    public final Task foreground;
    public final Task txActive;
    /** Uptime at which the pending marker was posted; -1 when none is pending. */
    public volatile long pendingSince = -1L;
    public boolean reported;

    public WatchdogTarget(Transform mainExecutor, Task uptime, Task mainStack, Task debuggerAttached,
                          BinaryFunction onStall, Task foreground, Task txActive) {
        this.mainExecutor = mainExecutor;
        this.uptime = uptime;
        this.mainStack = mainStack;
        this.debuggerAttached = debuggerAttached;
        this.onStall = onStall;
        this.foreground = foreground;
        this.txActive = txActive;
    }

    public final void check() {
        long now = ((Number) uptime.call()).longValue();
        long since = this.pendingSince;
        if (since < 0) {
            this.pendingSince = now;
            this.reported = false;
            mainExecutor.apply(new WatchdogTask(this, (byte) 0));
            return;
        }
        long stall = now - since;
        if (stall < STALL_MS || this.reported) {
            return;
        }
        // A debugger paused on a breakpoint stalls the main thread on purpose.
        if ((Boolean) debuggerAttached.call()) {
            return;
        }
        if (!(Boolean) foreground.call() && !(Boolean) txActive.call()) {
            return;
        }
        this.reported = true;
        onStall.combine(Long.valueOf(stall), mainStack.call());
    }
}
