package unnamed;

import com.tordavio.radio.R;

import kotlin.enums.EnumEntriesKt;

/**
 * Sort orders of the repeater list, in the order RadioFragment's sort switch and the sort dialog
 * use: by distance (nearest first), by frequency, by callsign. key is the value kept in the
 * sort_order pref.
 */
public enum Option {
    DISTANCE("distance", R.string.repeater_sort_distance),
    FREQUENCY("frequency", R.string.repeater_sort_frequency),
    CALLSIGN("callsign", R.string.repeater_sort_callsign);

    public static final kotlin.collections.AbstractList OPTIONS = (kotlin.collections.AbstractList) EnumEntriesKt.enumEntries(values());

    public final String key;
    public final int labelRes;

    Option(String key, int labelRes) {
        this.key = key;
        this.labelRes = labelRes;
    }
}
