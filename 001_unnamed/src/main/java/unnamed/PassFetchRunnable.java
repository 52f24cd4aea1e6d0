package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * Background lookup started when the mode switches to DMR (DialogClickListener5): reads the value
 * saved under the channel's callsign and hands it to onPass on the UI thread (onPass stores it as
 * the channel's callsign). Guess: "pass" is the saved entry RadioApp.lookupName returns; a miss or
 * failure hands over "".
 */
public final class PassFetchRunnable implements Runnable {
    public final RadioApp app;
    public final String callsign;
    public final int channel;
    public final ActivityDialogHelper dialogHelper;
    public final Function onPass;

    public PassFetchRunnable(RadioApp app, String callsign, int channel, ActivityDialogHelper dialogHelper, Function onPass) {
        this.app = app;
        this.callsign = callsign;
        this.channel = channel;
        this.dialogHelper = dialogHelper;
        this.onPass = onPass;
    }

    @Override
    public void run() {
        String value = null;
        try {
            value = app.lookupName(callsign == null ? "" : callsign);
        } catch (java.io.IOException e) {
            Logger.log('W', "UR-UI", "Pass fetch failed: %s", new Object[]{e.getClass().getSimpleName()});
        }
        final String result = value == null ? "" : value;
        dialogHelper.activity.runOnUiThread(() -> onPass.apply(result));
    }
}
