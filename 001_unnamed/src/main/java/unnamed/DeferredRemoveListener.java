/*
 * Animation listener that, when an animation ends, posts a BackgroundTask4 of kind 7 holding the
 * container, view and effect to the container's message queue, so that work runs after the end
 * callback returns instead of inside it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class DeferredRemoveListener implements Animation.AnimationListener {
    public final AnimationEffect callback;
    public final ViewGroup container;
    public final View view;

    public DeferredRemoveListener(FragmentVisibility cancellationSignal, ViewGroup viewGroup, View view, AnimationEffect animationInfo) {
        this.container = viewGroup;
        this.view = view;
        this.callback = animationInfo;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // getClass() serves as a null check and throws NullPointerException for a null animation.
        animation.getClass();
        ViewGroup viewGroup = this.container;
        viewGroup.post(new BackgroundTask4(viewGroup, this.view, this.callback, (byte) 7));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        animation.getClass();
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        animation.getClass();
    }
}
