/*
 * Runs one of three deferred steps on a fragment visibility record against its ViewHost, picked by
 * the kind byte. Kind 0 applies the host's changes for the record. Kind 1 applies the record's
 * final visibility state to its view inside the host container, but only while the host still
 * lists it as pending. Any other kind removes the record from both the pending and the active
 * collections.
 */
package unnamed;

import android.view.View;

public final class VisibilityTask implements Runnable {
    public final byte kind;
    public final ViewHost host;
    public final FragmentVisibility item;

    public VisibilityTask(ViewHost viewHost, FragmentVisibility fragmentVisibility, byte b) {
        this.kind = b;
        this.host = viewHost;
        this.item = fragmentVisibility;
    }

    public final void run() {
        byte b = this.kind;
        FragmentVisibility fragmentVisibility = this.item;
        ViewHost viewHost = this.host;
        switch (b) {
            case 0:
                viewHost.applyChanges(fragmentVisibility);
                break;
            case 1:
                // A record already taken out of pending, for example by the removal kind, is left
                // untouched.
                if (viewHost.pending.contains(fragmentVisibility)) {
                    ViewVisibility viewVisibility = fragmentVisibility.finalState;
                    View view = fragmentVisibility.fragment.view;
                    // getClass() throws on a null view before applyState is reached.
                    view.getClass();
                    viewVisibility.applyState(view, viewHost.container);
                    break;
                }
                break;
            default:
                viewHost.pending.remove(fragmentVisibility);
                viewHost.active.remove(fragmentVisibility);
                break;
        }
    }
}
