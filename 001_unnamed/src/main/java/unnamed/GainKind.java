package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Which way a per-codec audio level applies: to received or to transmitted audio. key is the
 * "direction" value of a level entry the server sends.
 */
public enum GainKind {
    RX("rx"),
    TX("tx");

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;

    GainKind(String key) {
        this.key = key;
    }
}
