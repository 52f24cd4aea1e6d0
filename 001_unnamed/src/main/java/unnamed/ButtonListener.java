package unnamed;

import android.content.DialogInterface;

import com.tordavio.radio.PairingActivity;

/**
 * Dialog button of the pairing screen. Kind 1 (the positive button of the "code belongs to
 * another account" prompt, TaggedTask kind 19) submits the code again, switching accounts.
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
        if (this.kind != 1) {
            Errors.noWhenBranchMatched();
        }
        this.activity.submit(true);
    }
}
