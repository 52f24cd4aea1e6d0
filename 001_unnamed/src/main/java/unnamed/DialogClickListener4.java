/*
 * Dialog button handler whose action byte picks what a click does on the helper's activity: 0
 * opens the download page, 1 runs the gated subscribe action, 2 opens the system date settings,
 * and any other byte opens notifications. The index of the clicked button is ignored.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
    public final byte action;

    public final ActivityDialogHelper context;

    public DialogClickListener4(ActivityDialogHelper context, byte action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                RadioUtils.openDownloadPage(this.context.activity);
                break;
            case 1: {
                RadioActivity current = this.context.activity;
                // runGated receives the "subscribe" key and a RadioActionHandler of kind 11 that
                // is bound to the same activity.
                StringUtils2.runGated(current, "subscribe", new RadioActionHandler(current, (byte) 11));
                break;
            }
            case 2:
                Context activity = this.context.activity;

                try {
                    activity.startActivity(new Intent("android.settings.DATE_SETTINGS"));
                } catch (ActivityNotFoundException ex) {
                    String message = ex.getMessage();
                    if (message == null) {
                        message = ex.getClass().getSimpleName();
                    }

                    Logger.log('W', "UR-UI", "Date settings unavailable: %s", new Object[]{message});
                    Toast.makeText(activity, 2131820993, 1).show();

                }
                break;
            default:
                NotificationUtils.open(this.context.activity);
        }

    }
}
