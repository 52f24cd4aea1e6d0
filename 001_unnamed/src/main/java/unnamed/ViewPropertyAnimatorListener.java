/*
 * Finishes one side of a change animation for a ChangeInfo record: type 0 handles the old holder
 * and any other code the new holder. When the view property animation ends, the listener detaches
 * itself, resets the view's alpha and translation, removes the holder from the item animator's
 * change queue and then calls dispatchFinishedWhenDone. The start callback does nothing beyond
 * touching the owner reference.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewPropertyAnimatorListener extends AnimatorListenerAdapter {
    public final byte type;
    public final ItemAnimatorImpl owner;
    public final ChangeInfo holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    public ViewPropertyAnimatorListener(ItemAnimatorImpl itemAnimator, ChangeInfo changeInfo, ViewPropertyAnimator viewPropertyAnimator, View view, byte b) {
        type = b;
        owner = itemAnimator;
        holder = changeInfo;
        animator = viewPropertyAnimator;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0:
                ChangeInfo changeInfo = this.holder;
                ItemAnimatorImpl itemAnimator = this.owner;
                // Clearing the listener first keeps this ViewPropertyAnimator, which Android
                // reuses for the same view, from calling this handler again on a later animation.
                this.animator.setListener(null);
                // Restoring alpha 1 and zero translation leaves the view ready for reuse after the
                // fade and slide.
                this.view.setAlpha(1.0F);
                this.view.setTranslationX(0.0F);
                this.view.setTranslationY(0.0F);
                itemAnimator.removeViewIfHidden(changeInfo.oldHolder);
                // The holder is removed from the change queue before dispatchFinishedWhenDone is
                // called, so that call sees the queue without it.
                itemAnimator.changeAnimationsQueue.remove(changeInfo.oldHolder);
                itemAnimator.dispatchFinishedWhenDone();
                return;
            default:
                ChangeInfo changeInfo2 = this.holder;
                ItemAnimatorImpl itemAnimator2 = this.owner;
                this.animator.setListener(null);
                this.view.setAlpha(1.0F);
                this.view.setTranslationX(0.0F);
                this.view.setTranslationY(0.0F);
                // Same cleanup as type 0, applied to the new holder.
                itemAnimator2.removeViewIfHidden(changeInfo2.newHolder);
                itemAnimator2.changeAnimationsQueue.remove(changeInfo2.newHolder);
                itemAnimator2.dispatchFinishedWhenDone();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (type) {
            case 0:
                this.owner.getClass();
                return;
            default:
                this.owner.getClass();
                return;
        }
    }
}
