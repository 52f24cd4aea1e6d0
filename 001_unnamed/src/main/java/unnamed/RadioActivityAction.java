package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The radio screen's handlers for the notification actions, kept by UpdateController(RadioActivity)
 * in table (kind 7), owner (kind 9) and store (kind 10); RadioActivity registers them as
 * RadioApp.primaryTrigger (STOP_TX), secondaryTrigger (RECONNECT) and tertiaryTrigger
 * (RETRY_RF_MODULE) while it exists. Guess: kind order = trigger order.
 */
public final class RadioActivityAction implements ActionTrigger {
    public final UpdateController owner;
    public final byte kind;

    public RadioActivityAction(UpdateController owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void fire() {
        RadioActivity activity = (RadioActivity) this.owner.host;
        switch (this.kind) {
            case 7:
                // Whichever PTT source keys the radio from this screen lets go.
                activity.hardwareKeyReceiver.releaseOwner("released_stop_tx");
                return;
            case 9:
                // Fired off the UI thread by the receiver, while the screen may be finishing:
                // unless connected, the networks load again and reconnect to the stored choice
                // (RadioActivityTask's default kind; guess: kind 4).
                activity.runOnUiThread(new RadioActivityTask(activity, (byte) 4));
                return;
            case 10:
                // As the face's "Try again" on the RF module dialog.
                new ActionTask(activity.getViewModel(), (byte) 0).call();
                return;
            default:
                throw new IllegalStateException("RadioActivityAction kind " + this.kind);
        }
    }
}
