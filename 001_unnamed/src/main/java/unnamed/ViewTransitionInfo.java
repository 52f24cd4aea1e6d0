/*
 * Mutable holder grouping a view with its transition name, values, window id, transition and
 * animator. It has no behavior.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

public final class ViewTransitionInfo {

    public View view;
    public String transitionName;
    public androidx.transition.TransitionValues transition;
    public WindowId windowId;
    public androidx.transition.Transition transitionState;
    public Animator animator;
}
