package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Wraps a font callback so the paint is updated before the wrapped callback hears of the font.
 * Retrieval failures pass straight through.
 */
public final class FontCallbackWrapper extends RadioUtils {
    public final TextStyleResolver fontResolver;
    public final Context context;
    public final TextPaint paint;
    public final RadioUtils delegate;

    public FontCallbackWrapper(TextStyleResolver textStyleResolver, Context context, TextPaint textPaint, RadioUtils radioUtils) {
        this.fontResolver = textStyleResolver;
        this.context = context;
        this.paint = textPaint;
        this.delegate = radioUtils;
    }

    @Override // unnamed.RadioUtils
    public final void onFontFailed(int i) {
        this.delegate.onFontFailed(i);
    }

    @Override // unnamed.RadioUtils
    public final void onFontLoaded(Typeface typeface, boolean z) {
        Context context = this.context;
        TextPaint textPaint = this.paint;
        // Order matters: the paint carries the typeface by the time the delegate is notified.
        this.fontResolver.applyTypeface(context, textPaint, typeface);
        this.delegate.onFontLoaded(typeface, z);
    }
}
