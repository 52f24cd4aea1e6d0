package unnamed;

import android.content.Context;

/**
 * A submenu: a menu opened from one item (menuItem) of its parent menu.
 */
public class SubMenuBuilder extends ActionMenu {
    public final ActionMenu parentMenu;
    public final MenuItemImpl menuItem;

    public SubMenuBuilder(Context context, ActionMenu parentMenu, MenuItemImpl menuItem) {
        super(context);
        this.parentMenu = parentMenu;
        this.menuItem = menuItem;
    }

    @Override
    public ActionMenu getRootMenu() {
        return this.parentMenu.getRootMenu();
    }
}
