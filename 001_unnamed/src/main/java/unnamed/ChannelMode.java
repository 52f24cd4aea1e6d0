package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Network subscription types of a server: name is matched ignoring case by
 * TileLoader.findServerType (RPTO when nothing matches), and code is the value stored under the
 * network mode preference. KERCHUNK re-affiliates periodically; STATIC_TG sends static talkgroups.
 */
public enum ChannelMode {
    RPTO("RPTO", "rpto"),
    STATIC_TG("Static_TG", "static_tg"),
    KERCHUNK("Kerchunk", "kerchunk");

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String name;
    public final String code;

    ChannelMode(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
