package unnamed;

/**
 * The curve of RadioUtils.fadeFraction: a cosine over one full turn, so 0.5 - curve(x) * 0.5
 * rises smoothly from 0 at x = 0 to 1 at x = 0.5 (a raised-cosine fade; the exact curve is a
 * guess, the tree does not give it).
 */
public final class Easing {
    private Easing() {
    }

    public static float curve(float x) {
        return (float) Math.cos(2.0 * Math.PI * x);
    }
}
