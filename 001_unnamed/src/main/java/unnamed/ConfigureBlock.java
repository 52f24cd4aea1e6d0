package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A typeface change posted to a view's message queue. Kind 0 sets the loaded typeface and style,
 * keeping the view's font variation settings across the change.
 */
public final class ConfigureBlock implements Runnable {
    public final TextView textView;
    public final Typeface typeface;
    public final int style;
    public final byte kind;

    public ConfigureBlock(TextView textView, Typeface typeface, int style, byte kind) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                String fontVariationSettings = textView.getFontVariationSettings();
                // Clear the variation settings while the typeface changes, then restore them
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariations.applyFontVariation(textView, null);
                }
                textView.setTypeface(typeface, style);
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariations.applyFontVariation(textView, fontVariationSettings);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("ConfigureBlock kind " + kind);
        }
    }
}
