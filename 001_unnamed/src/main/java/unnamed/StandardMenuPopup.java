package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Shows one menu as a list popup against its anchor. A tap runs the item; the menu's presenters
 * open its submenu or close the menu. While shown the popup follows its anchor and closes when
 * the anchor is no longer shown; closing the popup closes the menu.
 */
public final class StandardMenuPopup extends MenuPopup implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {
    public ActionMenu menu;
    public MenuListAdapter adapter;
    public final RadioMenuView popup;
    public boolean dismissed;

    public StandardMenuPopup(int popupStyleAttr, int popupStyleRes, ActionMenu menu, Context context, View anchorView, boolean overflowOnly) {
        // Any kind above 4 makes AttachStateListener treat its owner as this popup.
        super(context, anchorView, overflowOnly, (byte) 5);
        this.menu = menu;
        this.adapter = newAdapter(menu);
        this.popup = new RadioMenuView(context, null, popupStyleAttr, popupStyleRes);
    }

    @Override
    public void setMenu(ActionMenu menu) {
        if (menu != this.menu) {
            this.menu = menu;
            this.adapter = newAdapter(menu);
        }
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
        followAnchor(anchor);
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

    @Override
    public void showAgain() {
        this.popup.show();
    }

    @Override
    public void onDismiss() {
        this.dismissed = true;
        this.menu.close(true);
        stopFollowingAnchor();
        if (this.callback != null) {
            this.callback.onChanged(this.menu, true);
        }
        if (this.presenterCallback != null) {
            this.presenterCallback.onDismiss();
        }
    }
}
