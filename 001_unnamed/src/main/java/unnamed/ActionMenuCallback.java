package unnamed;

import android.view.MenuItem;

/**
 * Callback for action menu events.
 */
public interface ActionMenuCallback {
    /**
     * Called with the menu whose state changed.
     */
    void onMenuModeChanged(ActionMenu menu);

    /**
     * Called when an item in the menu is selected.
     */
    boolean onMenuItemSelected(ActionMenu menu, MenuItem item);
}
