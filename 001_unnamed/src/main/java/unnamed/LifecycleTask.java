/*
 * Performs one fragment lifecycle step, chosen by a byte opcode fixed at construction. A step
 * either dispatches an Event2 to the fragment's own lifecycleRegistry or to its
 * viewLifecycleOwner, calls one of the fragment's perform methods, restores saved state, or
 * restores child state. run checks no current state, so the order in which these tasks are posted
 * is what keeps the lifecycle sequence valid.
 */
package unnamed;

import android.os.Bundle;

public final class LifecycleTask implements Runnable {
    public final byte opcode;
    public final Fragment2 target;

    // The bundle is not read; this form always runs opcode 16.
    public LifecycleTask(Fragment2 target, Bundle bundle) {
        this.opcode = 16;
        this.target = target;
    }

    public LifecycleTask(Fragment2 fragment, byte opcode) {
        this.opcode = opcode;
        this.target = fragment;
    }

    @Override
    public final void run() {
        byte opcode = this.opcode;
        Fragment2 target = this.target;
        // Fragment events go to lifecycleRegistry (opcodes 1, 3, 7, 10, 12, 18) and view events go
        // to viewLifecycleOwner (0, 8, 9, 14, 19 and the default). For example, opcode 18 moves
        // the fragment to ON_START and opcode 19 moves the view to ON_START.
        switch (opcode) {
            case 0:
                target.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_STOP);
                return;
            case 1:
                target.lifecycleRegistry.handleLifecycleEvent(Event2.ON_PAUSE);
                return;
            case 2:
                target.performDestroyView();
                return;
            case 3:
                target.lifecycleRegistry.handleLifecycleEvent(Event2.ON_DESTROY);
                return;
            case 4:
                target.performPause();
                return;
            case 5:
                target.performResume();
                return;
            case 6:
                target.performStop();
                return;
            case 7:
                target.lifecycleRegistry.handleLifecycleEvent(Event2.ON_RESUME);
                return;
            case 8:
                target.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_RESUME);
                return;
            case 9:
                target.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_DESTROY);
                return;
            case 10:
                target.lifecycleRegistry.handleLifecycleEvent(Event2.ON_STOP);
                return;
            case 11:
                target.performStart();
                return;
            case 12:
                target.lifecycleRegistry.handleLifecycleEvent(Event2.ON_CREATE);
                return;
            case 13:
                // The saved bundle is restored into the view's saved-state controller and then
                // nulled, so this one restore consumes it.
                ViewLifecycleOwner lifecycleHolder = target.viewLifecycleOwner;
                Bundle bundle = target.savedFragmentState;
                lifecycleHolder.savedStateController.performRestore(bundle);
                target.savedFragmentState = null;
                return;
            case 14:
                target.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_CREATE);
                return;
            case 15:
                target.performDestroy();
                return;
            case 16:
                target.performCreate();
                return;
            case 17:
                target.performViewCreated();
                return;
            case 18:
                target.lifecycleRegistry.handleLifecycleEvent(Event2.ON_START);
                return;
            case 19:
                target.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_START);
                return;
            case 20:
                target.restoreChildState(target.hostState.childState);
                return;
            // Every other byte value, including negatives and anything above 20, pauses the view
            // lifecycle.
            default:
                target.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_PAUSE);
                return;
        }
    }
}
