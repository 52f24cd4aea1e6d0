/*
 * Supplies the popup used for touch forwarding from a menu view, in one of two modes fixed by the
 * constructor. Mode 0 wraps an action menu item view: getPopup follows its popup callback to the
 * presenter's submenu popup helper, and onForwardingStarted invokes the item and reports whether a
 * popup is then showing. Mode 1 wraps an overflow host: getPopup reads the presenter's overflow
 * popup helper, starting forwarding shows the overflow menu, and dismissPopup hides the overflow
 * menus unless an open is still pending.
 */
package androidx.appcompat.view.menu;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder.ItemInvoker;

import unnamed.MenuPopupHelper;
import unnamed.OverflowHost;
import unnamed.OverflowMenuPresenter;
import unnamed.Popup;
import unnamed.PopupCallback;
import unnamed.ViewTouchHelper;

public final class MenuItemForwarder extends ViewTouchHelper {
    /**
     * Set to 0 for an action item view and 1 for an overflow host; getPopup and
     * onForwardingStarted treat any value other than 0 as the overflow case.
     */
    public final byte mode;
    public final View view;

    public MenuItemForwarder(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.mode = 0;
        this.view = actionMenuItemView;
    }

    public final Popup getPopup() {
        View view = this.view;
        Popup popup;
        switch (this.mode) {
            case 0:
                // A null callback or a null submenu popup helper leaves nothing to forward to, so
                // null is returned; the cast below needs the callback to be a PopupCallback.
                ActionMenuItemView.PopupCallback boundMenu = ((ActionMenuItemView) view).mPopupCallback;
                if (boundMenu != null) {
                    PopupCallback boundMenuImpl = (PopupCallback) boundMenu;
                    MenuPopupHelper menuPopupHelper = boundMenuImpl.presenter.subMenuPopup;
                    if (menuPopupHelper != null) {
                        popup = menuPopupHelper.getPopup();
                        return popup;
                    }
                }
                return null;
            default:
                OverflowMenuPresenter overflowMenuPresenter = ((OverflowHost) view).presenter;
                MenuPopupHelper menuPopupHelper2 = overflowMenuPresenter.overflowPopup;
                if (menuPopupHelper2 != null) {
                    popup = menuPopupHelper2.getPopup();
                    return popup;
                }
                return null;
        }
    }

    public final boolean onForwardingStarted() {
        boolean z = false;
        View view = this.view;
        switch (this.mode) {
            case 0:
                ItemInvoker itemInvoker = ((ActionMenuItemView) view).mItemInvoker;
                if (itemInvoker != null && itemInvoker.invokeItem(((ActionMenuItemView) view).mItemData)) {
                    Popup popup = getPopup();
                    // Forwarding starts only when the item was invoked successfully and its popup
                    // is now showing; an item that opens no popup gives false.
                    z = (popup == null || !popup.isShowing()) ? false : true;
                }
                break;
            default:
                ((OverflowHost) view).presenter.showOverflowMenu();
                z = true;
                break;
        }
        return z;
    }

    public MenuItemForwarder(OverflowHost overflowHost, OverflowHost overflowHost2) {
        super(overflowHost2);
        this.mode = 1;
        // The helper is attached to the second host, while getPopup and the overflow calls read
        // the first; both may be the same view.
        this.view = overflowHost;
    }

    public boolean dismissPopup() {
        switch (this.mode) {
            case 1:
                OverflowMenuPresenter overflowMenuPresenter = ((OverflowHost) this.view).presenter;
                // While an open is still posted, nothing is hidden and false is returned.
                if (overflowMenuPresenter.postedOpenRunnable != null) {
                    return false;
                }
                overflowMenuPresenter.hideOverflowMenus();
                return true;
            default:
                return super.dismissPopup();
        }
    }
}
