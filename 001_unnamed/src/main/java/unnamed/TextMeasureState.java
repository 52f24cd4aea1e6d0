package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * The text-width state of a chip drawable: widthDirty asks for a remeasure once the font or text
 * changed, and delegateRef points weakly at the drawable that draws the text.
 */
public final class TextMeasureState {
    public boolean widthDirty = true;
    public WeakReference delegateRef;

    public TextMeasureState(Drawable drawable) {
        this.delegateRef = new WeakReference(drawable);
    }
}
