package unnamed;

import java.util.Locale;

/** Frequencies as the pass screens show them. */
public final class FrequencyFormat {
    private FrequencyFormat() {
    }

    /** MHz with three decimals (kHz resolution), e.g. 145.8 gives "145.800"; Locale.US keeps the dot. */
    public static String formatMhz(double mhz) {
        return String.format(Locale.US, "%.3f", mhz);
    }
}
