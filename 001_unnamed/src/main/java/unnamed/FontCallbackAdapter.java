package unnamed;

import android.graphics.Typeface;

/**
 * Passes font request results into the text appearance and then to the listener.
 */
public final class FontCallbackAdapter extends ChannelHelper {
    public final RadioUtils listener;
    public final TextAppearanceSpec textStyle;

    public FontCallbackAdapter(TextAppearanceSpec textAppearance, RadioUtils radioUtils) {
        this.textStyle = textAppearance;
        this.listener = radioUtils;
    }

    @Override // unnamed.ChannelHelper
    public final void onFontRequestFailed(int i) {
        TextAppearanceSpec textAppearance = this.textStyle;
        // loaded is set on failure as well as success. The typeface is left unchanged here.
        textAppearance.loaded = true;
        RadioUtils radioUtils = this.listener;
        radioUtils.onFontFailed(i);
    }

    @Override // unnamed.ChannelHelper
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearanceSpec textAppearance = this.textStyle;
        int i = textAppearance.style;
        // The retrieved typeface is combined with the appearance's style, and the listener gets
        // that styled one, not the raw argument.
        textAppearance.typeface = Typeface.create(typeface, i);
        textAppearance.loaded = true;
        RadioUtils radioUtils = this.listener;
        Typeface typeface2 = textAppearance.typeface;
        radioUtils.onFontLoaded(typeface2, false);
    }
}
