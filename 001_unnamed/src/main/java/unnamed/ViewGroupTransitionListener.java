/*
 * Transition listener that drives LayoutSuppressor for one container: onStart and onReady pass
 * false and onStop passes true. onReady also sets suppressed, after which onError no longer makes
 * its call with false; onError always removes this listener from the transition, so it receives no
 * further callbacks.
 */
package unnamed;

import androidx.transition.Transition;

import android.view.ViewGroup;

public final class ViewGroupTransitionListener extends NoOpListener {
    /**
     * Set once onReady has run and never cleared, so each instance follows a single transition.
     */
    public boolean suppressed = false;
    public final ViewGroup container;

    public ViewGroupTransitionListener(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public final void onStart() {
        LayoutSuppressor.suppressLayout(this.container, false);
    }

    @Override
    public final void onStop() {
        LayoutSuppressor.suppressLayout(this.container, true);
    }

    @Override
    public final void onError(Transition transition) {
        boolean bl = this.suppressed;
        if (!bl) {
            LayoutSuppressor.suppressLayout(this.container, false);
        }
        transition.removeListener(this);
    }

    @Override
    public final void onReady(Transition transition) {
        LayoutSuppressor.suppressLayout(this.container, false);
        this.suppressed = true;
    }
}
