/*
 * Blends two ARGB colours channel by channel on each animation frame and pushes the result to a
 * ColorHost for the range given by span and extent. Alpha is interpolated here in doubles, while
 * red, green and blue come from RadioHelpers.blendChannel using bit shifts 16, 8 and 0.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ColorBlendListener implements ValueAnimator.AnimatorUpdateListener {
    public final ColorHost host;
    public final int fromColor;
    public final int toColor;
    public final int span;
    public final int extent;

    public ColorBlendListener(ColorHost host, int fromColor, int toColor, int span, int extent) {
        this.host = host;
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.span = span;
        this.extent = extent;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // The animator must produce Float values; any other type fails this cast with a
        // ClassCastException.
        float fraction = ((Float) animatedValue).floatValue();
        int startAlpha = (this.fromColor >>> 24) & 0xFF;
        int endAlpha = (this.toColor >>> 24) & 0xFF;
        double startFrac = (double) startAlpha / 255.0;
        double endFrac = (double) endAlpha / 255.0;
        double blendedAlpha = ((endFrac - startFrac) * fraction) + startFrac;
        // Rounds rather than truncates: going from alpha 0x00 to 0xFF at fraction 0.5 gives 0.5 ×
        // 255 = 127.5, which rounds to 128 (0x80).
        int alphaChannel = (int) Math.round(blendedAlpha * 255.0);
        int red = RadioHelpers.blendChannel(this.fromColor, this.toColor, fraction, 16);
        int green = RadioHelpers.blendChannel(this.fromColor, this.toColor, fraction, 8);
        int blue = RadioHelpers.blendChannel(this.fromColor, this.toColor, fraction, 0);
        int alphaPos = alphaChannel << 24;
        int redPos = red << 16;
        int greenPos = green << 8;

        // Alpha goes in the top byte and the three colour channels below it, forming one ARGB int.
        int blended = alphaPos | redPos | greenPos | blue;
        this.host.setSpanColor(blended, this.span, this.extent);
    }
}
