package unnamed;

/**
 * Reference amplitude of the frame encoder's gain code: AudioFrameProcessor divides the frame
 * energy by the spectral power estimate times level².
 *
 * SHAPE ONLY: the tree does not give the encoder's reference level; 1.0 (energy and power
 * estimate taken as they are) stands in for the original number.
 */
public final class ReferenceLevels {
    public static final ReferenceLevels DEFAULT = new ReferenceLevels(1.0);

    public final double level;

    public ReferenceLevels(double level) {
        this.level = level;
    }
}
