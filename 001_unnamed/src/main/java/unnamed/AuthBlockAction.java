package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioApp;

/**
 * The queued "auth_block" prompt (AppController.checkAuthBlock): tells why the server refuses this
 * device or account (app.authBlock) in a dialog; the prompt queue goes on when it is dismissed.
 * Nothing here lifts the block.
 */
public final class AuthBlockAction implements ResultCallback4 {
    public final RadioApp app;
    public final UpdateController helper;

    public AuthBlockAction(RadioApp app, UpdateController helper) {
        this.app = app;
        this.helper = helper;
    }

    @Override
    public final void onResult(Task complete) {
        AuthBlockReason reason = this.app.authBlock;
        if (reason == null || !this.helper.isActivityAlive()) {
            complete.call();
            return;
        }
        int title;
        int message;
        switch (reason.ordinal()) {
            case 0:
                title = R.string.overlay_blocked_account_title;
                message = R.string.overlay_blocked_account_body;
                break;
            case 1:
                title = R.string.overlay_blocked_device_title;
                message = R.string.overlay_blocked_device_body;
                break;
            default:
                title = R.string.overlay_blocked_repair_title;
                message = R.string.overlay_blocked_repair_body;
                break;
        }
        AlertBuilder builder = new AlertBuilder((Activity) this.helper.host);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        ((AlertParams) builder.target).onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                complete.call();
            }
        };
        builder.show();
    }
}
