package unnamed;

import android.content.DialogInterface;

import com.tordavio.radio.RadioActivity;

/**
 * Positive button of the activity's confirmation dialog (RadioAction2 code 22). Kind 0 confirms
 * the teardown and runs RadioAction2 code 3 (release push-to-talk, stop polling, finish the task).
 * A guess: the dialog's texts are numeric resource ids, and teardown is the activity action that
 * such a confirm-or-cancel dialog stands in front of.
 */
public final class VerifyAccountClickListener implements DialogInterface.OnClickListener {
    public final RadioActivity activity;
    public final byte kind;

    public VerifyAccountClickListener(RadioActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                new RadioAction2(this.activity, (byte) 3).call();
                return;
            default:
                throw new IllegalArgumentException("VerifyAccountClickListener kind " + this.kind);
        }
    }
}
