/*
 * Checks that a frequency lies in the VHF or UHF range, and otherwise calls Errors.fail with a
 * message that starts with the caller's label.
 */
package unnamed;

public abstract class BandValidator {
    public static final LongRange vhfBand = new LongRange(135900000L, 174100000L);
    public static final LongRange uhfBand = new LongRange(399900000L, 500100000L);

    public static final void checkBand(long frequency, String label) {
        LongRange vhfBand = BandValidator.vhfBand;
        // Bounds are inclusive, so 174,100,000 Hz passes, while 174,100,001 Hz also fails the UHF
        // check and reaches the failure.
        boolean inVhf = vhfBand.start <= frequency && frequency <= vhfBand.end;
        if (!inVhf) {
            LongRange uhfBand = BandValidator.uhfBand;
            boolean inUhf = uhfBand.start <= frequency && frequency <= uhfBand.end;
            if (!inUhf) {
                Errors.fail(label.concat(" frequency must be VHF (136-174 MHz) or UHF (400-500 MHz), ±100 kHz for QRG offset"));
            }
        }
    }
}
