package unnamed;

/**
 * The synthesis settings the V4 and V5 decoders are built with (FontResourceUtils.createLoadStrategy).
 *
 * SHAPE ONLY: the tree does not give these numbers. Rate 1.0 (the neutral gain, as the other
 * profiles take) and threshold ratio 0 (no harmonic band is treated as noise) stand in until the
 * original values are filled in.
 */
public final class SynthesisDefaults {
    public static final SynthesisConfig DEFAULT = new SynthesisConfig(1.0d, 0.0d);

    private SynthesisDefaults() {
    }
}
