package unnamed;

import java.util.Locale;

/**
 * Bonded device names that SppPttConnection tries first when no override name is set. The list of
 * names is not in the tree; a name counts as preferred when it carries the "PTT" marker that
 * Bluetooth PTT buttons show in their names (reconstruction).
 */
public final class PreferredNames {
    private PreferredNames() {
    }

    /** A null or blank name is never preferred. */
    public static boolean isPreferred(String name) {
        if (name == null) {
            return false;
        }
        return name.trim().toUpperCase(Locale.ROOT).contains("PTT");
    }
}
