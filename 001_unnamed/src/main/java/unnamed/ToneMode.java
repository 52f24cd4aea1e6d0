package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The sub-audible tone kinds of a repeater's TX tone picker. Code switching on ordinal() sees NONE
 * as 0, CTCSS as 1 and DCS as 2 (RadioFragment.updateToneSpinner, ToneIndexResolver.indexOf);
 * label is what the mode spinner shows, in entries order.
 */
public enum ToneMode {
    NONE("None"),
    CTCSS("CTCSS"),
    DCS("DCS");

    public static final List<ToneMode> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final String label;

    ToneMode(String label) {
        this.label = label;
    }
}
