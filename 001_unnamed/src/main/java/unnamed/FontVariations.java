package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.Objects;

public abstract class FontVariations {
    public static final Cache cache = new Cache(30);
    public static Paint paint;

    public static void applyFontVariation(TextView textView, String fontVariationSettings) {
        // Clearing first makes the view reapply settings equal to its current value instead of
        // skipping them.
        if (Objects.equals(textView.getFontVariationSettings(), fontVariationSettings)) {
            textView.setFontVariationSettings("");
        }
        textView.setFontVariationSettings(fontVariationSettings);
    }

}
