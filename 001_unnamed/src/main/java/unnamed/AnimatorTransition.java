package unnamed;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment view's change run as an Animator (the counterpart of AnimationEffect, which runs a
 * view Animation): onStart loads the animator and aims it at the view, onCommit starts it and
 * onCancel ends it. Its ViewTransitionListener completes the change when the animator ends; with
 * no animator the change completes at once.
 */
public final class AnimatorTransition extends ViewTransition {
    public final VisibilityAnimationLoader stateHolder;
    public AnimatorSet animator;

    public AnimatorTransition(VisibilityAnimationLoader stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final void onStart(ViewGroup container) {
        container.getClass();
        // An unchanged visibility needs no animator.
        if (stateHolder.shouldTransition()) {
            return;
        }
        TaggedHolder2 holder = stateHolder.getTransitionAnimation(container.getContext());
        animator = holder != null ? (AnimatorSet) holder.secondary : null;
        FragmentVisibility visibility = (FragmentVisibility) stateHolder.target;
        View view = visibility.fragment.view;
        boolean isHide = visibility.finalState == ViewVisibility.GONE;
        container.startViewTransition(view);
        if (animator != null) {
            animator.addListener(new ViewTransitionListener(container, view, isHide, visibility, this));
            animator.setTarget(view);
        }
    }

    @Override
    public final void onCommit(ViewGroup container) {
        container.getClass();
        if (animator == null) {
            ((FragmentVisibility) stateHolder.target).completeEffect(this);
        } else {
            animator.start();
        }
    }

    @Override
    public final void onCancel(ViewGroup container) {
        container.getClass();
        if (animator == null) {
            ((FragmentVisibility) stateHolder.target).completeEffect(this);
        } else {
            animator.end();
        }
    }
}
