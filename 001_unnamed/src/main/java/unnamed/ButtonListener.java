package unnamed;

import android.content.DialogInterface;

import com.tordavio.radio.PairingActivity;

/**
 * Positive button of the pairing error dialog that names the callsign the code belongs to (kind 1):
 * sends the code again with switchAccount set, so pairing moves to that account. A guess from the
 * dialog (a known target callsign, a confirm and a cancel button) and PairingActivity.submit's flag.
 */
public final class ButtonListener implements DialogInterface.OnClickListener {
    public final PairingActivity activity;
    public final byte kind;

    public ButtonListener(PairingActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1:
                this.activity.submit(true);
                return;
            default:
                throw new IllegalArgumentException("ButtonListener kind " + this.kind);
        }
    }
}
