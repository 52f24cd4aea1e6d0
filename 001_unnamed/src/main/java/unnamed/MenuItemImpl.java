/*
 * Holds one menu item's state and tells its ActionMenu whenever that state changes. Title, icon
 * and shortcut changes call refresh(false). Changes to visibility, show-as-action mode, action
 * view or provider call refresh(true). Checkable, checked and enabled bits go through setFlag,
 * which refreshes only when a bit actually flips. A provider's action view is created lazily and
 * cached. invoke fixes the order in which a click is offered to the item's handlers.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of an ActionMenu. flags holds checkable (1), checked (2), exclusive (4), hidden (8),
 * enabled (16) and shown as action button (32); showAsAction holds the if-room (1), always (2) and
 * collapse-action-view (8) bits. hidden is true while the item's action view is expanded.
 */
public final class MenuItemImpl implements InternalMenuItem {
    public final ActionMenu menu;
    public final int groupId;
    public final int id;
    public final int order;
    public CharSequence title;
    public CharSequence titleCondensed;
    public Drawable icon;
    public int iconRes;
    public Intent intent;
    public char alphabeticShortcut;
    public char numericShortcut;
    /**
     * Starting at 16 means a new item is enabled, visible, unchecked, not checkable and not an
     * action button.
     */
    public int flags = 16;
    public int showAsAction;
    public View actionView;
    public ActionProvider actionProvider;
    public boolean hidden;
    public SubMenuBuilder subMenu;
    public MenuItem.OnMenuItemClickListener clickListener;
    public MenuItem.OnActionExpandListener expandListener;

    public MenuItemImpl(ActionMenu menu, int groupId, int id, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.id = id;
        this.order = order;
        this.title = title;
    }

