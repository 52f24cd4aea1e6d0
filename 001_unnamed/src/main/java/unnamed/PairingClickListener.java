/*
 * Sends clicks from PairingActivity views and dialog buttons to one of three actions chosen by the
 * kind byte. Kind 0 submits with false. Kind 1 opens one fixed portal page, and every other kind
 * opens a second one.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.tordavio.radio.PairingActivity;

public final class PairingClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    public final byte $kind;
    public final PairingActivity $activity;


    @Override
    public void onClick(View it) {
        switch (this.$kind) {
            case 0: {
                int sentinel = PairingActivity.DEFAULT_VALUE;
                // The false argument is the only difference between this button and any other
                // submit path in PairingActivity.
                this.$activity.submit(false);
                return;
            }
            case 1: {
                PairingActivity pairingActivity = this.$activity;
                int sentinel = PairingActivity.DEFAULT_VALUE;
                pairingActivity.openPortal("https://my.portal.example/user-devices.php");
                return;
            }
            default: {
                PairingActivity pairingActivity2 = this.$activity;
                int sentinel = PairingActivity.DEFAULT_VALUE;
                pairingActivity2.openPortal("https://my.portal.example/core-register.php");
                return;
            }
        }
    }

    /** The same action from a dialog button (the link code's confirm dialog). */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passing a null view works because no branch reads its argument.
        onClick((View) null);
    }

    /**
     * The kind is fixed at construction. Every value other than 0 and 1 takes the default branch.
     */
    public PairingClickListener(PairingActivity activity, byte kind) {
        this.$kind = kind;
        this.$activity = activity;
    }
}
