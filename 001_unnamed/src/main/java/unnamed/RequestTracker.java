package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Numbers the radio requests a screen runs against the local database and keeps each one's
 * deadline, read from clock (milliseconds). A request still listed when it completes is
 * answered; one that TrackerTask expired first is dropped.
 */
public final class RequestTracker {
    public final Object lock = new Object();
    public int nextRequestId = 1;
    public final HashMap<Integer, Long> deadlines = new HashMap<>();
    public final Task clock;
    public final MainHandler poster;

    public RequestTracker(Task clock, MainHandler poster) {
        this.clock = clock;
        this.poster = poster;
    }

    /** Takes the request off the list; true if it was still waiting for its answer. */
    public final boolean finish(int requestId) {
        synchronized (lock) {
            return deadlines.remove(requestId) != null;
        }
    }

    /** Drops every request whose deadline has passed. */
    public final void expireOverdue() {
        long now = ((Number) clock.call()).longValue();
        synchronized (lock) {
            Iterator<Map.Entry<Integer, Long>> it = deadlines.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue() <= now) {
                    it.remove();
                }
            }
        }
    }
}
