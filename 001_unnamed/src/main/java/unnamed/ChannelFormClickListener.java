/*
 * Validates and saves the channel form when the button is clicked. The RX and TX texts are parsed
 * as doubles and the trimmed talkgroup text as an int, in that order. The result is either a
 * ChannelInput or a ChannelInputError naming the first field that failed, and fields after a
 * failure are not checked. An error puts a message on that field and focuses it. A valid input
 * hides the keyboard, turns the mode spinner position into a save mode and hands everything to
 * RadioHelpers.saveChannel, either directly or after a confirmation dialog.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.tordavio.radio.RadioActivity;

/**
 * Listener: Channel Configuration Save Button.
 */
public final class ChannelFormClickListener implements View.OnClickListener {

    public final EditText rxFrequencyField;
    public final EditText txFrequencyField;
    public final AutoCompleteTextView talkgroupField;
    public final RadioActivity activity;
    public final Spinner modeSpinner;
    public final AppAlertDialog settings;
    public final PttSession saveHandler;
    public final Spinner channelSpinner;
    public final Spinner zoneSpinner;
    public final Spinner typeSpinner;
    public final CallsignAutoComplete repository;

    public ChannelFormClickListener(EditText rxFrequencyField, EditText txFrequencyField, AutoCompleteTextView talkgroupField,
            RadioActivity activity, Spinner modeSpinner, AppAlertDialog settings, PttSession saveHandler,
            Spinner channelSpinner, Spinner zoneSpinner, Spinner typeSpinner,
            CallsignAutoComplete repository) {
        this.rxFrequencyField = rxFrequencyField;
        this.txFrequencyField = txFrequencyField;
        this.talkgroupField = talkgroupField;
        this.activity = activity;
        this.modeSpinner = modeSpinner;
        this.settings = settings;
        this.saveHandler = saveHandler;
        this.channelSpinner = channelSpinner;
        this.zoneSpinner = zoneSpinner;
        this.typeSpinner = typeSpinner;
        this.repository = repository;
    }

    @Override
    public final void onClick(View v) {
        // RX and TX share this message resource, while the talkgroup field gets its own.
        Integer frequencyErrorRes = 2131822115;
        String rxText = rxFrequencyField.getText().toString();
        String txText = txFrequencyField.getText().toString();
        String talkgroupText = talkgroupField.getText().toString();
        Object parsed;
        Double rx = NumberParser.parseDoubleOrNull(rxText);
        if (rx != null) {
            double rxValue = rx;
            Double tx = NumberParser.parseDoubleOrNull(txText);
            if (tx != null) {
                double txValue = tx;
                // Only the talkgroup text is trimmed here; the frequency texts go to NumberParser
                // as typed.
                Integer talkgroup = IntParser.toIntOrNull(TextUtils2.trim(talkgroupText).toString());
                if (talkgroup != null) {
                    int talkgroupValue = talkgroup;
                    parsed = new ChannelInput(rxValue, txValue, talkgroupValue);
                } else {
                    parsed = new ChannelInputError(ChannelField.TALKGROUP);
                }
            } else {
                parsed = new ChannelInputError(ChannelField.TX);
            }
        } else {
            parsed = new ChannelInputError(ChannelField.RX);
        }
        if (parsed instanceof ChannelInputError) {
            // Mark the first invalid field with its error message and move focus to it.
            int ordinal = ((ChannelInputError) parsed).field.ordinal();
            Pair2 error;
            // Ordinal 0 selects the RX field, 1 the TX field and 2 the talkgroup field; any other
            // ordinal goes to Errors.fail() and returns without marking a field.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        Errors.fail();
                        return;
                    }
                    Integer talkgroupErrorRes = 2131822125;
                    error = new Pair2(talkgroupField, talkgroupErrorRes);
                } else {
                    error = new Pair2(txFrequencyField, frequencyErrorRes);
                }
            } else {
                error = new Pair2(rxFrequencyField, frequencyErrorRes);
            }
            EditText target = (EditText) error.first;
            target.setError(activity.getString(((Number) error.second).intValue()));
            target.requestFocus();
            return;
        }
        ChannelInput input = (ChannelInput) parsed;
        // getSystemService can return null, so the keyboard is hidden only when a manager is
        // available; the RX field's window token identifies the window.
        InputMethodManager inputMethodManager = activity.getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(rxFrequencyField.getWindowToken(), 0);
        }
        int selectedItemPosition = modeSpinner.getSelectedItemPosition();
        // Position 1 maps to mode 2, position 2 maps to mode 0, and every other position,
        // including 0, maps to mode 1.
        int saveMode = selectedItemPosition != 1 ? selectedItemPosition != 2 ? 1 : 0 : 2;
        int talkgroup = input.talkgroup;
        if (saveMode == 0) {
            // This mode asks for confirmation before saving.
            AlertBuilder builder = new AlertBuilder(activity);
            AlertParams params = (AlertParams) builder.target;
            params.title = activity.getString(2131820892);
            params.message = activity.getString(2131820836);
            builder.setPositiveButton(activity.getString(2131820635), new ApplyClickListener(settings, saveHandler, input,
                    channelSpinner, zoneSpinner, typeSpinner, saveMode, talkgroup, repository, activity));
            builder.setNegativeButton(activity.getString(2131820832), null);
            // show() returns at once, and the save happens later in ApplyClickListener, which
            // receives the same arguments as the direct call below; it runs only when the positive
            // button is pressed, because the negative button has no listener.
            builder.show();
            return;
        }
        // Modes 1 and 2 save at once without confirmation; talkgroup is passed on its own even
        // though input also holds it.
        RadioHelpers.saveChannel(settings, saveHandler, input, channelSpinner, zoneSpinner, typeSpinner, saveMode, talkgroup,
                repository, activity);
    }
}
