package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.tordavio.radio.R;

/**
 * The operations offered on a heard transmission: a dialog titled with the caller's callsign whose
 * lookup button hands the callsign to the action it was given (the transmitter list opens its QRZ
 * page; the radio face shows it). The fragment keeps each dialog shown so it is dismissed with it.
 */
public final class OperationDialog extends AlertDialog {
    public final String callsign;

    public OperationDialog(Context context, String callsign, Transform action) {
        super(context);
        this.callsign = callsign;
        setTitle(callsign);
        setButton(BUTTON_POSITIVE, context.getString(R.string.qrz_lookup), (dialog, which) -> action.apply(callsign));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }
}
