/*
 * Exposes NONE as the fully transparent color value for callers that need no tint.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorDefaults {

    public static final int NONE = Color.TRANSPARENT;

    static {
        Color.argb(230, 255, 255, 255);
        Color.argb(128, 27, 27, 27);
    }
}
