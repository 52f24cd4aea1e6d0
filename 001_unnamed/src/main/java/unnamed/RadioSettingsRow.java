/*
 * Binds one settings card: a status line, two preference-backed switches, a third switch that
 * mirrors whether a channel is set, and a dropdown of channels 0 to 15. bindState copies a
 * preference map into the views. selectChannel records a pick and forwards it to the fragment's
 * listener. Both then refresh picker and divider visibility. selectedValue is the shared state: -1
 * means no channel; otherwise it is a channel whose position in channelOptions drives the
 * dropdown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RadioSettingsRow extends PreferenceItemHolder {
    public final RadioUiHelper powerSection;
    public final RadioUiHelper scanSection;
    public final RadioUiHelper squelchSection;
    public final TextView statusText;
    public int selectedValue;
    public final DropdownPickerRow channelPicker;
    public final View firstDivider;
    public final View secondDivider;
    public final View thirdDivider;
    public static final ArrayList channelOptions;

    static {
        // The result is 7, 9, 10, 0, then 1 to 6, 8 and 11 to 15: sixteen entries in all.
        Integer[] leading = {7, 9, 10, 0};
        List excluded = CollectionUtils2.listOf(leading);
        IntRange2 userChannels = new IntRange2(0, 15, 1);
        ArrayList result = new ArrayList();
        IntRangeIterator it = (IntRangeIterator) userChannels.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            int channel = ((Number) element).intValue();
            if (!excluded.contains(channel)) {
                result.add(element);
            }
        }
        // The listed channel types come first, followed by the other channels from 0 to 15
        channelOptions = ListUtils.plus(excluded, result);
    }

    public RadioSettingsRow(RadioSettingsFragment fragment, final View rootView) {
        super(fragment, rootView);
        // Labels are built in channelOptions order, so a label's position matches the index
        // updatePickerVisibility passes to the picker.
        ArrayList labelList = new ArrayList(CollectionUtils3.sizeOrDefault(channelOptions));
        Iterator it = channelOptions.iterator();
        while (it.hasNext()) {
            final int ch = ((Number) it.next()).intValue();
            Integer channel = ch;
            Integer typeRes;
            // The four leading channels get a formatted label joining the number and a type
            // string; every other channel shows its bare number.
            if (channel != null && channel == 10) {
                typeRes = 2131821146;
            } else if (channel != null && channel == 9) {
                typeRes = 2131821148;
            } else if (channel != null && channel == 7) {
                typeRes = 2131821144;
            } else if (channel != null && channel == 0) {
                typeRes = 2131821145;
            } else {
                typeRes = null;
            }

            String channelLabel;
            if (typeRes == null) {
                channelLabel = String.valueOf(ch);
            } else {
                channelLabel = fragment.getString(2131821147, ch, fragment.getString(typeRes));
            }
            labelList.add(channelLabel);
        }

        String[] labels = (String[]) labelList.toArray(new String[0]);
        View view = rootView.findViewById(2131297128);
        final TextView statusText2 = (TextView) view;
        this.statusText = statusText2;
        // Holds the preference default until bindState runs.
        this.selectedValue = ((Number) PrefKeys.channelKey.defaultValue).intValue();
        this.powerSection = createSwitchRow(2131296896, 2131297007, PrefKeys.powerKey);
        View squelchView = rootView.findViewById(2131296873);
        View switchView = rootView.findViewById(2131297000);
        MaterialSwitch materialSwitch = (MaterialSwitch) switchView;
        // Unlike the other two switch rows, this one takes a PermissionCallback instead of a
        // preference key.
        RadioUiHelper squelchRow = new RadioUiHelper(squelchView, materialSwitch, new PermissionCallback(this, (byte) 0));
        this.squelchSection = squelchRow;
        View pickerView = rootView.findViewById(2131296874);
        View pickerLabelView = rootView.findViewById(2131297048);
        TextView pickerLabel = (TextView) pickerLabelView;
        String string = fragment.getString(2131821939);
        String label = string;
        Dialogs dialogRegistry = fragment.dialogRegistry;
        ActionDispatcher2 action = new ActionDispatcher2(this, fragment, (byte) 5);
        DropdownPickerRow dropdownPickerRow = new DropdownPickerRow(pickerView, pickerLabel, label, labels, dialogRegistry, null, action, 480);
        this.channelPicker = dropdownPickerRow;
        this.scanSection = createSwitchRow(2131296872, 2131296999, PrefKeys.scanKey);
        // These three look up the same ids as the third switch row, the picker row and the scan
        // row, so updateDividers shows or hides those whole views.
        View view2 = rootView.findViewById(2131296873);
        this.firstDivider = view2;
        View view3 = rootView.findViewById(2131296874);
        this.secondDivider = view3;
        View view4 = rootView.findViewById(2131296872);
        this.thirdDivider = view4;
    }

    @Override
    public final void bindState(Map data) {
        updateStatusText();
        boolean powerValue = PreferenceItemHolder.resolveBooleanSetting(data, PrefKeys.powerKey);
        this.powerSection.setSwitchChecked(powerValue);
        boolean validCapture = false;
        Integer raw = (Integer) data.get(PrefKeys.channelKey.key);
        // A missing entry falls back to the default. Any value outside 0 to 15, e.g. 16 or -3, is
        // then turned into -1.
        int channel = raw != null ? raw : ((Number) PrefKeys.channelKey.defaultValue).intValue();
        if (channel >= 0 && channel < 16) {
            validCapture = true;
        }
        // -1 marks that no channel is selected
        int validated = validCapture ? channel : -1;
        this.selectedValue = validated;
        updatePickerVisibility();
        boolean scanValue = PreferenceItemHolder.resolveBooleanSetting(data, PrefKeys.scanKey);
        this.scanSection.setSwitchChecked(scanValue);
        updateDividers();
    }

    @Override
    public final void setupThemePicker() {
        // Attaches a click listener built from a MultiActionTask and passes the view to
        // markAsButton.
        View themeButton = this.rootView.findViewById(2131296891);
        MultiActionTask task = new MultiActionTask(this, (byte) 1);
        themeButton.setOnClickListener(new ClickAdapter(task, (byte) 0));
        RadioUtils.markAsButton(themeButton);
    }

    public final void selectChannel(int channel) {
        // State and views are updated before the listener is told. The listener must be a
        // RadioActivity for the cast to succeed.
        this.selectedValue = channel;
        updatePickerVisibility();
        SettingsListener listener = this.fragment.listener;
        if (listener != null) {
            String key = PrefKeys.channelKey.key;
            ((RadioActivity) listener).onSettingChanged(key, channel);
        }
        updateDividers();
    }

    public final void updatePickerVisibility() {
        int channel = this.selectedValue;
        // The third switch is checked exactly when a channel is set. The picker moves only then,
        // e.g. channel 0 shows entry 3 and channel 1 shows entry 4.
        boolean visible = channel != -1;
        this.squelchSection.setSwitchChecked(visible);
        if (visible) {
            int index = channelOptions.indexOf(Integer.valueOf(channel));
            this.channelPicker.showValue(index);
        }
    }

    public final void updateStatusText() {
        Fragment2 fragment = this.fragment;
        Context context = fragment.requireContext();
        RadioApp app = AppLocator.getApp(context);
        String callsign = (String) RadioApp.readPreference(app, PrefKeys.callsignKey);
        // The callsign is passed as a format argument only when the account type is 1 and the
        // callsign normalizes to non-null. Otherwise the other string is shown with no arguments.
        boolean isRegistered = ((Number) RadioApp.readPreference(app, PrefKeys.accountTypeKey)).intValue() == 1 && AppLocator.normalizeCallsign(callsign) != null;
        Object[] args = isRegistered ? new String[]{callsign} : new Object[0];
        String text = fragment.getString(isRegistered ? 2131821971 : 2131821970, args);
        this.statusText.setText(text);
    }

    public final void updateDividers() {
        boolean pickerVisible = this.selectedValue != -1;
        // View visibility 0 is visible and 8 is gone: the first view always shows, the other two
        // only while a channel is set.
        this.firstDivider.setVisibility(0);
        this.secondDivider.setVisibility(pickerVisible ? 0 : 8);
        this.thirdDivider.setVisibility(pickerVisible ? 0 : 8);
    }
}
