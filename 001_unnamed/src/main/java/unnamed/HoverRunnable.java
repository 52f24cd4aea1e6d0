package unnamed;

/**
 * Posted by CompatWrapper.scheduleMenu when the pointer rests on an item of a cascading menu: closes
 * the submenu that followed the hovered menu, then opens the item's own submenu, keeping the menus
 * open.
 */
public final class HoverRunnable implements Runnable {
    public final CompatWrapper owner;
    public final MenuEntry following;
    public final MenuItemImpl item;
    public final ActionMenu menu;

    public HoverRunnable(CompatWrapper owner, MenuEntry following, MenuItemImpl item, ActionMenu menu) {
        this.owner = owner;
        this.following = following;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public final void run() {
        if (this.following != null) {
            this.following.menu.close(false);
        }
        // Flag 4: keep the menus open when the submenu opens.
        if (this.item.isEnabled() && this.item.hasSubMenu()) {
            this.menu.performItemAction(this.item, null, 4);
        }
    }
}
