/*
 * Handles the confirm button of one of three input dialogs, picked by kind: adding a reflector
 * entry typed into an auto-complete field, validating and saving a time offset, or validating and
 * saving a radio ID. The generic Object slots from the constructor are cast to different types in
 * each branch, so a caller must pass the types its kind expects or the click throws
 * ClassCastException. Bad input is reported as a toast or as an error on the text layout, and the
 * dialog is dismissed directly only where a value is saved at once.
 */
package unnamed;

import com.tordavio.radio.R;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;

public final class InputClickListener implements View.OnClickListener {
    public final EditText input;
    public final Object context;
    public final Object owner;
    public final KeyEvent.Callback sink;
    public final Object extra;
    /**
     * 0 handles the reflector entry, 1 the time offset, and any other value the radio ID.
     */
    public final byte kind;

    public InputClickListener(EditText input, Object context, Object owner, Object extra, KeyEvent.Callback sink, byte kind) {
        this.kind = kind;
        this.input = input;
        this.context = context;
        this.owner = owner;
        this.extra = extra;
        this.sink = sink;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                AutoCompleteTextView autoComplete = (AutoCompleteTextView) input;
                ValueHolder logSink = (ValueHolder) context;
                RadioActivity activity = (RadioActivity) owner;
                PassPredictionState format = (PassPredictionState) extra;
                LinearLayout container = (LinearLayout) sink;
                // Trims the text first; blank input is ignored without any message.
                String text = TextUtils2.trim(autoComplete.getText().toString()).toString();
                if (!text.isEmpty()) {
                    // The text is parsed together with the string held in logSink; null, zero or a
                    // negative result counts as not recognized.
                    Integer idx = ArrayMapper.parseNumber(text, (String) logSink.value);
                    if (idx == null || idx <= 0) {
                        Toast.makeText(activity, R.string.reflector_not_recognized_alert, Toast.LENGTH_SHORT).show();
                    } else {
                        AppConfig.addEntry(format, activity, container, idx, ArrayMapper.parsePrefix(text));
                        // The field is cleared only after a successful add, so unrecognized text
                        // stays in place for editing.
                        autoComplete.setText("");
                    }
                }
                break;
            }
            case 1: {
                TextInputEditText timeInput = (TextInputEditText) input;
                TextInputLayout timeLayout = (TextInputLayout) context;
                AppContext context = (AppContext) owner;
                RadioSettingsFragment owner = context.fragment;
                IntCodec intCodec = (IntCodec) extra;
                AppAlertDialog dialog = (AppAlertDialog) sink;
                Editable editable = timeInput.getText();
                String raw = editable != null ? editable.toString() : null;
                Object res;
                // A null editable is treated as an empty string; empty or non-numeric text gives
                // null, which becomes EmptyValue.
                Long ms = IntParser.toLongOrNull(TextUtils2.trim(raw != null ? raw : "").toString());
                EmptyValue empty = EmptyValue.INSTANCE;
                OutOfRangeValue outOfRange = OutOfRangeValue.INSTANCE;
                // Values from -100000 to 100000 are accepted, and both int casts stay in range.
                // Within -2000 to 2000 the value is applied at once: 1500 becomes a SmallValue.
                // Beyond that it needs confirmation: 5000 becomes a Confirmation. Anything outside
                // the range, such as 150000, becomes OutOfRangeValue.
                if (ms != null && ms >= -100000L && ms <= 100000L) {
                    if (ms >= -2000L && ms <= 2000L) {
                        res = new SmallValue((int) ms.longValue());
                    } else {
                        res = new Confirmation((int) ms.longValue());
                    }
                } else if (ms == null) {
                    res = empty;
                } else {
                    res = outOfRange;
                }
                // EmptyValue and OutOfRangeValue are single shared instances, so equals identifies
                // them here.
                if (res.equals(empty)) {
                    timeLayout.setError(owner.getString(R.string.input_number_alert));
                } else if (res.equals(outOfRange)) {
                    timeLayout.setError(owner.getString(R.string.time_range_alert, -100000, 100000));
                } else if (res instanceof Confirmation) {
                    final Confirmation confirm = (Confirmation) res;
                    final int ms2 = confirm.hz;
                    // The task runs only when Yes is pressed; No has no listener, so the input
                    // dialog stays open for another value.
                    DeferredTask task = new DeferredTask(context, intCodec, confirm, dialog, (byte) 2);
                    Dialogs provider = owner.dialogRegistry;
                    AlertBuilder builder = new AlertBuilder(owner.requireContext());
                    builder.setTitle(R.string.alert);
                    String confirmMsg = owner.getString(R.string.time_confirmation, Integer.valueOf(ms2));
                    ((AlertParams) builder.target).message = confirmMsg;
                    builder.setPositiveButton(R.string.yes, new DialogClickListener(task, (byte) 10));
                    builder.setNegativeButton(R.string.no, null);
                    provider.show(builder);
                } else if (res instanceof SmallValue) {
                    SmallValue small = (SmallValue) res;
                    context.setValue(intCodec, small.value);
                    // Saves the value first, then closes the input dialog.
                    NotificationUtils.dismissIfAttached(dialog);
                } else {
                    // Every path above sets res to one of the four handled kinds, so this branch
                    // is not reached.
                    Errors.noWhenBranchMatched();
                }
                break;
            }
            default: {
                TextInputLayout layout = (TextInputLayout) context;
                RadioSettingsRow row = (RadioSettingsRow) owner;
                RadioApp app = (RadioApp) extra;
                AppAlertDialog dialog = (AppAlertDialog) sink;
                String text = input.getText().toString();
                // A null result means the text is not a valid radio ID; the dialog then stays open
                // with an error.
                String valid = BaseCallAction.parseRadioId(text);
                if (valid == null) {
                    layout.setError(row.fragment.getString(R.string.radio_id_parse_alert));
                } else {
                    app.putSetting(PrefKeys.RADIO_ID, valid);
                    // Stores source 1 next to the ID before updating the row's status text, so the
                    // text reflects both settings.
                    app.putSetting(PrefKeys.RADIO_ID_SOURCE, 1);
                    row.updateStatusText();
                    NotificationUtils.dismissIfAttached(dialog);
                }
                break;
            }
        }
    }
}
