package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tordavio.radio.R;

/**
 * The actions offered for one heard transmission (OperationDialogs.showOperationDialog): titled
 * with the caller's callsign; "Look up" hands the callsign to the screen's look-up action.
 */
public final class OperationDialog extends AlertDialog {
    public final String callsign;
    public final Transform onLookUp;

    public OperationDialog(Context context, String callsign, Transform onLookUp) {
        super(context);
        this.callsign = callsign;
        this.onLookUp = onLookUp;
        setTitle(callsign);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_look_up),
                (dialog, which) -> onLookUp.apply(callsign));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (dialog, which) -> dialog.dismiss());
    }
}
