package unnamed;

import com.tordavio.radio.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The pass list's filter chips. A filter matches a satellite by catalog category (key) or by the
 * kind of downlink it has (modulation); a null one of the two matches every satellite.
 */
public enum PassFilter {
    ALL(R.string.filter_all, null, null),
    AMATEUR(R.string.pass_filter_amateur, "amateur", null),
    VOICE(R.string.pass_filter_voice, null, PassMode.VOICE),
    SSTV(R.string.pass_filter_sstv, null, PassMode.SSTV);

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int labelRes;
    public final String key;
    public final PassMode modulation;

    PassFilter(int labelRes, String key, PassMode modulation) {
        this.labelRes = labelRes;
        this.key = key;
        this.modulation = modulation;
    }
}
