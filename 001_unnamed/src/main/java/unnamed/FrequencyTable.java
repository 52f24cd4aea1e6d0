package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * The transmit offsets the memory editor's offset spinner offers, by position, and the text form
 * of a frequency in its fields. The list is the usual amateur repeater shifts (simplex, 2 m
 * +/-0.6 MHz, 70 cm +/-5 MHz); the code names no other values.
 */
public final class FrequencyTable {
    public static final List offsets = ListUtils.listOf(new Object[]{0.0, 0.6, -0.6, 5.0, -5.0});

    private FrequencyTable() {
    }

    /** MHz to 10 Hz without trailing zeros: 146.52 gives "146.52", 446.00625 gives "446.00625". */
    public static String format(double mhz) {
        return new BigDecimal(mhz).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * The position of the offset that takes rx to tx (to 10 Hz), so rx 145.6 and tx 145.0 give the
     * -0.6 entry. A shift not in the list gives 0, the simplex entry.
     */
    public static int offsetIndex(double rx, double tx) {
        for (int i = 0; i < offsets.size(); i++) {
            if (Math.abs(rx + (Double) offsets.get(i) - tx) < 0.000005) {
                return i;
            }
        }
        return 0;
    }
}
