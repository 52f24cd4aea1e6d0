/*
 * One-shot pre-draw listener. On the first pre-draw it unregisters itself from the anchor's tree
 * observer. Then, only when the behavior's field a equals the expected state, it calls w with the
 * fab, the anchor, the fab's o.b value and false.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandOnPreDraw implements ViewTreeObserver.OnPreDrawListener {

    public final ExpandableBehavior behavior;
    public final View anchor;
    public final int expandedState;
    public final FabHolder fab;

    public ExpandOnPreDraw(final ExpandableBehavior behavior, final View anchor, final int expandedState, final FabHolder fab) {
        this.behavior = behavior;
        this.anchor = anchor;
        this.expandedState = expandedState;
        this.fab = fab;
    }

    @Override
    public final boolean onPreDraw() {
        final View anchorView = this.anchor;
        // Removal comes first, so the listener runs at most once.
        anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
        final ExpandableBehavior b = this.behavior;
        if (b.a == this.expandedState) {
            // The holder must be a FloatingActionButton instance, or this cast throws
            // ClassCastException.
            b.w((View) fab, anchorView, (((FloatingActionButton) fab).o.b), false);
        }
        // Returning false cancels the current drawing pass.
        return false;
    }
}
