package unnamed;

/**
 * Window spectrum the encoder (UpdateController.process) weights each harmonic's bins with, read at
 * |floor(64k - 64·v·delta + 0.5)| capped at 1024: the spectrum of the analysis window sampled
 * every 1/64 bin, from the centre outwards.
 *
 * KNOWN LIMIT: the numeric contents of this table are not in the source tree. Only its shape
 * (1025 entries, fixed by the cap in the caller) is given; every value stays 0 until the real
 * table is supplied, so band statistics computed with it are 0 (as with RateTable's tables).
 */
public final class SpectralTable {
    public static final float[] WINDOW = new float[1025];

    private SpectralTable() {
    }
}
