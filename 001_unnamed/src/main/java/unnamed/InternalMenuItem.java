package unnamed;

import android.view.MenuItem;

/** The items of our own menus (MenuItemImpl), as the action-mode callbacks receive them. */
public interface InternalMenuItem extends MenuItem {
}
