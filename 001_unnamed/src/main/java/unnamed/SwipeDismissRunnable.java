package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Posted to a view so that a dismissal is reported only after the swipe has settled.
 */
public final class SwipeDismissRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View mView;
    public final boolean dismiss;

    public SwipeDismissRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean dismiss) {
        this.behavior = swipeDismissBehavior;
        this.mView = view;
        this.dismiss = dismiss;
    }

    // Reposts itself while the drag is still settling, then reports the dismissal if requested.
    @Override
    public final void run() {
        SwipeDismissBehavior behavior = this.behavior;
        View view = this.mView;
        // The runnable re-posts itself each animation frame until settling ends.
        if (behavior.getDragState() == SwipeDismissBehavior.STATE_SETTLING) {
            view.postOnAnimation(this);
            return;
        }
        if (this.dismiss) {
            SwipeDismissBehavior.OnDismissListener listener = behavior.getListener();
            // With no listener, the dismissal goes unreported.
            if (listener != null) {
                listener.onDismiss(view);
            }
        }
    }
}
