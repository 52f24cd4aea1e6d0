/*
 * Color math on packed Android ARGB ints: CIE XYZ to sRGB conversion, linear blending of two
 * colors, alpha replacement, and source-over compositing, where compositeColors works out the
 * output alpha and passes each channel through compositeComponent.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {

    public static final ThreadLocal localCache = new ThreadLocal();

    // Converts CIE XYZ values (scaled to 0..100) to an sRGB color.
    public static int xyzToColor(double d, double d2, double d3) {
        // These are rows of the standard XYZ-to-linear-sRGB matrix; dividing by 100 maps the
        // 0..100 input scale to linear values near 0..1.
        double d4 = (((d * 3.2406d) + ((-1.5372d) * d2)) + ((-0.4986d) * d3)) / 100.0d;
        double d5 = (((d * (-0.9689d)) + (1.8758d * d2)) + (0.0415d * d3)) / 100.0d;
        double d6 = (((d * 0.0557d) + ((-0.204d) * d2)) + (d3 * 1.057d)) / 100.0d;
        // Applies the sRGB transfer curve: a value at or below 0.0031308 is multiplied by 12.92,
        // and a larger one becomes 1.055 * v^(1/2.4) - 0.055.
        double pow = d4 > 0.0031308d ? (Math.pow(d4, 0.4166666666666667d) * 1.055d) - 0.055d : d4 * 12.92d;
        double pow2 = d5 > 0.0031308d ? (Math.pow(d5, 0.4166666666666667d) * 1.055d) - 0.055d : d5 * 12.92d;
        double pow3 = d6 > 0.0031308d ? (Math.pow(d6, 0.4166666666666667d) * 1.055d) - 0.055d : d6 * 12.92d;
        int round = (int) Math.round(pow * 255.0d);
        // Out-of-gamut input can give negative values or values above one, so each channel is
        // clamped to 0..255 after rounding.
        if (round < 0) {
            round = 0;
        } else {
            round = Math.min(round, 255);
        }
        int round2 = (int) Math.round(pow2 * 255.0d);
        if (round2 < 0) {
            round2 = 0;
        } else {
            round2 = Math.min(round2, 255);
        }
        int round3 = (int) Math.round(pow3 * 255.0d);
        if (round3 < 0) {
            round3 = 0;
        } else {
            round3 = Math.min(round3, 255);
        }
        return Color.rgb(round, round2, round3);
    }

    // Interpolates every ARGB channel between color i (f = 0) and color i2 (f = 1).
    public static int blendArgb(float f, int i, int i2) {
        // The int casts truncate, so halfway between 0 and 255 gives 127, not 128.
        float f2 = 1.0f - f;
        return Color.argb((int) ((((float) Color.alpha(i)) * f2) + (((float) Color.alpha(i2)) * f)), (int) ((((float) Color.red(i)) * f2) + (((float) Color.red(i2)) * f)), (int) ((((float) Color.green(i)) * f2) + (((float) Color.green(i2)) * f)), (int) ((f * ((float) Color.blue(i2))) + (((float) Color.blue(i)) * f2)));
    }

    public static int compositeComponent(int i, int i2, int i3, int i4, int i5) {
        // Computes (i*255*i2 + i3*i4*(255 - i2)) / (i5*255) in integer math, where i and i2 are
        // the top component and alpha, i3 and i4 the bottom ones, and i5 the result alpha; when i5
        // is 0 it returns 0 instead of dividing by zero.
        return i5 == 0 ? 0 : (((255 - i2) * (i4 * i3)) + ((i * 255) * i2)) / (i5 * 255);
    }

    /**
     * Replaces only the top byte and keeps RGB. If Errors.illegalArgument returns for an out-of-range
     * alpha, the result is 0.
     */
    public static int withAlpha(int i, int i2) {
        int i3 = 0;
        if (i2 < 0 || i2 > 255) {
            Errors.illegalArgument("alpha must be between 0 and 255.");
        } else {
            i3 = (i & 16777215) | (i2 << 24);
        }
        return i3;
    }

    // Draws color i over color i2.
    public static int compositeColors(int i, int i2) {
        int alpha = Color.alpha(i2);
        int alpha2 = Color.alpha(i);
        // Output alpha is 255 minus the product of both transparencies. For example, red 255 at
        // alpha 128 over opaque red 0 gives alpha 255 and red (255*255*128)/(255*255) = 128.
        int alpha3 = 255 - (((255 - alpha2) * (255 - alpha)) / 255);
        return Color.argb(alpha3, compositeComponent(Color.red(i), alpha2, Color.red(i2), alpha, alpha3), compositeComponent(Color.green(i), alpha2, Color.green(i2), alpha, alpha3), compositeComponent(Color.blue(i), alpha2, Color.blue(i2), alpha, alpha3));
    }
}
