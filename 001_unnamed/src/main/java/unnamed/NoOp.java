package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The negative button of the network connect dialog while a connection exists: kind 1 cancels a
 * connection still being set up, kind 2 ends an established one. Both end the voice session the
 * way a user disconnect does (Controller.shutdown: no reconnect follows).
 */
public final class NoOp implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Activity activity;

    public NoOp(Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Controller controller = AppLocator.getApp(this.activity).getVoipController();
        switch (this.kind) {
            case 1:
                Logger.log('I', "UR-UI", "Connect cancelled from the dialog");
                controller.shutdown();
                return;
            default:
                Logger.log('I', "UR-UI", "Disconnect from the dialog");
                controller.shutdown();
                return;
        }
    }
}
