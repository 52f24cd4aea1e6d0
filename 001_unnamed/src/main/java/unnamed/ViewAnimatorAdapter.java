/*
 * Finishes showing or hiding a context view when its animation starts or ends. Actions 0 and 1
 * handle a show: onStart makes the view visible, and onFinish restores full alpha and detaches the
 * animator. Any other action handles a hide: onFinish removes the view from layout, dismisses the
 * popup or refreshes the parent's insets, calls killMode and also refreshes the insets of
 * subDecor. Actions 0 and 1 differ only in where the ContextHolder is found.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

/**
 * Animation listener that finishes showing or hiding a context view; the
 * action selects which owner and steps apply.
 */
public final class ViewAnimatorAdapter extends ViewAnimationListener {
    public final Object owner;
    public final byte action;

    public ViewAnimatorAdapter(Object owner, byte action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    /**
     * The owner type depends on the action: 0 is TaggedHolder2, 1 is ContextHolder, and any other
     * value is TaggedHolder2, whose secondary is a ContextHolder.
     */
    @Override
    public final void onFinish() {
        switch (this.action) {
            case 0:
                ContextHolder ownerHolder = (ContextHolder) ((TaggedHolder2) this.owner).secondary;
                // Alpha is set to 1 so that the shown view ends fully opaque.
                ownerHolder.contextView.setAlpha(1.0f);
                // Removing the listener and nulling the animator leaves the holder with no
                // reference to the finished animation.
                ownerHolder.animator.setListener(null);
                ownerHolder.animator = null;
                return;
            case 1:
                ContextHolder holder = (ContextHolder) this.owner;
                holder.contextView.setAlpha(1.0f);
                holder.animator.setListener(null);
                holder.animator = null;
                return;
            default:
                ContextHolder holder2 = (ContextHolder) ((TaggedHolder2) this.owner).secondary;
                // 8 is View.GONE, so the hidden view takes no layout space.
                holder2.contextView.setVisibility(8);
                PopupWindow popupWindow = holder2.popup;
                // A popup-hosted view is dismissed with its popup; otherwise a parent View is
                // asked to re-apply insets.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else if (holder2.contextView.getParent() instanceof View) {
                    View view = (View) holder2.contextView.getParent();
                    WeakHashMap weakHashMap = ViewHelper.viewHelpers;
                    view.requestApplyInsets();
                }
                holder2.contextView.killMode();
                holder2.animator.setListener(null);
                holder2.animator = null;
                View view2 = holder2.subDecor;
                WeakHashMap weakHashMap2 = ViewHelper.viewHelpers;
                view2.requestApplyInsets();
        }
    }

    @Override
    public void onStart() {
        switch (this.action) {
            case 0:
                ((ContextHolder) ((TaggedHolder2) this.owner).secondary).contextView.setVisibility(0);
                return;
            case 1:
                ContextHolder contextHolder = (ContextHolder) this.owner;
                contextHolder.contextView.setVisibility(0);
                // Insets are re-requested only when the parent is a View, as it is on the hide
                // path.
                if (contextHolder.contextView.getParent() instanceof View) {
                    View view = (View) contextHolder.contextView.getParent();
                    WeakHashMap weakHashMap = ViewHelper.viewHelpers;
                    view.requestApplyInsets();
                    return;
                }
                return;
            // A hide needs no start step; all of its work happens in onFinish.
            default:
        }
    }
}
