/*
 * Static wrappers over the platform text-shaping API: shapeSpace shapes a one-character space run
 * with a Paint, getFontFromGlyphs reads the font of the first shaped glyph, and createFontBuilder
 * starts a builder from a font.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;

public abstract class FontShapingHelper {
    public static Font.Builder createFontBuilder(Font font) {
        return new Font.Builder(font);
    }

    public static Font getFontFromGlyphs(PositionedGlyphs shapedText) {
        return shapedText.getFont(0);
    }

    public static PositionedGlyphs shapeSpace(Paint paint) {
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint);
    }
}
