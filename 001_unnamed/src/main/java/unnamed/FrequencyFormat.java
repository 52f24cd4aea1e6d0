package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Frequencies as the pass screens and call rows show them. */
public final class FrequencyFormat {
    private FrequencyFormat() {
    }

    /**
     * MHz to 100 Hz without trailing zeros: 145.8 gives "145.8", 146.52 gives "146.52", 435.0
     * gives "435".
     */
    public static String formatMhz(double mhz) {
        return new BigDecimal(mhz).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
