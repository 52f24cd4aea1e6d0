/*
 * Dialog button handler that opens the system app-details screen for this app's package. Both
 * modes build the intent with AppLocator.appDetailsIntent and start it from the owner's activity.
 * If that fails, the error is logged instead of being thrown.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final PermissionDialogTask dialogOwner;
    public final byte mode;

    public SettingsDialogClickListener(PermissionDialogTask dialogsMgr, byte mode2) {
        this.mode = mode2;
        this.dialogOwner = dialogsMgr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                try {
                    List entries = PermissionDialogTask.entries;
                    String packageName = this.dialogOwner.activity.getPackageName();
                    // getClass throws NullPointerException on a null package name, and the
                    // surrounding catch logs it.
                    packageName.getClass();
                    Intent manageIntent = AppLocator.appDetailsIntent(packageName);
                    // Only mode 0 sets flags on the intent before starting it; the other mode
                    // starts it as built.
                    manageIntent.setFlags(268435456);
                    this.dialogOwner.activity.startActivity(manageIntent);
                } catch (Exception e) {
                    Logger.log('W', "UR-UI", "App settings open failed: %s", new Object[]{e.getMessage()});
                }
                return;
            default:
                try {
                    Context context2 = this.dialogOwner.activity;
                    List entries2 = PermissionDialogTask.entries;
                    String packageName2 = context2.getPackageName();
                    packageName2.getClass();
                    context2.startActivity(AppLocator.appDetailsIntent(packageName2));
                } catch (Exception e2) {
                    String message = e2.getMessage();
                    String str = "UR-UI";
                    // Unlike mode 0, this mode replaces a null exception message with the
                    // exception's class name before logging.
                    if (message == null) {
                        message = e2.getClass().getSimpleName();
                    }
                    Logger.log('W', str, "App info open failed: %s", new Object[]{message});
                }
                return;
        }
    }
}
