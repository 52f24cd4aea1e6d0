package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The state a fragment's view ends in after a transition: taken out of its parent, shown, gone
 * or invisible.
 */
public enum ViewVisibility {
    REMOVED,
    VISIBLE,
    GONE,
    INVISIBLE;

    /**
     * A VISIBLE view without a parent is added to container first.
     */
    public final void applyState(View view, ViewGroup container) {
        switch (this) {
            case REMOVED: {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                return;
            }
            case VISIBLE:
                if (!(view.getParent() instanceof ViewGroup)) {
                    container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                return;
            case GONE:
                view.setVisibility(View.GONE);
                return;
            default:
                view.setVisibility(View.INVISIBLE);
        }
    }
}
