/*
 * A singleton holding three powers of ten computed once: 10^0.4 ≈ 2.512, 10^0.1 ≈ 1.259 and 10^4.5
 * ≈ 31623.
 */
package unnamed;

// Constants used for decibel/magnitude conversions.

public final class DecibelConstants {
    public static final DecibelConstants INSTANCE = new DecibelConstants();

    public final double unvoicedThreshold = StrictMath.pow(10.0d, 0.4d);

    public final double voicedThreshold = StrictMath.pow(10.0d, 0.1d);

    public final double thresholdRatio = StrictMath.pow(10.0d, 4.5d);
}
