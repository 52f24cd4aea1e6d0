package unnamed;

/**
 * Capture rates Controller probes, in order (only the first two are tried). The vocoders work at
 * 8000 Hz, so that rate comes first, then 16000 Hz; the tree does not give the original list.
 */
public final class AudioRates {
    public static final int[] captureRates = {8000, 16000};

    private AudioRates() {
    }
}
