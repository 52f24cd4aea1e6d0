package unnamed;

import android.content.Context;

/**
 * A submenu: a menu opened from one item (menuItem) of its parent menu.
 */
public class Message2 extends ActionMenu {
    public final ActionMenu parentMenu;
    public final MenuItemImpl menuItem;

    public Message2(Context context, ActionMenu parentMenu, MenuItemImpl menuItem) {
        super(context);
        this.parentMenu = parentMenu;
        this.menuItem = menuItem;
    }

    @Override
    public ActionMenu getRootMenu() {
        return this.parentMenu.getRootMenu();
    }
}
