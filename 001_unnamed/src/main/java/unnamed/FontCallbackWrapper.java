/*
 * Wraps a font callback so that a fetched typeface is first applied to the held paint by the text
 * appearance spec, using the held context, and then passed on with its flag. A failed fetch is
 * forwarded to the delegate with its reason code, and the paint is left alone.
 */
package unnamed;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackWrapper extends TextAppearanceFontCallback {
    public final TextAppearanceSpec fontResolver;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback delegate;

    public FontCallbackWrapper(TextAppearanceSpec textStyleResolver, Context context, TextPaint textPaint, TextAppearanceFontCallback radioUtils) {
        this.fontResolver = textStyleResolver;
        this.context = context;
        this.paint = textPaint;
        this.delegate = radioUtils;
    }

    @Override 
    public final void onFontRetrievalFailed(int i) {
        this.delegate.onFontRetrievalFailed(i);
    }

    @Override 
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        Context context = this.context;
        TextPaint textPaint = this.paint;
        // The paint is updated before the delegate hears of the typeface, so the delegate already
        // sees it applied.
        this.fontResolver.applyTypeface(context, textPaint, typeface);
        this.delegate.onFontRetrieved(typeface, z);
    }
}
