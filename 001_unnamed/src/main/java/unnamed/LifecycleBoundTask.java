/*
 * Ties a dispatcher callback to a Lifecycle by observing it from construction onward. Each
 * ON_START adds a callback for the registry to the scheduler, and ON_STOP cancels that callback.
 * ON_DESTROY, or an explicit cancel, removes the observer, drops this task from the registry's
 * listeners and cancels any pending callback.
 */
package unnamed;

import androidx.activity.Cancellable;

public final class LifecycleBoundTask implements StateChangeObserver, Cancellable {
    public final BackPressDispatcher scheduler;
    public final JobGroup registry;
    public final Lifecycle lifecycle;
    public TaskCancellation pending;

    public LifecycleBoundTask(BackPressDispatcher scheduler, Lifecycle lifecycle, JobGroup registry) {
        // Calling getClass on the registry fails fast with a NullPointerException when it is null,
        // before the observer is added.
        registry.getClass();
        this.scheduler = scheduler;
        this.lifecycle = lifecycle;
        this.registry = registry;
        lifecycle.addObserver(this);
    }

    @Override
    public final void cancel() {
        this.lifecycle.removeObserver(this);
        JobGroup taskGroup = this.registry;
        taskGroup.getClass();
        taskGroup.listeners.remove(this);
        TaskCancellation listenerCancel = this.pending;
        if (listenerCancel != null) {
            listenerCancel.cancel();
        }
        this.pending = null;
    }

    @Override
    public final void onStateChanged(Dispatcher source, Event2 event) {
        if (event == Event2.ON_START) {
            this.pending = this.scheduler.addCallback(this.registry);
        } else if (event == Event2.ON_STOP) {
            // ON_STOP cancels the callback but keeps the reference. The next ON_START overwrites
            // it, and cancel clears it.
            TaskCancellation listenerCancel = this.pending;
            if (listenerCancel != null) {
                listenerCancel.cancel();
            }
        } else if (event == Event2.ON_DESTROY) {
            cancel();
        }
    }
}
