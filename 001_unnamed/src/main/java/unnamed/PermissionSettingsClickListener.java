/*
 * Dialog button handler that opens a system settings screen for this app: kind 0 opens the
 * exact-alarm request screen, and any other kind opens the overlay permission screen. Each branch
 * first stores a flag that the prompt was shown, then starts the settings activity, and logs a
 * warning instead of throwing if that fails.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tordavio.radio.RadioApp;

import java.util.Objects;

public final class PermissionSettingsClickListener implements DialogInterface.OnClickListener {

    public final byte kind;
    public final RadioApp app;
    public final PermissionDialogTask context;

    public PermissionSettingsClickListener(RadioApp app, PermissionDialogTask permissionDialogTask, byte b) {
        this.kind = b;
        this.app = app;
        this.context = permissionDialogTask;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.kind;
        PermissionDialogTask permissionDialogTask = this.context;
        RadioApp radioApp = this.app;
        switch (b) {
            case 0:
                // The flag is saved before launching, so the prompt counts as shown even when the
                // screen cannot be opened.
                radioApp.putSetting(PrefKeys.EXACT_ALARM_PROMPTED, Boolean.TRUE);
                try {
                    ActivityBase activityBase = permissionDialogTask.activity;
                    // The package: URI points the settings screen at this app's own entry.
                    Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Objects.requireNonNull(Uri.parse("package:" + activityBase.getPackageName())));
                    activityBase.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Logger.log('W', "UR-UI", "Exact alarm settings failed: %s", new Object[]{e.getMessage()});
                    return;
                }
            default:
                radioApp.putSetting(PrefKeys.OVERLAY_PROMPTED, Boolean.TRUE);
                try {
                    ActivityBase activityBase2 = permissionDialogTask.activity;
                    Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Objects.requireNonNull(Uri.parse("package:" + activityBase2.getPackageName())));
                    activityBase2.startActivity(intent2);
                    return;
                } catch (Exception e2) {
                    Logger.log('W', "UR-UI", "Overlay settings failed: %s", new Object[]{e2.getMessage()});
                    return;
                }
        }
    }
}
