package unnamed;

import java.util.ArrayList;

/**
 * A font family served by a font provider: the fonts asked for (specs, the first preferred, the
 * rest fallbacks), a system family that can serve it at once, whether a blocking caller fetches
 * synchronously (fetchMode 0) and how long it waits (timeoutMs, -1 without a limit).
 */
public final class FontFamilyEntry implements FontEntry {
    public final ArrayList<FontSpec> specs;
    public final String systemFamilyName;
    public final int fetchMode;
    public final int timeoutMs;

    public FontFamilyEntry(ArrayList<FontSpec> specs, String systemFamilyName, int fetchMode, int timeoutMs) {
        this.specs = specs;
        this.systemFamilyName = systemFamilyName;
        this.fetchMode = fetchMode;
        this.timeoutMs = timeoutMs;
    }
}
