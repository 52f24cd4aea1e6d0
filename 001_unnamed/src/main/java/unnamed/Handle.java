package unnamed;

/**
 * The process-wide trace handle: ProcessContext builds the process record (processInfo) once,
 * under lock, and marks the handle initialized. EMPTY_RECORD is the thread record of the empty
 * process, which NullProcess hands out for every thread.
 */
public final class Handle {
    public static final Handle DEFAULT = new Handle();
    public static volatile KeyedCache processInfo;
    public static final ThreadRecord EMPTY_RECORD = new ThreadRecord(-1L, -1L, "Empty Thread", new NullProcess(DEFAULT));
    public final Object lock = new Object();
    public volatile boolean initialized;

    /** The process record, or null until ProcessContext has built it. */
    public KeyedCache read() {
        synchronized (lock) {
            return initialized ? processInfo : null;
        }
    }
}
