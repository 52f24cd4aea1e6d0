package unnamed;

/**
 * A menu provider registered with a menu host (ToolbarMenuListener, CompatWrapper): the host asks
 * it to refresh its items while the overflow menu is closed (prepareMenu) and offers it each
 * selected item until one provider handles it (handleSelection). target and provider are the same
 * provider.
 */
public final class MenuProviderEntry {
    /** What a registered provider does. */
    public interface Provider {
        void prepareMenu();

        boolean handleSelection();
    }

    public final Provider provider;
    public final Provider target;

    public MenuProviderEntry(Provider provider) {
        this.provider = provider;
        this.target = provider;
    }
}
