package unnamed;

/**
 * Linear interpolation helpers.
 */
public final class Interpolation {
    private Interpolation() {
    }

    /** The point a fraction of the way from start to stop: lerp(a, b, 0) = a, lerp(a, b, 1) = b. */
    public static float lerp(float start, float stop, float fraction) {
        return (1.0f - fraction) * start + fraction * stop;
    }

    /**
     * fraction times the step from value to previous, added to base: the level-crossing
     * interpolation of AppController.computeLevels, where base is previous.
     */
    public static double lerp(double value, double previous, double fraction, double base) {
        return (value - previous) * fraction + base;
    }
}
