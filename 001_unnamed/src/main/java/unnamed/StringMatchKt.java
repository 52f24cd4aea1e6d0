package unnamed;

/** Name comparison for callers: two names match when they are equal ignoring case. */
public final class StringMatchKt {
    private StringMatchKt() {
    }

    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
