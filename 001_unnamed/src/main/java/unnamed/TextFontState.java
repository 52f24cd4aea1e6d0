package unnamed;

import android.graphics.Typeface;

/**
 * The font state of one text view while its font loads: the style to apply, the typeface once
 * loaded, and whether the load is still wanted (a later font request clears active, so the late
 * result is dropped).
 */
public final class TextFontState {
    public boolean active = true;
    public Typeface typeface;
    public int style;

    public TextFontState(int style) {
        this.style = style;
    }
}
