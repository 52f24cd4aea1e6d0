/*
 * Holds a title's layout options as mutable public fields that the caller sets before build().
 * build() reads them once, so later field changes don't affect a layout already built. Null text
 * becomes an empty string, and a negative width becomes 0.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.internal.StaticLayoutBuilderConfigurer;

/**
 * Builds the StaticLayout of a title from the options set on its fields: a single line is
 * ellipsized to the width first, and a right-to-left single line is aligned opposite.
 */
public final class StaticLayoutBuilder {
    public final CharSequence text;
    public final TextPaint paint;
    public final int width;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Integer.MAX_VALUE means no line limit. Only exactly 1 turns on the pre-ellipsizing and the
     * right-to-left alignment in build().
     */
    public int maxLines = Integer.MAX_VALUE;
    public float lineSpacingAdd;
    public float lineSpacingMultiplier = 1.0f;
    public boolean includePad = true;
    public boolean isRtl;
    public boolean useLineSpacingFromFallbacks;
    public TextUtils.TruncateAt ellipsize;
    /**
     * Applied last in build(), so whatever it sets on the builder overrides the options here.
     */
    public StaticLayoutBuilderConfigurer configurer;

    public StaticLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
    }

    public StaticLayout build() {
        CharSequence source = this.text != null ? this.text : "";
        int availableWidth = Math.max(0, this.width);
        if (this.maxLines == 1) {
            // A single line is cut to availableWidth before layout. For example, a 300 px title at
            // width 100 becomes a shorter string that fits in 100 px.
            source = TextUtils.ellipsize(source, this.paint, availableWidth, this.ellipsize);
        }
        Layout.Alignment textAlignment = this.alignment;
        if (this.isRtl && this.maxLines == 1) {
            // Overrides the alignment field, for right-to-left single lines only.
            textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, 0, source.length(), this.paint, availableWidth);
        builder.setAlignment(textAlignment);
        builder.setIncludePad(this.includePad);
        // The direction comes from isRtl alone; the text itself is not inspected.
        builder.setTextDirection(this.isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (this.ellipsize != null) {
            builder.setEllipsize(this.ellipsize);
        }
        builder.setMaxLines(this.maxLines);
        // Spacing is applied only when it differs from the defaults of 0 added and ×1.0, so
        // default fields leave the builder's own spacing in place.
        if (this.lineSpacingAdd != 0.0f || this.lineSpacingMultiplier != 1.0f) {
            builder.setLineSpacing(this.lineSpacingAdd, this.lineSpacingMultiplier);
        }
        // The builder method exists only from API 28. On older versions it is skipped, and
        // useLineSpacingFromFallbacks has no effect.
        if (Build.VERSION.SDK_INT >= 28) {
            builder.setUseLineSpacingFromFallbacks(this.useLineSpacingFromFallbacks);
        }
        if (this.configurer != null) {
            this.configurer.configure(builder);
        }
        return builder.build();
    }
}
