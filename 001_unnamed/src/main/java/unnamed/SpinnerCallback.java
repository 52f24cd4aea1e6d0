package unnamed;

import android.widget.Spinner;

/**
 * Run when a number lookup of the connect dialog has its answer: moves the talkgroup-type spinner
 * to the position given by kind (0 for what the id input's autocomplete picks, 1 for a typed
 * radio id), unless the user has touched the spinner, whose choice then stands.
 */
public final class SpinnerCallback implements Task {
    public final BoolHolder userTouched;
    public final Spinner spinner;
    public final byte kind;

    public SpinnerCallback(BoolHolder userTouched, Spinner spinner, byte kind) {
        this.userTouched = userTouched;
        this.spinner = spinner;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        if (!this.userTouched.value) {
            this.spinner.setSelection(this.kind);
        }
        return Result.UNIT;
    }
}
