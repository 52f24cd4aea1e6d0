/*
 * Handles a confirm dialog's button press with one of four actions chosen by a byte: shut the
 * radio down, or record that a prompt was declined or dismissed. The pressed button is not
 * examined, so a listener does the same thing whatever button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioForegroundService;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final RadioApp app;

    public ConfirmClickListener(RadioApp app, byte action) {
        this.action = action;
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        byte act = this.action;
        RadioApp app = this.app;
        switch (act) {
            // Shutdown runs any pending action and closes the session manager. It resumes the
            // radio screen if one is set, stops and releases the Bluetooth PTT helper, clears
            // running state and stops the foreground service.
            case 0:
                RadioAction2 pendingRadioAction = app.pendingRadioAction;
                if (pendingRadioAction != null) {
                    pendingRadioAction.call();
                }

                app.getSessionManager().close();
                RadioScreen screen = app.radioScreen;
                if (screen != null) {
                    screen.onResume();
                }
                app.getBtPtt().stopAll();
                app.getBtPtt().release();
                app.getBtPtt().activeSession = null;
                app.keepRunning = false;
                Intent intent = new Intent(app, RadioForegroundService.class);
                app.stopService(intent);
                break;
            case 1:
                app.putCache("notifications_prompt_declined", "1");
                break;
            case 2:
                app.putSetting(PrefKeys.SECONDARY_PROMPT_DISMISSED, Boolean.TRUE);
                break;
            // Any byte other than 0, 1 or 2 lands here.
            default:
                app.putSetting(PrefKeys.PRIMARY_PROMPT_DISMISSED, Boolean.TRUE);
                break;
        }
    }
}
