/*
 * When an animation ends, finishes the parent's transition for the view, applies the final
 * visibility state when needed, and then marks the transition's effect as complete.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionListener extends AnimatorListenerAdapter {
    public final boolean removeWhenGone;
    public final ViewGroup parent;
    public final AnimatorTransition transition;
    public final View view;
    public final FragmentVisibility visibility;

    public ViewTransitionListener(ViewGroup vg, View view, boolean removeWhenGone, FragmentVisibility anim, AnimatorTransition transition) {
        parent = vg;
        this.view = view;
        this.removeWhenGone = removeWhenGone;
        visibility = anim;
        this.transition = transition;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Ends the transition first, so the parent no longer treats the view as transitioning when
        // its final state is applied.
        parent.endViewTransition(view);
        // The state is applied only when removal was requested or the final state is GONE; other
        // final states are left as the animation set them.
        if (removeWhenGone || visibility.finalState == ViewVisibility.GONE) {
            visibility.finalState.applyState(view, parent);
        }
        ((FragmentVisibility) transition.stateHolder.target).completeEffect(transition);
    }
}
