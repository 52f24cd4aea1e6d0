package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/**
 * A menu shown in a popup list, placed against an anchor view. MenuPopupHelper sets it up
 * before showing it. While shown the popup follows its anchor: it hears each layout of the
 * anchor's window and the anchor's detach (attachListener).
 */
public abstract class MenuPopup implements Popup, ViewTreeObserver.OnGlobalLayoutListener {
    // Where the show and hide animations start from, in screen coordinates; null is the anchor.
    public Rect epicenterBounds;
    public final Context context;
    public final boolean overflowOnly;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public final AttachStateListener attachListener;
    public View anchorView;
    public View shownAnchorView;
    public ViewTreeObserver treeObserver;
    public PopupWindow.OnDismissListener presenterCallback;
    public StateListener callback;
    public boolean overlapAnchor;
    public boolean forceShowIcon;
    public int gravity;

    /** attachKind: the AttachStateListener kind that treats its owner as this popup's class. */
    protected MenuPopup(Context context, View anchorView, boolean overflowOnly, byte attachKind) {
        this.context = context;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.layoutListener = this;
        this.attachListener = new AttachStateListener(this, attachKind);
    }

    public abstract void setMenu(ActionMenu menu);

    /** Told when the popup is dismissed. */
    public void setPresenterCallback(PopupWindow.OnDismissListener listener) {
        this.presenterCallback = listener;
    }

    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    /** Told when the menu closes or opens a submenu. */
    public void setCallback(StateListener callback) {
        this.callback = callback;
    }

    public void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public abstract void setHorizontalOffset(int x);

    public abstract void setVerticalOffset(int y);

    /** The list adapter of one menu's rows. */
    public final MenuListAdapter newAdapter(ActionMenu menu) {
        return new MenuListAdapter(menu, LayoutInflater.from(this.context), this.overflowOnly, androidx.appcompat.R.layout.abc_popup_menu_item_layout);
    }

    /** From now on the popup hears the layouts of anchor's window and its detach. */
    public final void followAnchor(View anchor) {
        boolean addLayoutListener = this.treeObserver == null;
        this.treeObserver = anchor.getViewTreeObserver();
        if (addLayoutListener) {
            this.treeObserver.addOnGlobalLayoutListener(this.layoutListener);
        }
        anchor.addOnAttachStateChangeListener(this.attachListener);
    }

    /** Undoes followAnchor for the shown anchor; a dead observer is replaced by the anchor's own. */
    public final void stopFollowingAnchor() {
        ViewTreeObserver observer = this.treeObserver;
        if (observer != null) {
            if (!observer.isAlive() && this.shownAnchorView != null) {
                observer = this.shownAnchorView.getViewTreeObserver();
            }
            observer.removeGlobalOnLayoutListener(this.layoutListener);
            this.treeObserver = null;
        }
        if (this.shownAnchorView != null) {
            this.shownAnchorView.removeOnAttachStateChangeListener(this.attachListener);
        }
    }

    /** Re-places the popup after a layout, or closes it once the anchor is no longer shown. */
    @Override
    public void onGlobalLayout() {
        if (isShowing()) {
            View anchor = this.shownAnchorView;
            if (anchor == null || !anchor.isShown()) {
                dismiss();
            } else {
                showAgain();
            }
        }
    }

    /** Shows the popup's lists again, placed against the anchor as it is now. */
    public abstract void showAgain();
}
