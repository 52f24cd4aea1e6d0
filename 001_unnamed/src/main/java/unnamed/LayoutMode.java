package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * How the PTT bar sits on the radio face; code is the value stored under
 * PrefKeys.PTT_LAYOUT_MODE. HALF_SCREEN lets the bar fill the space left below the face.
 */
public enum LayoutMode {
    STANDARD(0),
    HALF_SCREEN(1);

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int code;

    LayoutMode(int code) {
        this.code = code;
    }
}
