package unnamed;

/** Runs the telemetry sends; a failed send is logged under its tag and its file is kept. */
public final class Telemetry {
    public static final Telemetry INSTANCE = new Telemetry();

    private Telemetry() {
    }

    /** Runs send, then after it on the file; a send that throws leaves the file for the next run. */
    public static void runTracked(FileAction after, SendTask3 send, String tag) {
        try {
            send.inflate();
        } catch (Throwable e) {
            SyncErrorLogger.logSyncFailure(tag, e);
            return;
        }
        after.call();
    }
}
