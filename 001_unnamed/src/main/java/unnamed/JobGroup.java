/*
 * Abstract base holding an enabled flag, an optional task and a list of cancellable listeners,
 * with overridable start, stop and connection hooks.
 */
package unnamed;

import androidx.activity.Cancellable;

import androidx.activity.BackEventCompat;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class JobGroup {
    public boolean enabled;
    public final CopyOnWriteArrayList listeners;
    public Task task;

    public JobGroup(boolean initiallyApproved) {
        this.enabled = initiallyApproved;
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public void onStart() {}
    public abstract void onStop();
    public void onConnected(BackEventCompat event) {}
    public void onDisconnected(BackEventCompat event) {}

    public final void cancelAll() {
        // Iterates a snapshot, so listeners added or removed meanwhile don't disturb the loop; a
        // non-Cancellable element throws ClassCastException.
        for (Cancellable cancellable : (CopyOnWriteArrayList<Cancellable>) listeners) {
            cancellable.cancel();
        }
    }
}
