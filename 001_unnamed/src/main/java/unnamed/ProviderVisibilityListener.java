/*
 * Forwards an ActionProvider visibility change to the menu of the item held in owner, marking that
 * menu changed and refreshing it. Changes are ignored while owner is null.
 */
package unnamed;

import android.view.ActionProvider;

public final class ProviderVisibilityListener implements ActionProvider.VisibilityListener {
    public DelegateHolder owner;
    public final ActionProvider provider;

    public ProviderVisibilityListener(SupportMenuItemWrapper context, ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        DelegateHolder holder = this.owner;
        if (holder != null) {
            MenuItemImpl item = (MenuItemImpl) holder.delegate;
            ActionMenu menu = item.menu;
            menu.changed = true;
            menu.refresh(true);
        }
    }
}
