/*
 * A 3-second timeout tied to a HomebrewLink. schedule replaces any pending timeout under the
 * link's schedLock, and cancel stops it. The no-argument form has no link and holds a member set
 * instead, so schedule needs the link form.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class TimeoutTimer {
    public final HomebrewLink owner;
    /** What the no-argument timer holds instead of a link. */
    public final CopyOnWriteArraySet members;
    public volatile Object timeoutFuture;

    public TimeoutTimer(HomebrewLink homebrewLink) {
        this.owner = homebrewLink;
        this.members = null;
    }

    public TimeoutTimer() {
        this.owner = null;
        this.members = new CopyOnWriteArraySet();
    }

    /**
     * Cancels without interrupting a task already running, and clears the field even when nothing
     * was pending.
     */
    public void cancel() {
        Future future = (ScheduledFuture) this.timeoutFuture;
        if (future != null) {
            future.cancel(false);
        }
        this.timeoutFuture = null;
    }

    public void schedule() {
        // Rescheduling under schedLock keeps concurrent calls from overwriting each other's
        // timeoutFuture.
        Object obj = ((HomebrewLink) this.owner).schedLock;
        synchronized (obj) {
            this.timeoutFuture = ExecutorFactory.reschedule(((HomebrewLink) this.owner).scheduler, (ScheduledFuture) this.timeoutFuture, 3000L, new ActionTask2(this, (byte) 13)::call);
        }
    }
}
