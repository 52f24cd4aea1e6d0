package unnamed;

/** Whether two names (network keys) are the same, case ignored. */
public final class TextMatch {
    private TextMatch() {
    }

    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
