package unnamed;

import android.widget.TextView;

/**
 * Pairs a notification channel's spec with its status TextView; neither can change after
 * construction.
 */
public final class LabelHolder {
    public final ChannelSpec item;
    public final TextView label;

    public LabelHolder(ChannelSpec item, TextView label) {
        this.item = item;
        this.label = label;
    }
}
