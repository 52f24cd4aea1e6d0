/*
 * Runs a task at once or parks it by key. While gate's call returns true, offer stores the task in
 * pending under its key, replacing any earlier task with that key but keeping its place in
 * insertion order; otherwise the task runs immediately.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class DeferredQueue {
    public final ActivityCondition gate;
    public final LinkedHashMap pending = new LinkedHashMap();

    public DeferredQueue(ActivityCondition activityCondition) {
        this.gate = activityCondition;
    }

    public final void offer(Task action, String str) {
        if (((Boolean) this.gate.call()).booleanValue()) {
            this.pending.put(str, action);
        } else {
            action.call();
        }
    }

    /** The same as offer: callers (RadioAction2) name it enqueue. */
    public final void enqueue(Task action, String key) {
        offer(action, key);
    }
}
