/*
 * Listens to an item-removal animation on a list item view. A cancelled animation resets any
 * translation it had applied, and the end of the animation detaches this listener, removes the
 * hidden view, drops the item from the removal queue and reports the finish to the host.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewRemoveAnimatorListener extends AnimatorListenerAdapter {
    public final ItemAnimatorImpl host;
    public final BaseViewHolder item;
    public final int translateX;
    public final View itemView;
    public final int translateY;
    public final ViewPropertyAnimator animator;

    public ViewRemoveAnimatorListener(ItemAnimatorImpl host, BaseViewHolder item, int translateX, View itemView, int translateY, ViewPropertyAnimator animator) {
        this.host = host;
        this.item = item;
        this.translateX = translateX;
        this.itemView = itemView;
        this.translateY = translateY;
        this.animator = animator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int translateX = this.translateX;
        View view = itemView;
        // Only an axis with a non-zero offset is reset to 0, so an axis that was never moved is
        // left alone.
        if (translateX != 0) {
            view.setTranslationX(0.0F);
        }

        if (translateY != 0) {
            view.setTranslationY(0.0F);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The listener is detached before the host removes the view, so this animator no longer
        // calls back into it.
        this.animator.setListener(null);
        host.removeViewIfHidden(item);
        host.removeAnimationsQueue.remove(item);
        host.dispatchFinishedWhenDone();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        host.getClass();
    }
}
