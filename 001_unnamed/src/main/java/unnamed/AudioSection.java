package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The audio section: switches for the alert tones and the blip at the end of a received call
 * (the "alert_tones" and "rx_blips" settings, 1 on, 0 off; on when never set).
 * setupThemePicker builds one switch row per setting in the section's card; bindState shows the
 * stored values and a flipped switch goes to the settings listener.
 */
public final class AudioSection extends PreferenceItemHolder {
    public static final String[] KEYS = {"alert_tones", "rx_blips"};
    public static final int[] LABELS = {R.string.settings_alert_tones, R.string.settings_rx_blips};
    public final List<MaterialSwitch> switches = new ArrayList<>();
    /** Set while bindState shows stored values, so showing them is not taken for a change. */
    public boolean binding;

    public AudioSection(RadioSettingsFragment fragment, View view) {
        super(fragment, view);
    }

    @Override
    public final void setupThemePicker() {
        ViewGroup card = (ViewGroup) this.rootView;
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            MaterialSwitch row = new MaterialSwitch(card.getContext());
            row.setText(LABELS[i]);
            row.setChecked(true);
            row.setOnCheckedChangeListener((button, checked) -> {
                if (this.binding) {
                    return;
                }
                // Without a listener nobody is told, as in the other sections.
                RadioActivity listener = (RadioActivity) this.fragment.listener;
                if (listener != null) {
                    listener.onSettingChanged(key, checked);
                }
            });
            card.addView(row);
            this.switches.add(row);
        }
    }

    @Override
    public final void bindState(Map<String, Integer> map) {
        this.binding = true;
        for (int i = 0; i < this.switches.size(); i++) {
            Integer value = map.get(KEYS[i]);
            this.switches.get(i).setChecked(value == null || value.intValue() == 1);
        }
        this.binding = false;
    }
}
