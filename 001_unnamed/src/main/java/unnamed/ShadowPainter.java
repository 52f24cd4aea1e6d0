/*
 * Holds the path, paints and three colour shades used to paint a shadow. The constructor makes a
 * dithered fill paint (flag 4) and copies it into blurPaint. It then makes clearPaint transparent
 * and sets the base colour to opaque black (-16777216, 0xFF000000).
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {
    public final Path shadowPath;
    public final Paint clearPaint;
    public final Paint mainPaint;
    public final Paint edgePaint;
    public final Paint blurPaint;
    public int leftColor;
    public int rightColor;
    public int frontColor;

    public static final float[] gradientStops = {0.0f, 0.5f, 1.0f};
    public static final int[] shadowColors = new int[4];

    public static final float[] shadowStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] gradientColors = new int[3];

    public ShadowPainter() {
        this.shadowPath = new Path();
        this.clearPaint = new Paint();
        this.mainPaint = new Paint();
        this.edgePaint = new Paint(4);
        this.blurPaint = new Paint(this.edgePaint);
        this.edgePaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setColor(0);
        setBaseColor(-16777216);
    }

    /**
     * Derives the shades through ColorUtils.withAlpha with levels 0x44 for left, 0x14 for front
     * and 0 for right; mainPaint takes the left shade.
     */
    public final void setBaseColor(int color) {
        this.leftColor = ColorUtils.withAlpha(color, 0x44);
        this.frontColor = ColorUtils.withAlpha(color, 0x14);
        this.rightColor = ColorUtils.withAlpha(color, 0);
        this.mainPaint.setColor(this.leftColor);
    }
}
