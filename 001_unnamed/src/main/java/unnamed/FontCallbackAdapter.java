/*
 * Bridges a font request back to a text appearance. On success it applies the appearance's style
 * to the retrieved typeface, stores the result and marks loading done, then notifies the listener.
 * On failure it only marks loading done and forwards the reason code.
 */
package unnamed;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

public final class FontCallbackAdapter extends ChannelHelper {
    public final TextAppearanceFontCallback listener;
    public final TextAppearanceSpec textStyle;

    public FontCallbackAdapter(TextAppearanceSpec textAppearance, TextAppearanceFontCallback radioUtils) {
        this.textStyle = textAppearance;
        this.listener = radioUtils;
    }

    @Override // unnamed.ChannelHelper
    public final void onFontRequestFailed(int i) {
        TextAppearanceSpec textAppearance = this.textStyle;
        textAppearance.loaded = true;
        TextAppearanceFontCallback radioUtils = this.listener;
        radioUtils.onFontRetrievalFailed(i);
    }

    @Override // unnamed.ChannelHelper
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearanceSpec textAppearance = this.textStyle;
        int i = textAppearance.style;
        // Typeface.create derives the styled variant, so style 1 yields bold, and the listener
        // receives the styled typeface rather than the raw one.
        textAppearance.typeface = Typeface.create(typeface, i);
        textAppearance.loaded = true;
        TextAppearanceFontCallback radioUtils = this.listener;
        Typeface typeface2 = textAppearance.typeface;
        radioUtils.onFontRetrieved(typeface2, false);
    }
}
