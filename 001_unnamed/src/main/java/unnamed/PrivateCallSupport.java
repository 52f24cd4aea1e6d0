package unnamed;

/**
 * Whether a friend's network takes private calls: like the contact and friend menus, only the
 * special modes (HOMEBREW, REWIND) do.
 */
public final class PrivateCallSupport {
    private PrivateCallSupport() {
    }

    public static boolean isSupported(String network) {
        return network != null && SpecialModeChecker.isSpecialMode(network);
    }
}
