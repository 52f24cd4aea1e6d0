package unnamed;

/**
 * The bands the RF modules tune: VHF 136-174 MHz and UHF 400-500 MHz, both ends inclusive (the
 * limits the repeater list and the channel dialog use).
 */
public final class FrequencyLimits {
    private FrequencyLimits() {
    }

    /**
     * Throws IllegalArgumentException when hz is outside both bands; label ("RX", "TX") names the
     * value in the message. Example: 430000000 passes, 300000000 throws.
     */
    public static void check(long hz, String label) {
        if ((136000000L <= hz && hz <= 174000000L) || (400000000L <= hz && hz <= 500000000L)) {
            return;
        }
        throw new IllegalArgumentException(label + " frequency " + hz + " Hz is outside 136-174 and 400-500 MHz");
    }
}
