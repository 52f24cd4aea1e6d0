/*
 * Adapts an ActionMenu to the framework Menu interface by reading and editing the menu's items
 * list directly. Adds go through ActionMenu.add, while removals and clear edit the list in place
 * and then call refresh(true). Group setters change each matching item one at a time. Look-ups by
 * id scan items in list order and take the first match, so when ids repeat, only the earliest item
 * is found, removed or performed.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * The framework Menu that action-mode callbacks see for one of our ActionMenus. Items are the
 * menu's own MenuItemImpls; group and id look-ups walk the menu's item list. The ActionMenu has no
 * platform SubMenu (its submenus are SubMenuBuilder), so addSubMenu is not supported.
 */
public final class MenuWrapper implements Menu {
    public final Context context;
    public final ActionMenu menu;

    public MenuWrapper(Context context, ActionMenu menu) {
        this.context = context;
        this.menu = menu;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // The group, id and order all default to 0.
        return add(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return this.menu.add(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The resource is resolved through context here, so the ActionMenu only ever receives a
        // CharSequence title.
        return add(groupId, itemId, order, this.context.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw noSubMenus();
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw noSubMenus();
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw noSubMenus();
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw noSubMenus();
    }

    private static UnsupportedOperationException noSubMenus() {
        return new UnsupportedOperationException("ActionMenu submenus are not platform SubMenus");
    }

    /** One item per activity that handles the intent, as the platform menu does. */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        // Without FLAG_APPEND_TO_GROUP, the group's existing items are removed first, so calling
        // this again replaces the earlier results instead of adding to them.
        if ((flags & Menu.FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(groupId);
        }
        android.content.pm.PackageManager pm = this.context.getPackageManager();
        java.util.List<android.content.pm.ResolveInfo> infos =
                pm.queryIntentActivityOptions(caller, specifics, intent, 0);
        for (int i = 0; i < infos.size(); i++) {
            android.content.pm.ResolveInfo info = infos.get(i);
            // A specificIndex below 0 means the match came from the general intent; otherwise the
            // specific intent at that index is copied. Either copy is then pinned to the resolved
            // activity's component.
            Intent launch = new Intent(info.specificIndex < 0 ? intent : specifics[info.specificIndex]);
            launch.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name));
            // Every added item shares the same groupId, itemId and order, and each gets the
            // resolved activity's label and icon.
            MenuItem item = add(groupId, itemId, order, info.loadLabel(pm))
                    .setIcon(info.loadIcon(pm)).setIntent(launch);
            // When outSpecificItems is given, it receives each item at the index of the specific
            // intent it came from; slots for specifics that matched nothing keep their old values.
            if (outSpecificItems != null && info.specificIndex >= 0) {
                outSpecificItems[info.specificIndex] = item;
            }
        }
        // The count of activities found, which is 0 when nothing matched, even if the group was
        // already cleared.
        return infos.size();
    }

    @Override
    public void removeItem(int id) {
        MenuItemImpl item = find(id);
        if (item != null) {
            this.menu.items.remove(item);
            this.menu.refresh(true);
        }
    }

    @Override
    public void removeGroup(int groupId) {
        boolean removed = false;
        // The loop walks from the end so that removing index i does not shift the items still to
        // be visited. refresh runs once, and only when something was removed.
        for (int i = this.menu.items.size() - 1; i >= 0; i--) {
            if (this.menu.items.get(i).groupId == groupId) {
                this.menu.items.remove(i);
                removed = true;
            }
        }
        if (removed) {
            this.menu.refresh(true);
        }
    }

    @Override
    public void clear() {
        this.menu.items.clear();
        this.menu.refresh(true);
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItemImpl item : groupItems(group)) {
            item.setCheckable(checkable);
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItemImpl item : groupItems(group)) {
            item.setVisible(visible);
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItemImpl item : groupItems(group)) {
            item.setEnabled(enabled);
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return this.menu.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int id) {
        return find(id);
    }

    @Override
    public int size() {
        // Counts every item in the list, visible or not.
        return this.menu.items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return this.menu.getItem(index);
    }

    @Override
    public void close() {
        this.menu.close(true);
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return this.menu.performShortcut(keyCode, event, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        // getUnicodeChar with the event's meta state gives the character the key types, or 0 if it
        // types none; the key != 0 test keeps such keys from ever matching. Alphabetic shortcuts
        // are compared with the lower-cased char, numeric ones with the char as typed, so Shift+A
        // gives 'A', which is lowered to 'a' and matches an alphabetic shortcut of 'a'.
        char key = (char) event.getUnicodeChar(event.getMetaState());
        char lower = Character.toLowerCase(key);
        for (MenuItemImpl item : this.menu.items) {
            if (key != 0 && (item.alphabeticShortcut == lower || item.numericShortcut == key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // find returns null for an id that no item has, and that null is passed on as is.
        return this.menu.performItemAction(find(id), null, flags);
    }

    /** ActionMenu keeps no qwerty mode: both shortcut kinds are always matched. */
    @Override
    public void setQwertyMode(boolean isQwerty) {
        this.menu.refresh(false);
    }

    private MenuItemImpl find(int id) {
        for (MenuItemImpl item : this.menu.items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    private ArrayList<MenuItemImpl> groupItems(int group) {
        ArrayList<MenuItemImpl> list = new ArrayList<>();
        for (MenuItemImpl item : this.menu.items) {
            if (item.groupId == group) {
                list.add(item);
            }
        }
        return list;
    }
}
