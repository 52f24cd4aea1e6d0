package unnamed;

/**
 * Drawing settings of a circular progress indicator: sizes, track shape, show and hide behaviours,
 * colours and the wave segments used per direction.
 */
public final class PassSettings {
    public int indicatorSize;
    public int indicatorInset;
    public int indicatorDirection;
    public int trackThickness;
    public int trackCornerRadius;
    public float trackCornerRadiusFraction;
    public boolean useRelativeCornerRadius;
    public int gapSize;
    public int showBehavior;
    public int hideBehavior;
    // Wave spacing for forward and reverse drawing; 0 turns the wave off for that direction.
    public int forwardSegments;
    public int reverseSegments;
    public boolean roundCaps;
    public float capRatio;
    public int baseSize;
    public int padding;
    public int[] tints;
    public int mode;
    public boolean active;
    // Track colour, drawn under the arc segments.
    public int speed;
    // Wave amplitude; 0 draws a plain arc.
    public int state;

    /** The wave is drawn for a direction only with a nonzero amplitude and spacing. */
    public final boolean isEnabledFor(boolean reverse) {
        return state != 0 && (reverse ? reverseSegments : forwardSegments) > 0;
    }

    /** The track must fit inside the indicator. */
    public final void validate() {
        if (indicatorSize < trackThickness * 2) {
            throw new IllegalArgumentException("The indicatorSize (" + indicatorSize + " px) cannot be less than twice of the trackThickness (" + trackThickness + " px).");
        }
    }
}
