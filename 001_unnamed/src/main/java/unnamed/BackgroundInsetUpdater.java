package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * The swipe listener of a TransientBar's view (SnackbarHandler): once the view is swiped away it
 * is hidden and the bar is dismissed with event 0 (swipe). The bar keeps no timeout of its own
 * that a drag could pause, so drag state changes do nothing.
 */
public final class BackgroundInsetUpdater implements SwipeDismissBehavior.OnDismissListener {
    public final TransientBar bar;

    public BackgroundInsetUpdater(TransientBar bar) {
        this.bar = bar;
    }

    @Override
    public void onDismiss(View view) {
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        this.bar.dismiss(0);
    }

    @Override
    public void onDragStateChanged(int state) {
    }
}
