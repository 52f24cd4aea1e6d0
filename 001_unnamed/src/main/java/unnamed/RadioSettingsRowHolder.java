package unnamed;

import android.view.View;
import android.widget.TextView;

/** A settings row that shows its current value in a text view (a picked name, or "none"). */
public final class RadioSettingsRowHolder extends PreferenceItemHolder {
    public final TextView valueView;

    public RadioSettingsRowHolder(RadioSettingsFragment fragment, View rootView, TextView valueView) {
        super(fragment, rootView);
        this.valueView = valueView;
    }
}
