package unnamed;

/**
 * Reads a radio mode back from the memories table, where radio_mode holds the mode's label
 * ('FM', 'DMR', 'IP').
 */
public abstract class ModeLookup {
    /** Exact, case-sensitive match on the label; null when nothing matches. */
    public static RadioMode2 findByName(String name) {
        for (RadioMode2 mode : RadioMode2.values()) {
            if (mode.label.equals(name)) {
                return mode;
            }
        }
        return null;
    }
}