    /**
     * The click listener first, then the menu's callback, then the item's intent.
     */
    public boolean invoke() {
        // A listener that returns false does not consume the click, which then falls through to
        // the menu callback.
        if (this.clickListener != null && this.clickListener.onMenuItemClick(this)) {
            return true;
        }
        // The callback comes from menu.getRootMenu(), not from this.menu, so an item of a nested
        // menu still reaches the callback held there.
        ActionMenu root = this.menu.getRootMenu();
        if (root.callback != null && root.callback.onMenuItemSelected(root, this)) {
            return true;
        }
        // An intent that no activity can handle is caught here, so the click passes on to the
        // provider's default action instead of failing.
        if (this.intent != null) {
            try {
                this.menu.context.startActivity(this.intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // no installed app handles the intent
            }
        }
        // This is the last fallback; an item with no provider reports the click as unhandled.
        return this.actionProvider != null && this.actionProvider.onPerformDefaultAction();
    }

    public boolean isActionButton() {
        return (this.flags & 32) == 32;
    }

    public void setIsActionItem(boolean isActionItem) {
        // For example, flags 16 becomes 48 when this is set and goes back to 16 when it is
        // cleared. No refresh is made here, unlike setFlag.
        this.flags = isActionItem ? (this.flags | 32) : (this.flags & ~32);
    }

    /**
     * True when the item collapses its action view into a button and has such a view, made by its
     * provider if need be.
     */
    public boolean hasCollapsibleActionView() {
        // Without bit 8 in showAsAction, the provider is never asked for a view and the answer is
        // false.
        if ((this.showAsAction & 8) == 0) {
            return false;
        }
        // The created view is cached in actionView, so later calls to getActionView return the
        // same instance.
        if (this.actionView == null && this.actionProvider != null) {
            this.actionView = this.actionProvider.onCreateActionView(this);
        }
        return this.actionView != null;
    }

    /**
     * Comparing with the old value means that repeated calls with an unchanged bit, such as
     * setEnabled(true) on an enabled item, trigger no refresh.
     */
    private void setFlag(int flag, boolean on) {
        int old = this.flags;
        this.flags = on ? (old | flag) : (old & ~flag);
        if (old != this.flags) {
            this.menu.refresh(false);
        }
    }

    @Override
    public int getItemId() {
        return this.id;
    }

    @Override
    public int getGroupId() {
        return this.groupId;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        this.menu.refresh(false);
        return this;
    }

    @Override
    public MenuItem setTitle(int resId) {
        return setTitle(this.menu.context.getString(resId));
    }

    @Override
    public CharSequence getTitle() {
        return this.title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;
        this.menu.refresh(false);
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return this.titleCondensed != null ? this.titleCondensed : this.title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        // iconRes is cleared so that getIcon cannot later replace this drawable with a resource.
        this.iconRes = 0;
        this.menu.refresh(false);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // The drawable is dropped so that the next getIcon call loads the new resource.
        this.icon = null;
        this.iconRes = iconRes;
        this.menu.refresh(false);
        return this;
    }

    /** An icon given by resource is loaded on first use. */
    @Override
    public Drawable getIcon() {
        // The resource is loaded only once; iconRes is then reset to 0 and later calls return the
        // cached drawable. An id of 0 means there is no icon resource.
        if (this.icon == null && this.iconRes != 0) {
            this.icon = this.menu.context.getDrawable(this.iconRes);
            this.iconRes = 0;
        }
        return this.icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        this.numericShortcut = numericChar;
        // The alphabetic shortcut is stored lowercase; for example, 'A' is kept as 'a'.
        this.alphabeticShortcut = Character.toLowerCase(alphaChar);
        this.menu.refresh(false);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        this.numericShortcut = numericChar;
        this.menu.refresh(false);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return this.numericShortcut;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        this.alphabeticShortcut = Character.toLowerCase(alphaChar);
        this.menu.refresh(false);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return this.alphabeticShortcut;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        setFlag(1, checkable);
        return this;
    }

    @Override
    public boolean isCheckable() {
        return (this.flags & 1) == 1;
    }

    /**
     * In an exclusive group, checking one item unchecks the others of its group.
     */
    @Override
    public MenuItem setChecked(boolean checked) {
        // Checking an exclusive item walks every item in menu.items that shares its group and is
        // exclusive and checkable, and gives the checked bit only to this item. For example, with
        // A, B and C in one group and B checked, A.setChecked(true) sets A, clears B and leaves C
        // unchanged. An exclusive item that is not checkable still clears the others but is not
        // checked itself. Unchecking touches only this item's own bit.
        if ((this.flags & 4) != 0 && checked) {
            for (MenuItemImpl item : this.menu.items) {
                if (item.groupId == this.groupId && (item.flags & 4) != 0 && item.isCheckable()) {
                    item.setFlag(2, item == this);
                }
            }
        } else {
            setFlag(2, checked);
        }
        return this;
    }

    @Override
    public boolean isChecked() {
        return (this.flags & 2) == 2;
    }

    /** A change of visibility changes the menu's visible items. */
    @Override
    public MenuItem setVisible(boolean visible) {
        int old = this.flags;
        // Bit 8 means hidden, so visible clears it. The menu is marked changed and rebuilt only
        // when the bit actually flips.
        this.flags = visible ? (old & ~8) : (old | 8);
        if (old != this.flags) {
            this.menu.changed = true;
            this.menu.refresh(true);
        }
        return this;
    }

    @Override
    public boolean isVisible() {
        // A provider that overrides visibility can hide the item, but it cannot show an item whose
        // hidden bit is set.
        if (this.actionProvider != null && this.actionProvider.overridesItemVisibility()) {
            return (this.flags & 8) == 0 && this.actionProvider.isVisible();
        }
        return (this.flags & 8) == 0;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        setFlag(16, enabled);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return (this.flags & 16) != 0;
    }

    @Override
    public boolean hasSubMenu() {
        return this.subMenu != null;
    }

    /** The submenu is the program's SubMenuBuilder (field subMenu), not a platform SubMenu. */
    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // The whole value is replaced, not merged; for example, passing 2 drops a previously set
        // collapse bit 8.
        this.showAsAction = actionEnum;
        this.menu.refresh(true);
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        this.actionView = view;
        // An action view and a provider exclude each other: setting one clears the other, here and
        // in setActionProvider.
        this.actionProvider = null;
        this.menu.refresh(true);
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        // The view is inflated with no parent and is not attached to anything.
        return setActionView(LayoutInflater.from(this.menu.context).inflate(resId, null, false));
    }

    @Override
    public View getActionView() {
        if (this.actionView != null) {
            return this.actionView;
        }
        // The provider's view is created on the first call and kept, so each later call returns
        // the same view.
        if (this.actionProvider != null) {
            this.actionView = this.actionProvider.onCreateActionView(this);
        }
        return this.actionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider provider) {
        this.actionView = null;
        this.actionProvider = provider;
        this.menu.refresh(true);
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return this.actionProvider;
    }

    @Override
    public boolean expandActionView() {
        if (!hasCollapsibleActionView()) {
            return false;
        }
        // A missing listener lets the expansion go ahead; a listener returning false vetoes it.
        if (this.expandListener == null || this.expandListener.onMenuItemActionExpand(this)) {
            return this.menu.expandItem(this);
        }
        return false;
    }

    @Override
    public boolean collapseActionView() {
        if ((this.showAsAction & 8) == 0) {
            return false;
        }
        // With the collapse bit set but no action view, this reports success without asking the
        // listener or the menu.
        if (this.actionView == null) {
            return true;
        }
        if (this.expandListener == null || this.expandListener.onMenuItemActionCollapse(this)) {
            return this.menu.collapseItem(this);
        }
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return this.hidden;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        this.expandListener = listener;
        return this;
    }

    @Override
    public String toString() {
        // A null title prints as an empty string.
        return this.title != null ? this.title.toString() : "";
    }
}
