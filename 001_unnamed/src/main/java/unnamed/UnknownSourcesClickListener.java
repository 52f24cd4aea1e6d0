/*
 * One class serves several dialog buttons, chosen by the action code given at construction: codes
 * 0 and 1 open the target in a browser through the owner. If the settings screen cannot be
 * started, the failure is logged, the owner's owner and store are cleared, and the owner shows its
 * confirm dialog for the target instead.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

// Handles the update dialog buttons; the default action opens the system setting that allows this app to install apps.
public final class UnknownSourcesClickListener implements DialogInterface.OnClickListener {

    public final byte action;

    public final UpdateController owner;
    public final String target;

    public UnknownSourcesClickListener(UpdateController owner, String target, byte action) {
        this.action = action;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                owner.openInBrowser(target);
                break;
            }
            case 1: {
                owner.openInBrowser(target);
                break;
            }
            default: {

                // Requires the owner's host to be an Activity; the package: URI points the
                // settings screen at this app only.
                Activity activity1 = (Activity) owner.host;
                final String location = activity1.getPackageName();
                String uri = "package:" + location;
                Uri packageUri = Uri.parse(uri);

                try { activity1.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)); }
                catch (Exception s) { final String message = s.getMessage();
                    Logger.log( 'W', "UR-UI", "Install permission settings failed: %s", new Object[]{message == null ? s.getClass().getSimpleName() : message} );
                    owner.owner = null; owner.store = null; owner.showConfirmDialog(target); }
            }
        }
    }
}
