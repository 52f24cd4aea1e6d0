package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error a dialog's text field shows as soon as the user edits it again, so a rejected
 * entry (the API key field of the prediction source dialog is kind 6) does not keep its message
 * while it is being corrected.
 */
public final class ErrorResetWatcher implements TextWatcher {
    public final TextInputLayout layout;
    public final byte kind;

    public ErrorResetWatcher(TextInputLayout layout, byte kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.layout.setError(null);
    }
}
