package unnamed;

import java.util.Locale;

/** Reflector names as the D-STAR link packets carry them. */
public final class ReflectorName {
    private ReflectorName() {
    }

    /**
     * The reflector's base name: trimmed, upper case, without a module given after a space
     * ("dcs001 c" gives "DCS001").
     */
    public static String normalize(String name) {
        String trimmed = TextUtils2.trim(name).toString();
        return TextUtils2.substringBefore(trimmed, ' ').toUpperCase(Locale.ROOT);
    }
}
