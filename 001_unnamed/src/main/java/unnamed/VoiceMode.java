package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Digital voice family of an IP network; RendererSelector gives each its vocoder profiles by
 * ordinal.
 */
public enum VoiceMode {
    DMR,
    DSTAR,
    YSF,
    P25,
    M17;

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
