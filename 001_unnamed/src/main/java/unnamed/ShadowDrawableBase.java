/*
 * Base Drawable with static helpers that compute shadow padding. When the flag is set, both add (1
 * - cos 45°), about 0.293, times the second argument. The scaled form also multiplies the padding
 * by 1.5. Example: padding 4 and a value of 10 with the flag set give about 6.93, or 8.93 when
 * scaled.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawableBase extends Drawable {

    public static final double COS_45 = Math.cos(Math.toRadians(45.0));

    public static float shadowOffset(float padding, float angle, boolean deltaChanged) {
        if (deltaChanged) {
            double factor = 1.0 - COS_45;
            return (float) (padding + factor * (double) angle);
        }
        return padding;
    }

    public static float scaledShadowOffset(float padding, float angle, boolean deltaChanged) {
        if (deltaChanged) {
            double factor = 1.0 - COS_45;
            return (float) (padding * 1.5f + factor * (double) angle);
        }
        return padding * 1.5f;
    }

}
