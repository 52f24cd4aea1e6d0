package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hooks the toolbar into menu callbacks so menu providers refresh when the menu mode changes.
 */
public final class ToolbarMenuListener implements ActionMenuCallback {
    public final Toolbar toolbar;
    /** The menu providers registered with this toolbar's menu host (MenuProviderEntry). */
    public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();

    public ToolbarMenuListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(ActionMenu stateData, MenuItem menuItem) {
        // Returning false leaves the selection unhandled, so other handlers still receive it.
        return false;
    }

    @Override
    public void onMenuModeChanged(ActionMenu stateData) {
        Toolbar toolbar = this.toolbar;
        boolean overflowShowing = toolbar.isOverflowMenuShowing();
        // Only refresh the menu providers while the overflow menu is closed.
        if (!overflowShowing) {
            // Iterating a CopyOnWriteArrayList uses a snapshot, so a provider can add or remove
            // entries during prepareMenu without ConcurrentModificationException.
            for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) this.menuProviders) {
                entry.target.prepareMenu();
            }
        }
    }
}
