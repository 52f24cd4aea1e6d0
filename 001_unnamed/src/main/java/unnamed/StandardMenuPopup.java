package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Shows one menu as a list popup against its anchor. A tap runs the item; the menu's presenters
 * open its submenu or close the menu. While shown the popup follows its anchor and closes when
 * the anchor is no longer shown; closing the popup closes the menu.
 */
public final class StandardMenuPopup extends MenuPopup implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, ViewTreeObserver.OnGlobalLayoutListener {
    public final Context context;
    public ActionMenu menu;
    public MenuListAdapter adapter;
    public final RadioMenuView popup;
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
    public boolean dismissed;

    public StandardMenuPopup(int popupStyleAttr, int popupStyleRes, ActionMenu menu, Context context, View anchorView, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.overflowOnly = overflowOnly;
        this.anchorView = anchorView;
        this.adapter = new MenuListAdapter(menu, LayoutInflater.from(context), overflowOnly, androidx.appcompat.R.layout.abc_popup_menu_item_layout);
        this.popup = new RadioMenuView(context, null, popupStyleAttr, popupStyleRes);
        this.layoutListener = this;
        // Any kind above 4 makes AttachStateListener treat its owner as this popup.
        this.attachListener = new AttachStateListener(this, (byte) 5);
    }

    @Override
    public void setMenu(ActionMenu menu) {
        if (menu != this.menu) {
            this.menu = menu;
            this.adapter = new MenuListAdapter(menu, LayoutInflater.from(this.context), this.overflowOnly, androidx.appcompat.R.layout.abc_popup_menu_item_layout);
        }
    }

    @Override
    public void setPresenterCallback(PopupWindow.OnDismissListener listener) {
        this.presenterCallback = listener;
    }

    @Override
    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    @Override
    public void setCallback(StateListener callback) {
        this.callback = callback;
    }

    @Override
    public void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    @Override
    public void setHorizontalOffset(int x) {
        this.popup.horizontalOffset = x;
    }

    @Override
    public void setVerticalOffset(int y) {
        this.popup.verticalOffset = y;
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        View anchor = this.anchorView;
        if (this.dismissed || anchor == null) {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
        this.shownAnchorView = anchor;
        RadioMenuView popup = this.popup;
        PopupWindow window = popup.popupWindow;
        window.setOnDismissListener(this);
        // Modal: the popup takes the focus and the touches outside it.
        window.setFocusable(true);
        window.setOverlapAnchor(this.overlapAnchor);
        popup.anchorView = anchor;
        popup.dropDownGravity = this.gravity;
        boolean addLayoutListener = this.treeObserver == null;
        this.treeObserver = anchor.getViewTreeObserver();
        if (addLayoutListener) {
            this.treeObserver.addOnGlobalLayoutListener(this.layoutListener);
        }
        anchor.addOnAttachStateChangeListener(this.attachListener);
        popup.setAdapter(this.adapter);
        popup.show();
        popup.getListView().setOnItemClickListener(this);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            this.popup.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return !this.dismissed && this.popup.isShowing();
    }

    @Override
    public ListPopup getListView() {
        return this.popup.getListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.menu.performItemAction(this.adapter.getItem(position), null, 0);
    }

    /** Re-places the popup after a layout, or closes it once the anchor is no longer shown. */
    @Override
    public void onGlobalLayout() {
        if (isShowing()) {
            View anchor = this.shownAnchorView;
            if (anchor == null || !anchor.isShown()) {
                dismiss();
            } else {
                this.popup.show();
            }
        }
    }

    @Override
    public void onDismiss() {
        this.dismissed = true;
        this.menu.close(true);
        ViewTreeObserver observer = this.treeObserver;
        if (observer != null) {
            if (!observer.isAlive()) {
                observer = this.shownAnchorView.getViewTreeObserver();
            }
            observer.removeGlobalOnLayoutListener(this.layoutListener);
            this.treeObserver = null;
        }
        this.shownAnchorView.removeOnAttachStateChangeListener(this.attachListener);
        if (this.callback != null) {
            this.callback.onChanged(this.menu, true);
        }
        if (this.presenterCallback != null) {
            this.presenterCallback.onDismiss();
        }
    }
}
