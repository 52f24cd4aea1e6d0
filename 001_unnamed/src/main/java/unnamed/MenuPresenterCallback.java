package unnamed;

import android.view.MenuItem;

/**
 * Hears the pointer move over a menu's list: onItemSelected when it leaves an item,
 * onMenuModeChanged when it enters one.
 */
public interface MenuPresenterCallback {
    void onItemSelected(ActionMenu menu, MenuItem menuItem);

    void onMenuModeChanged(ActionMenu menu, MenuItemImpl menuItem);
}
