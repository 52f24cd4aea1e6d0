/*
 * Watches the pairing-code field and submits on its own once six characters are present. Each edit
 * first hides the error view; then submit(false) runs only when the text has length 6, the
 * activity is not busy, and either unusedFlag is set or the text differs from expectedCode.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tordavio.radio.PairingActivity;

public final class PairingCodeWatcher implements TextWatcher {
    public final PairingActivity activity;
    public final String expectedCode;

    public PairingCodeWatcher(PairingActivity pairingActivity, String str) {
        this.activity = pairingActivity;
        this.expectedCode = str;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        PairingActivity pairingActivity = this.activity;
        View view = pairingActivity.textError;
        if (view != null) {
            boolean z = false;
            // 8 is View.GONE, so any earlier error message disappears as soon as the text changes.
            view.setVisibility(8);
            boolean z2 = pairingActivity.busy;
            boolean z3 = pairingActivity.unusedFlag;
            // E.g. expectedCode "123456" with unusedFlag clear: typing "123456" matches and
            // submits nothing, while "654321" submits; with unusedFlag set, any six characters
            // submit.
            if (editable != null && editable.length() == 6 && !z2 && (z3 || !RadioHelpers.safeEquals(editable.toString(), this.expectedCode))) {
                z = true;
            }
            if (z) {
                pairingActivity.submit(false);
                return;
            }
            return;
        }
        // Reached when textError is unset; RadioHelpers.throwLateinit is called with the field
        // name.
        RadioHelpers.throwLateinit("textError");
        throw null;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
