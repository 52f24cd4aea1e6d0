package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The three operating modes of the radio. Code switching on ordinal() sees FM as 0, DMR as 1 and
 * IP as 2. id is the value stored in the RADIO_MODE setting and sent with status updates; label is
 * what the mode buttons show.
 */
public enum RadioMode2 {
    FM("fm", "FM"),
    DMR("dmr", "DMR"),
    IP("ip", "IP");

    /** Kotlin companion; callers read it only as a null check before a lookup. */
    public static final Object Companion = new Object();
    public static final List<RadioMode2> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final String id;
    public final String label;

    RadioMode2(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
