/*
 * Holds the settings that decide how text is laid out: a TextPaint, a text direction, a break
 * strategy and a hyphenation frequency. Equality and hashing look at the paint's individual
 * attributes rather than at the paint object. So two instances built from different TextPaint
 * objects compare equal when their size, scale, skew, spacing, flags, locales, typeface and
 * related values match. The second constructor copies the same four values out of a platform
 * PrecomputedText.Params.
 */
package unnamed;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextDirectionHeuristic textDirection;
    public final TextPaint textPaint;

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof TextLayoutParams) {
                TextLayoutParams other = (TextLayoutParams) obj;
                int otherBreakStrategy = other.breakStrategy;
                Paint otherPaint = other.textPaint;
                // The cheap integer checks run first; paint attributes are compared only when
                // break strategy and hyphenation match.
                if (this.breakStrategy == otherBreakStrategy && this.hyphenationFrequency == other.hyphenationFrequency) {
                    Paint paint = this.textPaint;
                    // Typeface is compared null-safely, and the direction heuristic by reference,
                    // so equal but distinct heuristic objects count as different.
                    if (paint.getTextSize() == otherPaint.getTextSize() && paint.getTextScaleX() == otherPaint.getTextScaleX()
                            && paint.getTextSkewX() == otherPaint.getTextSkewX() && paint.getLetterSpacing() == otherPaint.getLetterSpacing()
                            && TextUtils.equals(paint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings())
                            && paint.isElegantTextHeight() == otherPaint.isElegantTextHeight()
                            && paint.getFlags() == otherPaint.getFlags() && paint.getTextLocales().equals(otherPaint.getTextLocales())
                            && (paint.getTypeface() == null ? otherPaint.getTypeface() == null
                            : paint.getTypeface().equals(otherPaint.getTypeface())) && this.textDirection == other.textDirection) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        TextPaint textPaint = this.textPaint;
        // Hashes a subset of what equals compares and leaves out font feature settings, so equal
        // instances still hash alike; instances that differ only in feature settings share a hash
        // but stay unequal.
        return Objects.hash(Float.valueOf(textPaint.getTextSize()), Float.valueOf(textPaint.getTextScaleX()), Float.valueOf(textPaint.getTextSkewX()), Float.valueOf(textPaint.getLetterSpacing()), Integer.valueOf(textPaint.getFlags()), textPaint.getTextLocales(), textPaint.getTypeface(), Boolean.valueOf(textPaint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        TextPaint textPaint = this.textPaint;
        sb.append("textSize=" + textPaint.getTextSize());
        sb.append(", textScaleX=" + textPaint.getTextScaleX());
        sb.append(", textSkewX=" + textPaint.getTextSkewX());
        sb.append(", letterSpacing=" + textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
        sb.append(", textLocale=" + textPaint.getTextLocales());
        sb.append(", typeface=" + textPaint.getTypeface());
        // Variation settings are printed but not compared by equals or hashCode, so two equal
        // instances can print differently.
        sb.append(", variationSettings=" + textPaint.getFontVariationSettings());
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
        // On API 29 and above the platform builder is run and its result dropped; the fields below
        // are set the same way on every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirectionHeuristic).build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirectionHeuristic;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Reads all four values from the platform params without any API level check.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
