/*
 * Animator listener that finishes one view holder's item animation for ItemAnimatorImpl, in one of
 * two modes fixed by whichever constructor built it. When the animation ends, both modes detach
 * from the ViewPropertyAnimator, let the animator remove the view if it is hidden, drop the holder
 * from a pending list and call dispatchFinishedWhenDone. Mode 0 also restores full alpha and uses
 * addAnimationsQueue. Mode 1 uses removeAnimations and restores alpha on cancel instead.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final BaseViewHolder viewHolder;
    public final View itemView;
    public final ViewPropertyAnimator propertyAnimator;
    public final ItemAnimatorImpl itemAnimator;

    /**
     * Taking the animator before the view selects mode 0; the overload that takes the view first
     * selects mode 1.
     */
    public ItemAnimatorListener(ItemAnimatorImpl defaultItemAnimator, BaseViewHolder baseViewHolder, ViewPropertyAnimator viewPropertyAnimator, View itemView) {
        super();
        this.mode = 0;
        this.itemAnimator = defaultItemAnimator;
        this.viewHolder = baseViewHolder;
        this.propertyAnimator = viewPropertyAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationCancel(animator);
                return;
            default:
                this.itemView.setAlpha(1.0f);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                // Clearing the listener stops later animations run on the same
                // ViewPropertyAnimator from calling this listener again.
                this.propertyAnimator.setListener(null);
                this.itemView.setAlpha(1.0f);
                this.itemAnimator.removeViewIfHidden(this.viewHolder);
                this.itemAnimator.addAnimationsQueue.remove(this.viewHolder);
                this.itemAnimator.dispatchFinishedWhenDone();
                return;
            default:
                this.propertyAnimator.setListener(null);
                this.itemAnimator.removeViewIfHidden(this.viewHolder);
                this.itemAnimator.removeAnimations.remove(this.viewHolder);
                this.itemAnimator.dispatchFinishedWhenDone();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.itemAnimator.getClass();
                return;
            default:
                this.itemAnimator.getClass();
                return;
        }
    }

    public ItemAnimatorListener(ItemAnimatorImpl itemAnimatorImpl, BaseViewHolder baseViewHolder, View view, ViewPropertyAnimator viewPropertyAnimator) {
        super();
        this.mode = 1;
        this.itemAnimator = itemAnimatorImpl;
        this.viewHolder = baseViewHolder;
        this.itemView = view;
        this.propertyAnimator = viewPropertyAnimator;
    }
}
