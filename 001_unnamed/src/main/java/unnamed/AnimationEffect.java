/*
 * Runs a fragment view's animation for a visibility change and tells FragmentVisibility when this
 * effect is done. onCommit either completes at once or starts the Animation the loader supplies.
 * onCancel stops the animation and completes. For a view whose final state is REMOVED,
 * startViewTransition keeps the container drawing the view while it animates. Completion is then
 * left to the DeferredRemoveListener built with this effect, rather than being reported here.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class AnimationEffect extends ViewTransition {
    public final VisibilityAnimationLoader operation;

    public AnimationEffect(VisibilityAnimationLoader operation) {
        this.operation = operation;
    }

    /**
     * endViewTransition releases the hold taken by startViewTransition in onCommit, so the container
     * can drop the view before this effect completes.
     */
    @Override
    public final void onCancel(ViewGroup container) {
        container.getClass();
        FragmentVisibility visibility = (FragmentVisibility)this.operation.target;
        View viewObj = visibility.fragment.view;
        viewObj.clearAnimation();
        container.endViewTransition(viewObj);
        visibility.completeEffect(this);
    }

    @Override
    public final void onCommit(ViewGroup container) {
        container.getClass();
        VisibilityAnimationLoader loader = this.operation;
        FragmentVisibility visibility = (FragmentVisibility)loader.target;
        // When the loader reports shouldTransition, no animation runs here and the effect
        // completes immediately.
        if (loader.shouldTransition()) {
            visibility.completeEffect(this);
        } else {
            Context context = container.getContext();
            View view = visibility.fragment.view;
            context.getClass();
            TaggedHolder2 holder = loader.getTransitionAnimation(context);
            if (holder != null) {
                Animation anim = (Animation)holder.primary;
                if (anim != null) {
                    Animation transition;
                    // A view that stays in the container animates in place, and the effect is
                    // marked complete right away without waiting for the animation to end.
                    if (visibility.finalState != ViewVisibility.REMOVED) {
                        view.startAnimation(anim);
                        visibility.completeEffect(this);
                    } else {
                        container.startViewTransition(view);
                        transition = new ViewTransitionAnimation(anim, container, view);
                        transition.setAnimationListener(new DeferredRemoveListener(visibility, container, view, this));
                        view.startAnimation(transition);
                    }

                    return;
                }
            }

            // Reached when the loader gives no holder or the holder has no Animation, which is
            // treated as an error.
            Errors.fail("Required value was null.");
        }
    }
}
