package unnamed;

import android.text.TextPaint;

/**
 * What RadioUiHelper.hasGlyph asks whether the system font draws a sequence with: one paint, and
 * one StringBuilder per thread for the text being checked.
 */
public final class GlyphCache {
    public static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<>();
    public final TextPaint paint;

    public GlyphCache() {
        this.paint = new TextPaint();
        this.paint.setTextSize(10.0f);
    }
}
