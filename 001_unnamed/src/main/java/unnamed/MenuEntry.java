package unnamed;

/**
 * The owning view, a menu and an index into it.
 */
public final class MenuEntry {
    public final RadioMenuView host;
    public final ActionMenu menu;
    public final int index;

    /**
     * Nothing checks that index lies inside the menu; callers keep it in range.
     */
    public MenuEntry(RadioMenuView host, ActionMenu menu, int index) {
        this.host = host;
        this.menu = menu;
        this.index = index;
    }
}
