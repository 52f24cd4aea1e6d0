package unnamed;

import android.view.View;

import com.tordavio.radio.R;

import java.util.Map;

/**
 * The audio settings section (prefs_audio): the mic gain row, a dropdown of its levels (low, normal,
 * high) stored under {@link PrefKeys#MODE_KEY}, which the RF module's gain step reads. The section
 * has no theme picker row.
 */
public final class AudioSection extends PreferenceItemHolder {
    public final DropdownPickerRow micGainRow;

    public AudioSection(RadioSettingsFragment fragment, View rootView) {
        super(fragment, rootView);
        this.micGainRow = createDropdownRow(R.id.row_mic_gain, R.id.mic_gain_value, R.string.label_mic_gain,
                fragment.getResources().getStringArray(R.array.mic_gain_levels), PrefKeys.MODE_KEY);
    }

    @Override
    public final void bindState(Map<String, Integer> map) {
        this.micGainRow.showValue(resolveIntSetting(map, PrefKeys.MODE_KEY, this.micGainRow.values.length));
    }

    @Override
    public final void setupThemePicker() {
    }
}
