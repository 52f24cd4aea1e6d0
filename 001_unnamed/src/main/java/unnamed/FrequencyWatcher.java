package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Spinner;

/**
 * Watches the id field of the talkgroup dialog: while neither guard is set, a typed id moves the
 * type spinner to the kind its length gives (AppConfig.positionFor: seven or more digits a
 * private id, fewer a group). Text that is no positive number leaves the spinner alone.
 */
public final class FrequencyWatcher implements TextWatcher {
    public final BoolHolder firstGuard;
    public final BoolHolder secondGuard;
    public final Spinner spinner;

    public FrequencyWatcher(BoolHolder firstGuard, BoolHolder secondGuard, Spinner spinner) {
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
        if (firstGuard.value || secondGuard.value) {
            return;
        }
        Integer position = AppConfig.positionFor(s != null ? s.toString() : "");
        if (position != null) {
            spinner.setSelection(position.intValue());
        }
    }
}
