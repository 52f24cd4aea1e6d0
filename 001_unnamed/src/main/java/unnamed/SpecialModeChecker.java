/*
 * Decides whether a band name maps to one of two special entries, HOMEBREW or REWIND, through a
 * lower-name lookup.
 */
package unnamed;

import java.util.Set;

/**
 * Checks band names against the special modes.
 */
public abstract class SpecialModeChecker {
    public static final Set specialModes =
            CollectionUtils.setOf(new BandEntry[]{BandEntry.HOMEBREW, BandEntry.REWIND});

    public static boolean isSpecialMode(String input) {
        BandEntry band = Crypto.findByLowerName(input);
        return ListUtils.contains(specialModes, band);
    }

    public static boolean isNullOrSpecial(String band) {
        // A null name counts as special and skips the lookup.
        return band == null || isSpecialMode(band);
    }
}
