package unnamed;

import java.util.concurrent.FutureTask;

/**
 * A pass prediction in flight for one satellite: the TLE lines it uses (key), the observer it
 * was asked for, and the task that later callers join.
 */
public final class PendingRequest {
    public final String key;
    public final ObserverPosition request;
    public final FutureTask task;

    public PendingRequest(String key, ObserverPosition request, FutureTask task) {
        this.key = key;
        this.request = request;
        this.task = task;
    }
}
