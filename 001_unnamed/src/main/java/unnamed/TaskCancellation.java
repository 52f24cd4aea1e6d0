package unnamed;

import androidx.activity.Cancellable;

/** A {@link Cancellable} bound to a single back press {@link JobGroup callback} registration.
 * On {@link #cancel()} the callback is removed from the dispatcher; if it was the active callback
 * it is notified and the active slot is cleared.                                                  */
public final class TaskCancellation implements Cancellable
{
    public final BackPressDispatcher owner;
    public final JobGroup       task;


    public TaskCancellation(BackPressDispatcher owner, JobGroup callback)
    {
        // Throws NullPointerException for a null callback before any field is set.
        callback.getClass();
        this.owner    = owner;
        this.task = callback;
    }


    @Override
    public void cancel()
    {
        this.owner.callbacks.remove(this.task);

        // The active callback gets onStart before the slot is cleared.
        if (RadioHelpers.safeEquals(this.owner.activeCallback, this.task))
        {
            this.task.onStart();
            this.owner.activeCallback = null;
        }

        this.task.getClass();
        this.task.listeners.remove(this);

        final Task cancellable = this.task.task;
        // The stored task runs once and is then cleared, so a second cancel does not run it again.
        if (cancellable != null) cancellable.call();
        this.task.task = null;
    }


}
