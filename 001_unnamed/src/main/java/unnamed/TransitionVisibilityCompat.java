/*
 * Forwards a visibility value to View.setTransitionVisibility; the view must be non-null.
 */
package unnamed;

import android.view.View;

public abstract class TransitionVisibilityCompat {
    public static void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }
}
