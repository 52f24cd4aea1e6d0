/*
 * Dialog confirm handler that reads an FM channel form of two numeric fields and five spinners and
 * writes the values into a shared FrequencySummary. It then switches the activity to FM mode, runs
 * the radio service and pushes the settings through the view model. A parse failure stops with a
 * toast before any setting is touched, and out-of-range spinner positions fall back to defaults.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;

public final class FmSettingsConfirmListener implements DialogInterface.OnClickListener {
    public final RadioActivity activity;
    public final EditText freqInput;
    public final EditText valueInput;
    public final Spinner widthSpinner;
    public final Spinner levelSpinner;
    public final ItemProvider leftAdapter;
    public final Spinner leftSpinner;
    public final ItemProvider rightAdapter;
    public final Spinner rightSpinner;
    public final FrequencySummary settings;
    public final Spinner modeSpinner;

    public FmSettingsConfirmListener(RadioActivity activity, EditText freqInput, EditText valueInput, Spinner widthSpinner, Spinner levelSpinner, ItemProvider leftAdapter, Spinner leftSpinner, ItemProvider rightAdapter, Spinner rightSpinner, FrequencySummary settings, Spinner modeSpinner) {
        super();
        this.activity = activity;
        this.freqInput = freqInput;
        this.valueInput = valueInput;
        this.widthSpinner = widthSpinner;
        this.levelSpinner = levelSpinner;
        this.leftAdapter = leftAdapter;
        this.leftSpinner = leftSpinner;
        this.rightAdapter = rightAdapter;
        this.rightSpinner = rightSpinner;
        this.settings = settings;
        this.modeSpinner = modeSpinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            RadioActivity activity = this.activity;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(InputMethodManager.class);
            EditText startText = this.freqInput;
            if (imm != null) {
                // The keyboard is hidden before validation, so it is dismissed on both the error
                // path and the success path.
                imm.hideSoftInputFromWindow(startText.getWindowToken(), 0);
            }

            // Both fields must parse as doubles, such as "145.5"; an empty field or text like
            // "145,5" gives null and leads to the error toast.
            Double startVal = StringsKt.toDoubleOrNull(startText.getText().toString());
            Double endVal = StringsKt.toDoubleOrNull(this.valueInput.getText().toString());
            if (startVal == null || endVal == null) {
                // Toast length 1 is Toast.LENGTH_LONG; no setting is changed on this path.
                Toast.makeText(activity, activity.getString(2131822115), 1).show();
            } else {
                int selectedPos = widthSpinner.getSelectedItemPosition();
                BandwidthMode bandwidth;
                // A position of -1, which Spinner reports when nothing is selected, or any index
                // past the enum entries falls back to NARROW.
                if (selectedPos >= 0 && selectedPos < BandwidthMode.ENTRIES.size()) {
                    bandwidth = (BandwidthMode) BandwidthMode.ENTRIES.get(selectedPos);
                } else {
                    bandwidth = BandwidthMode.NARROW;
                }

                FmPowerLevel level;
                // Only the wide flag of the bandwidth is kept, as 1 for wide and 0 otherwise, and
                // it ends up in settings.direction.
                int dirState = bandwidth.wide ? 1 : 0;
                selectedPos = levelSpinner.getSelectedItemPosition();
                if (selectedPos >= 0 && selectedPos < FmPowerLevel.ENTRIES.size()) {
                    level = (FmPowerLevel) FmPowerLevel.ENTRIES.get(selectedPos);
                } else {
                    level = FmPowerLevel.LOW;
                }

                // The level's high flag becomes 1 or 0 and is stored in settings.mode, while the
                // raw mode spinner position is stored in settings.powerLevel.
                int psqState = level.high ? 1 : 0;
                int prefixPos = leftSpinner.getSelectedItemPosition();
                Decoded prefix = leftAdapter.itemAt(prefixPos);
                int suffixPos = rightSpinner.getSelectedItemPosition();
                Decoded suffix = rightAdapter.itemAt(suffixPos);
                int modePos = modeSpinner.getSelectedItemPosition();
                FrequencySummary settings = this.settings;
                // When either value differs from the stored one, callsign and location are emptied
                // and hideCallsign is set before the new values are written.
                if (startVal != settings.startValue || endVal != settings.endValue) {
                    settings.hideCallsign = true;
                    settings.callsign = "";
                    settings.location = "";
                }

                settings.startValue = startVal;
                settings.endValue = endVal;
                settings.direction = dirState;
                settings.mode = psqState;
                settings.powerLevel = modePos;
                // The prefix item's type and code go to startCode and endCode, and the suffix
                // item's type and code go to prefixCode and suffixCode.
                settings.startCode = prefix.type;
                settings.endCode = prefix.code;
                settings.prefixCode = suffix.type;
                settings.suffixCode = suffix.code;
                // If the activity refuses the switch to FM, the new settings stay written but the
                // service is not run and nothing is pushed.
                if (!activity.setMode(RadioMode2.FM)) {
                    return;
                }

                activity.radioService.run();
                activity.getViewModel().pushChannelSettings();
            }
    }
}
