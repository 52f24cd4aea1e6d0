package unnamed;

import android.widget.TextView;

/**
 * Pairs a FontSpec with a TextView; neither can change after construction.
 */
public final class LabelHolder {
    public final FontSpec item;
    public final TextView label;

    public LabelHolder(FontSpec item, TextView label) {
        this.item = item;
        this.label = label;
    }
}
