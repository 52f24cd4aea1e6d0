package unnamed;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * A settings screen switch and the fragment it belongs to: TaskDispatcher3 kind 13 reports its
 * changes to the fragment's listener and then shows the stored state again with updateSwitch.
 */
public final class SettingsSwitchBinder {
    public final RadioSettingsFragment fragment;
    public final MaterialSwitch switchView;

    public SettingsSwitchBinder(RadioSettingsFragment fragment, MaterialSwitch switchView) {
        this.fragment = fragment;
        this.switchView = switchView;
    }

    public final void updateSwitch(Boolean checked) {
        this.switchView.setChecked(checked.booleanValue());
    }
}
