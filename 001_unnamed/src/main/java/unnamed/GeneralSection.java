package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.util.Map;

/**
 * The general settings section: the theme picker row (set up by setupThemePicker). Its label shows
 * the stored theme's name; a theme picked in the dialog (ActionDispatcher.restoreTheme) is saved
 * through the settings listener. The row shows only when themeRowShown is set.
 */
public final class GeneralSection extends PreferenceItemHolder {
    public final String[] themeNames;
    public final TextView label;
    public final boolean themeRowShown;
    public int selectedIndex;

    public GeneralSection(RadioSettingsFragment fragment, View view, boolean themeRowShown) {
        super(fragment, view);
        this.themeNames = fragment.getResources().getStringArray(R.array.theme_names);
        this.label = (TextView) view.findViewById(R.id.theme_picker_row);
        this.themeRowShown = themeRowShown;
        this.label.setVisibility(themeRowShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void bindState(Map<String, Integer> map) {
        this.selectedIndex = resolveIntSetting(map, PrefKeys.themeIndexKey, this.themeNames.length);
        this.label.setText(this.themeNames[this.selectedIndex]);
    }

    /** Tells the settings listener of the new value; without a listener nobody is told. */
    public final void save(IntCodec key, int value) {
        RadioActivity listener = (RadioActivity) this.fragment.listener;
        if (listener != null) {
            listener.onSettingChanged(key.key, value);
        }
    }
}
