/*
 * Re-applies font variation settings to a TextView. When the settings already match, the value is
 * cleared first, so the final call is a real change and takes effect again. The file also keeps a
 * 30-entry LruCache and a shared Paint.
 */
package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.collection.LruCache;

import java.util.Objects;

public abstract class FontVariations {
    public static final LruCache cache = new LruCache(30);
    public static Paint paint;

    public static void applyFontVariation(TextView textView, String fontVariationSettings) {
        if (Objects.equals(textView.getFontVariationSettings(), fontVariationSettings)) {
            textView.setFontVariationSettings("");
        }
        textView.setFontVariationSettings(fontVariationSettings);
    }

}
