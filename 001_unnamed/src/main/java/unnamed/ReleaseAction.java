/*
 * Runs a back-press action on a BackPressDispatcher, chosen by kind. Kind 1 starts the active
 * callback, or the last enabled entry in callbacks when none is active, after clearing
 * activeCallback. Any other kind calls dispatchOnBackPressed. Both paths return RadioUtils2.UNIT.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import java.util.ListIterator;

public final class ReleaseAction extends Lambda implements Task {
    public final byte kind;
    public final BackPressDispatcher owner;

    public ReleaseAction(BackPressDispatcher owner, byte kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        JobGroup group = null;
        BackPressDispatcher owner = this.owner;
        switch (this.kind) {
            case 1:
                JobGroup active = owner.activeCallback;
                if (active == null) {
                    java.util.List cbs = owner.callbacks;
                    // Walks from the end, so the most recently added enabled callback is chosen.
                    // If none is enabled, group stays null and nothing is started.
                    ListIterator it = cbs.listIterator(cbs.size());
                    while (true) {
                        if (it.hasPrevious()) {
                            Object o = it.previous();
                            if (((JobGroup) o).enabled) {
                                group = (JobGroup) o;
                            } else {
                                continue;
                            }
                        }
                        active = group;
                        break;
                    }
                }
                // Cleared before onStart runs, so the dispatcher no longer holds a reference to
                // the started callback.
                owner.activeCallback = null;
                if (active != null) {
                    active.onStart();
                }
                break;
            default:
                owner.dispatchOnBackPressed();
                break;
        }
        return RadioUtils2.UNIT;
    }
}
