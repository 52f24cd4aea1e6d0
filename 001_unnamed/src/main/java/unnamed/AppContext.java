/*
 * Keeps two integer settings, keyed by the primary and secondary IntCodec, in one
 * insertion-ordered map and mirrors them into a left value view, a right value view and a summary
 * line. bindState fills the map from a settings map, using each codec's default for a missing key.
 * setValue and the correction dialog write single values. Every write goes through storeAndShow,
 * so the map and the three text views stay in step. Only setValue also reports the change to the
 * fragment's RadioActivity listener. setupThemePicker wires the decrement and increment buttons
 * each time the row is set up.
 */
package unnamed;

import com.tordavio.radio.R;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class AppContext extends PreferenceItemHolder {
    /**
     * Drives the status view and text found under the row, with the anti-restart string as its
     * prompt and a ValueAction with code 0 bound to this holder.
     */
    public final RadioUiHelper editor;
    public final TextView summaryView;
    /**
     * Current value per IntCodec; the dialog reads it to prefill its field and storeAndShow reads
     * it to build the summary.
     */
    public final LinkedHashMap values;
    public final View divider;
    public final TextView leftValueView;
    public final TextView rightValueView;
    public boolean edited;

    public AppContext(RadioSettingsFragment fragment, View view) {
        super(fragment, view);

        View statusView = view.findViewById(R.id.afantistatus);

        View statusTextField = view.findViewById(R.id.antistatus);
        TextView statusText = (TextView) statusTextField;

        String prompt = fragment.getString(R.string.anti_restart);

        this.editor = new RadioUiHelper(statusView, statusText, prompt, new ValueAction(this, (byte) 0));

        View summaryField = view.findViewById(R.id.danti_restart);
        this.summaryView = (TextView) summaryField;

        View dividerField = view.findViewById(R.id.div2);
        this.divider = dividerField;

        View leftField = view.findViewById(R.id.val1);
        this.leftValueView = (TextView) leftField;

        View rightField = view.findViewById(R.id.val2);
        this.rightValueView = (TextView) rightField;

        this.values = new LinkedHashMap();
    }

    @Override
    public final void bindState(Map map) {
        // Primary is stored before secondary, so on a first bind the summary briefly uses 0 for
        // the secondary until the second pass stores it.
        Iterator it = CollectionUtils2.listOf(PrefKeys.primaryKey, PrefKeys.secondaryKey).iterator();
        while (it.hasNext()) {
            IntCodec key = (IntCodec) it.next();
            Integer num = (Integer) map.get(key.key);
            // A key missing from the map takes the codec's default; values are stored and shown
            // without notifying the listener.
            storeAndShow(key, num != null ? num.intValue() : ((Number) key.defaultValue).intValue());
        }
    }

    @Override
    public final void setupThemePicker() {
        RadioApp app = AppLocator.getApp(this.fragment.getActivity());

        View content = this.rootView;

        // The row is made visible only when the app reports a radio device; otherwise its
        // visibility is left as it was.
        if (app.hasRadioDevice) {
            content.setVisibility(0);
        }

        TextView hintView = (TextView) content.findViewById(R.id.textView6);
        // The hint depends on whether the current driver reports a configuration
        RadioScreen driver = app.radioScreen;
        hintView.setText((driver != null ? driver.getConfig() : null) != null ? 2131821962 : 2131821961);

        // Each setup clears the edited flag, hides the divider and refreshes the status text with
        // false.
        this.edited = false;
        this.divider.setVisibility(8);

        RadioUiHelper editor = this.editor;
        editor.updateStatusText(false);

        View decButton = content.findViewById(R.id.decfr);

        // The decrement and increment buttons each get a ValueAction bound to this holder, with
        // codes 1 and 2, wrapped in a ClickAdapter and marked as buttons through RadioUtils.
        ValueAction decAction = new ValueAction(this, (byte) 1);
        android.view.View btn = (View) decButton;
        btn.setOnClickListener(new ClickAdapter(decAction, (byte) 0));
        RadioUtils.markAsButton(btn);

        View incButton = content.findViewById(R.id.incfr);

        ValueAction incAction = new ValueAction(this, (byte) 2);
        android.view.View btn2 = (View) incButton;
        btn2.setOnClickListener(new ClickAdapter(incAction, (byte) 0));
        RadioUtils.markAsButton(btn2);
    }

    /**
     * Stores and shows the value, then passes the codec's key and the value to the listener's
     * onSettingChanged; with no listener the change is only stored and shown.
     */
    public final void setValue(IntCodec key, int value) {
        storeAndShow(key, value);

        RadioActivity listener = (RadioActivity) this.fragment.listener;
        if (listener != null) {
            String settingKey = key.key;
            listener.onSettingChanged(settingKey, value);
        }
    }

    public final void showCorrectionDialog(IntCodec intCodec, int i) {
        RadioSettingsFragment radioSettingsFragment = this.fragment;
        Dialogs dialogs = radioSettingsFragment.dialogRegistry;
        AlertBuilder alertBuilder = new AlertBuilder(radioSettingsFragment.getActivity());
        alertBuilder.setTitle(i);
        AlertParams alertParams = (AlertParams) alertBuilder.target;
        alertParams.view = null;
        alertParams.viewLayoutResId = R.layout.dialog_input_number;
        // The positive button gets no listener here; its listener is attached after show through
        // getButton(-1), once the button view exists.
        alertBuilder.setPositiveButton(R.string.ok, (android.content.DialogInterface.OnClickListener) null);
        alertBuilder.setNegativeButton(R.string.cancel, new ClickListener2(this, intCodec, (byte) 11));
        alertBuilder.setNeutralButton(R.string.reset, (android.content.DialogInterface.OnClickListener) null);
        AppAlertDialog alertDialog = dialogs.show(alertBuilder);
        View fieldView = alertDialog.findViewById(R.id.textInput);
        if (fieldView != null) {
            TextInputLayout textInputLayout = (TextInputLayout) fieldView;
            View textView = alertDialog.findViewById(R.id.editText);
            if (textView != null) {
                TextInputEditText editText = (TextInputEditText) textView;
                textInputLayout.setHelperText(radioSettingsFragment.getString(R.string.freq_correction_digits_range, new Object[]{-100000, 100000}));
                Locale locale = Locale.US;
                Integer current = (Integer) this.values.get(intCodec);
                // Prefills with the stored value or, if none is stored, the codec's default,
                // formatted with Locale.US; for 250 the field reads "250" and the cursor goes to
                // index 3, after the last digit.
                Object[] args = {Integer.valueOf(current != null ? current.intValue() : ((Number) intCodec.defaultValue).intValue())};
                editText.setText(String.format(locale, "%d", Arrays.copyOf(args, 1)));
                CharSequence text = editText.getText();
                int length = text != null ? text.length() : 0;
                editText.setSelection(length);
                View button = alertDialog.getButton(-1);
                button.setOnClickListener(new InputClickListener(editText, textInputLayout, this, intCodec, alertDialog, (byte) 1));
            } else {
                // If either view is missing, an error is reported and the already shown dialog
                // keeps a positive button with no listener.
                Errors.report("frequency correction dialog has no text field");
            }
        } else {
            Errors.report("frequency correction dialog has no field");
        }
    }

    public final void storeAndShow(IntCodec intCodec, int i) {
        this.values.put(intCodec, Integer.valueOf(i));
        TextView leftValueView = this.leftValueView;
        // Only the primary key goes to the left view; any other codec, including the secondary, is
        // shown on the right.
        if (!RadioHelpers.safeEquals(intCodec, PrefKeys.primaryKey)) {
            leftValueView = this.rightValueView;
        }
        leftValueView.setText(this.fragment.getString(R.string.primary_freq_value, new Object[]{Integer.valueOf(i)}));
        TextView textView = this.summaryView;
        RadioSettingsFragment fragment = this.fragment;
        // A key not yet in the map counts as 0 here, not as the codec default; primary 5 with no
        // secondary stored gives a summary built from 5 and 0.
        Integer primary = (Integer) this.values.get(PrefKeys.primaryKey);
        int primaryValue = primary != null ? primary.intValue() : 0;
        Integer secondary = (Integer) this.values.get(PrefKeys.secondaryKey);
        int secondaryValue = secondary != null ? secondary.intValue() : 0;
        textView.setText(fragment.getString(R.string.scanning_info, primaryValue, secondaryValue));
    }
}
