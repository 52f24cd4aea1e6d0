package unnamed;

import android.widget.Spinner;
import android.widget.TextView;

/**
 * A dialog row action on one view. Kind 21 clears the ID field of the connect dialog (the
 * talkgroup row does the same through CallerSheetAction kind 18); kind 9 switches the channel
 * form's call-type spinner to the private-call entry (index 1, stored call type 2) once a looked-up
 * callsign is taken.
 */
public final class DialogViewAction implements Task {
    public final byte kind;
    public final Object view;

    public DialogViewAction(Object view, byte kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 9:
                ((Spinner) this.view).setSelection(1);
                return Result.UNIT;
            default:
                ((TextView) this.view).setText("");
                return Result.UNIT;
        }
    }
}
