package unnamed;

/**
 * Synthesis settings of the software vocoder: rate scales the voiced and unvoiced gains of
 * SignalFilter (twice the rate, and twice the rate times sqrt(1.5)); thresholdRatio times the
 * running noise floor is the level below which a harmonic band is treated as noise.
 * Shape only: the tree gives none of the values; callers pass them in.
 */
public final class SynthesisConfig {
    public final double rate;
    public final double thresholdRatio;

    public SynthesisConfig(double rate, double thresholdRatio) {
        this.rate = rate;
        this.thresholdRatio = thresholdRatio;
    }
}
