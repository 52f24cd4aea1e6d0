/*
 * Reacts to edits of a text field. After each change it parses the trimmed text as a positive
 * whole number and hands that amount, or null, to autoComplete.updateCount along with a ProbeTask
 * of kind 3. Unless either guard flag is set, it then moves the spinner to the position
 * AppConfig.positionFor gives for the untrimmed text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Spinner;

public final class AmountTextWatcher implements TextWatcher {
    public final CallsignAutoComplete autoComplete;
    public final BoolHolder firstGuard;
    public final BoolHolder secondGuard;
    public final Spinner spinner;

    public AmountTextWatcher(
            CallsignAutoComplete autoComplete,
            BoolHolder firstGuard,
            BoolHolder secondGuard,
            Spinner spinner
    ) {
        this.autoComplete = autoComplete;
        this.firstGuard = firstGuard;
        this.secondGuard = secondGuard;
        this.spinner = spinner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s != null ? s.toString() : null;
        if (str == null) {
            str = "";
        }
        Integer amount;
        Integer parsed = IntParser.toIntOrNull(TextUtils2.trim(str).toString());
        // Zero, negative and unparsable text all become null; for example "  12 " gives 12, while
        // "0" or "ab" gives null.
        if (parsed != null && parsed > 0) {
            amount = parsed;
        } else {
            amount = null;
        }
        ProbeTask task = new ProbeTask((byte) 3);
        autoComplete.updateCount(amount, task);

        Number diff;
        // A true value in either guard leaves the spinner as it is.
        if (!firstGuard.value && !secondGuard.value) {
            diff = AppConfig.positionFor(str);
        } else {
            diff = null;
        }
        if (diff != null) {
            int diffAmount = diff.intValue();
            spinner.setSelection(diffAmount);
        }
    }
}
