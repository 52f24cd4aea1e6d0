package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * FM transmit power as the radio module takes it: high is flag 1, low flag 0. The FM settings form
 * lists them in this order, in the power choices it shares with the DMR form (high first).
 */
public enum FmPowerLevel {
    HIGH(true),
    LOW(false);

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean high;

    FmPowerLevel(boolean high) {
        this.high = high;
    }
}
