package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A running stream of data chunks (CallerSheetAction kind 6): while running, each chunk goes to
 * sink and restarts the watchdog, so the stream is noticed as dead when chunks stop coming.
 * Clearing running makes later chunks drop.
 */
public final class DataStreamSession {
    public volatile boolean running;
    public final Function1 sink;
    public final InactivityWatchdog watchdog;

    public DataStreamSession(Function1 sink, InactivityWatchdog watchdog) {
        this.sink = sink;
        this.watchdog = watchdog;
        this.running = true;
    }
}
