package unnamed;

import java.util.Locale;

/** Looks a protocol up by the name the backend gives it. */
public final class EnumLookup {
    private EnumLookup() {
    }

    /** The protocol whose name matches, ignoring case; null for a null or unknown name. */
    public static ProtocolFamily protocolFromName(String name) {
        if (name == null) {
            return null;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (ProtocolFamily family : ProtocolFamily.values()) {
            if (family.value.equals(lower)) {
                return family;
            }
        }
        return null;
    }
}
