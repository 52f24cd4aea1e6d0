package unnamed;

import android.view.MenuItem;

/**
 * Hears the pointer leave and enter items of a cascading menu: leaving drops the submenu opening
 * still pending for that menu, entering schedules the one for the hovered item.
 */
public interface MenuHoverCallback {
    void cancelPending(ActionMenu menu, MenuItem menuItem);

    void scheduleMenu(ActionMenu menu, MenuItemImpl menuItem);
}
