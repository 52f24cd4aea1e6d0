package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Shows a menu as a list popup and each submenu it opens as a further popup beside the row of its
 * item, one entry per shown menu in entries. Hovering a row opens its submenu after a delay
 * (through the handler, see CompatWrapper.scheduleMenu). Closing a menu closes the popups shown
 * after it; closing the first closes them all.
 */
public final class CascadingMenuPopup extends MenuPopup implements MenuPresenter, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public final Handler handler;
    /** Menus set before the popup is shown; shown by show(). */
    public final ArrayList pendingMenus = new ArrayList();
    /** The shown menus in order, each a MenuEntry; the last is the deepest submenu. */
    public final ArrayList entries = new ArrayList();
    public final CompatWrapper hoverListener;
    public int horizontalOffset;
    public int verticalOffset;

    public CascadingMenuPopup(Context context, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        super(context, anchorView, overflowOnly, (byte) 0);
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        this.handler = new Handler(Looper.getMainLooper());
        this.hoverListener = new CompatWrapper(this, (byte) 2);
    }

    @Override
    public void setMenu(ActionMenu menu) {
        menu.addPresenter(this);
        if (isShowing()) {
            showMenu(menu);
        } else {
            this.pendingMenus.add(menu);
        }
    }

    @Override
    public void setHorizontalOffset(int x) {
        this.horizontalOffset = x;
    }

    @Override
    public void setVerticalOffset(int y) {
        this.verticalOffset = y;
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        View anchor = this.anchorView;
        this.shownAnchorView = anchor;
        for (Object menu : this.pendingMenus) {
            showMenu((ActionMenu) menu);
        }
        this.pendingMenus.clear();
        if (anchor != null) {
            followAnchor(anchor);
        }
    }

    /**
     * The first menu hangs from the anchor; a submenu hangs beside the row of its item in the
     * popup of the menu that holds that item.
     */
    public void showMenu(ActionMenu menu) {
        RadioMenuView popup = new RadioMenuView(this.context, null, this.popupStyleAttr, this.popupStyleRes);
        popup.listener = this.hoverListener;
        PopupWindow window = popup.popupWindow;
        window.setOnDismissListener(this);
        window.setFocusable(true);
        MenuListAdapter adapter = newAdapter(menu);
        View anchor = null;
        if (!this.entries.isEmpty() && menu instanceof SubMenuBuilder) {
            MenuEntry parent = (MenuEntry) this.entries.get(this.entries.size() - 1);
            anchor = findRowView(parent, ((SubMenuBuilder) menu).menuItem);
        }
        if (anchor != null) {
            // Beside the row: shifted right by its width and up by its height.
            popup.anchorView = anchor;
            popup.horizontalOffset = anchor.getWidth();
            popup.verticalOffset = -anchor.getHeight();
        } else {
            popup.anchorView = this.anchorView;
            popup.horizontalOffset = this.horizontalOffset;
            popup.verticalOffset = this.verticalOffset;
            popup.dropDownGravity = this.gravity;
            window.setOverlapAnchor(this.overlapAnchor);
        }
        popup.setAdapter(adapter);
        popup.show();
        popup.getListView().setOnItemClickListener(this);
        this.entries.add(new MenuEntry(popup, menu, this.entries.size()));
    }

    /** The row view of item in parent's list, or null when that row is not on screen. */
    public static View findRowView(MenuEntry parent, MenuItemImpl item) {
        ListPopup list = parent.host.getListView();
        if (list == null) {
            return null;
        }
        MenuListAdapter adapter = (MenuListAdapter) list.getAdapter();
        int first = list.getFirstVisiblePosition();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && adapter.getItem(position) == item) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void dismiss() {
        // Copied first: each dismissal removes its entry from the list.
        ArrayList shown = new ArrayList(this.entries);
        for (int i = shown.size() - 1; i >= 0; i--) {
            MenuEntry entry = (MenuEntry) shown.get(i);
            if (entry.host.isShowing()) {
                entry.host.dismiss();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return !this.entries.isEmpty() && ((MenuEntry) this.entries.get(0)).host.isShowing();
    }

    @Override
    public ListPopup getListView() {
        if (this.entries.isEmpty()) {
            return null;
        }
        return ((MenuEntry) this.entries.get(this.entries.size() - 1)).host.getListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuListAdapter adapter = (MenuListAdapter) parent.getAdapter();
        // Flag 4 keeps the menus open while the item's submenu opens.
        adapter.menu.performItemAction(adapter.getItem(position), this, 4);
    }

    @Override
    public void showAgain() {
        for (Object entry : this.entries) {
            ((MenuEntry) entry).host.show();
        }
    }

    /** One of the popups went away (back key, outside touch or dismiss): its menu is closed. */
    @Override
    public void onDismiss() {
        for (Object o : this.entries) {
            MenuEntry entry = (MenuEntry) o;
            if (!entry.host.isShowing()) {
                entry.menu.close(false);
                break;
            }
        }
    }

    // MenuPresenter: the popup opens submenus and hears when its menus close.

    @Override
    public void init(Context context, ActionMenu menu) {
        // Nothing to set up: the popup has its context from construction and takes menus through setMenu.
    }

    /** Opens the submenu beside its item when its parent menu is one of the shown menus. */
    @Override
    public boolean onRequest(SubMenuBuilder subMenu) {
        for (Object o : this.entries) {
            MenuEntry entry = (MenuEntry) o;
            if (entry.menu == subMenu) {
                entry.host.getListView().requestFocus();
                return true;
            }
        }
        if (!subMenu.hasVisibleItems()) {
            return false;
        }
        setMenu(subMenu);
        if (this.callback != null) {
            this.callback.isReady(subMenu);
        }
        return true;
    }

    @Override
    public void onEvent(StateListener listener) {
        this.callback = listener;
    }

    /** The shown lists are redrawn from their menus. */
    @Override
    public void reset() {
        for (Object o : this.entries) {
            ListPopup list = ((MenuEntry) o).host.getListView();
            if (list != null) {
                ((MenuListAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /** A popup list marks no items as action buttons. */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean canHandle(MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean isActive(MenuItemImpl item) {
        return false;
    }

    /**
     * A closing menu takes its popup and every popup shown after it away; when the first goes,
     * the whole popup is done and the callbacks hear of it.
     */
    @Override
    public void setState(ActionMenu menu, boolean allMenusAreClosing) {
        int index = -1;
        for (int i = 0; i < this.entries.size(); i++) {
            if (((MenuEntry) this.entries.get(i)).menu == menu) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        while (this.entries.size() > index) {
            MenuEntry entry = (MenuEntry) this.entries.remove(this.entries.size() - 1);
            entry.host.popupWindow.setOnDismissListener(null);
            entry.host.dismiss();
        }
        if (this.callback != null) {
            this.callback.onChanged(menu, allMenusAreClosing);
        }
        if (this.entries.isEmpty()) {
            stopFollowingAnchor();
            if (this.presenterCallback != null) {
                this.presenterCallback.onDismiss();
            }
        } else if (allMenusAreClosing) {
            ((MenuEntry) this.entries.get(0)).menu.close(true);
        }
    }
}
