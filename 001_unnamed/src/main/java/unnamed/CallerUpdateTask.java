package unnamed;

/**
 * Applies a CallerUpdate or TextUpdate to the registry, only while generation is still the
 * registry's and the call is the current (or, with none current, the previous) one.
 */
public final class CallerUpdateTask implements Runnable {
    public final CallRegistry registry;
    public final long generation;
    public final Object update;
    public final CallInfo call;

    public CallerUpdateTask(CallRegistry registry, long generation, Object update, CallInfo call) {
        this.registry = registry;
        this.generation = generation;
        this.update = update;
        this.call = call;
    }

    @Override
    public final void run() {
        CallRegistry registry = this.registry;
        synchronized (registry.lock) {
            if (registry.generation != generation) {
                return;
            }
            CallInfo target = registry.currentCall != null ? registry.currentCall : registry.previousCall;
            if (target != call) {
                return;
            }
            if (update instanceof CallerUpdate) {
                registry.caller = ((CallerUpdate) update).caller;
                registry.callerResolved = true;
            } else {
                registry.text = ((TextUpdate) update).text;
            }
        }
    }
}
