package unnamed;

/** Looks a radio mode up by the id the RADIO_MODE setting stores. */
public final class ExitCauseInfo {
    private ExitCauseInfo() {
    }

    /** The mode whose id is name, or null for a missing or unknown name. */
    public static RadioMode2 findByName(String name) {
        for (RadioMode2 mode : RadioMode2.entries) {
            if (mode.id.equals(name)) {
                return mode;
            }
        }
        return null;
    }
}
