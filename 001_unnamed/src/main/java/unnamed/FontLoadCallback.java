/*
 * Applies a loaded typeface to a TextView held through a weak reference. On API 28 and up, a
 * weight other than -1 produces a weighted variant that is italic when bit 2 of flags is set;
 * flags 3 gives italic, flags 1 does not. The result is stored and applied only while the
 * TextFontState is still active. An attached view gets the change posted to its message queue, and
 * a detached view is updated at once.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;

public final class FontLoadCallback extends ChannelHelper {
    public final TextFontState textStyle;
    public final int weight;
    public final int flags;
    public final WeakReference viewRef;

    public FontLoadCallback(TextFontState textHolder, int i, int i2, WeakReference weakReference) {
        this.textStyle = textHolder;
        this.weight = i;
        this.flags = i2;
        this.viewRef = weakReference;
    }

    @Override // unnamed.ChannelHelper
    public final void onTypefaceRetrieved(Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 28 && this.weight != -1) {
            typeface = Typeface.create(typeface, this.weight, (this.flags & 2) != 0);
        }
        TextFontState textHolder = this.textStyle;
        // An inactive holder drops the typeface entirely, without storing it.
        if (textHolder.active) {
            textHolder.typeface = typeface;
            TextView textView = (TextView) this.viewRef.get();
            // The view may already have been collected; in that case only the holder keeps the
            // typeface.
            if (textView != null) {
                boolean attachedToWindow = textView.isAttachedToWindow();
                int style = textHolder.style;
                if (attachedToWindow) {
                    textView.post(new DeferredAction3(textView, typeface, style, (byte) 0));
                    return;
                }
                LruCache cache = FontVariations.cache;
                String fontVariationSettings = textView.getFontVariationSettings();
                // Clear the variation settings while the typeface changes, then restore them
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariations.applyFontVariation(textView, null);
                }
                textView.setTypeface(typeface, style);
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariations.applyFontVariation(textView, fontVariationSettings);
                }
            }
        }
    }
}
