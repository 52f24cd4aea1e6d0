package unnamed;

/**
 * Kind 1: the timeout of a request, posted 120 s after it started; expires the overdue requests.
 */
public final class TrackerTask implements Runnable {
    public final RequestTracker tracker;
    public final byte kind;

    public TrackerTask(RequestTracker tracker, byte kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                tracker.expireOverdue();
                return;
            default:
                throw new IllegalStateException("TrackerTask kind " + kind);
        }
    }
}
