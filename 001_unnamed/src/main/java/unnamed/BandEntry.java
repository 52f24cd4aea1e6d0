package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.enums.EnumEntriesKt;

/**
 * Network protocols a memory or server can name. value is the lower-case name sent to the
 * backend (RadioApiClient.protocolsQuery lists them all) and looked up by Crypto.findByLowerName
 * through BY_NAME; NONE stands for no protocol. available marks the protocols whose reflectors
 * have modules, chosen by letter (ModeUtils.isModeAvailable: "A" is module 1).
 */
public enum BandEntry {
    NONE("none", false),
    HOMEBREW("homebrew", false),
    REWIND("rewind", false),
    DPLUS("dplus", true),
    DCS("dcs", true),
    YSF("ysf", false),
    P25("p25", false),
    M17("m17", true);

    public static final Crypto Companion = new Crypto((byte) 0);
    public static final List entries = EnumEntriesKt.enumEntries(values());
    public static final Map BY_NAME;

    static {
        Map<String, BandEntry> byName = new LinkedHashMap<>();
        for (BandEntry entry : values()) {
            byName.put(entry.value, entry);
        }
        BY_NAME = Collections.unmodifiableMap(byName);
    }

    public final String value;
    public final boolean available;

    BandEntry(String value, boolean available) {
        this.value = value;
        this.available = available;
    }

    public final boolean isAvailable() {
        return this.available;
    }

    /** The DMR network protocols (Homebrew, Rewind), whose channels carry talkgroups and IDs. */
    public final boolean isDigital() {
        return this == HOMEBREW || this == REWIND;
    }
}
