package unnamed;

/**
 * DMR coding tables (HomebrewLink's embedded-signalling decode).
 * Shape only: the numbers of these tables are not in the source tree, so every entry is 0 until
 * they are filled in. EMB_CODEWORDS holds the 128 16-bit EMB codewords, indexed by the 7-bit EMB
 * value (colour code, PI, LCSS).
 */
public abstract class DmrTables {
    public static final int[] EMB_CODEWORDS = new int[128];
}
