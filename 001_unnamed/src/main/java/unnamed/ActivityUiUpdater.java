/*
 * Runs one of three UI actions against the RadioActivity held in owner.first, picked by
 * $switchType. Values 0 and 1 each show a toast built from a different string resource. Any other
 * value runs the controller's auth-block and update checks, then refreshes the face fragment's
 * cancel button and status views. Every branch first checks that the activity is neither finishing
 * nor destroyed, so a run that arrives after teardown does nothing.
 */
package unnamed;

import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class ActivityUiUpdater implements Runnable {
    public final byte $switchType;
    public final AppController owner;

    public ActivityUiUpdater(AppController owner, byte $switchType) {
        this.$switchType = $switchType;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch ($switchType) {
            case 0:
                RadioActivity radioActivity = (RadioActivity) this.owner.first;
                if (!radioActivity.isFinishing() && !radioActivity.isDestroyed()) {
                    String string2 = radioActivity.getString(2131822196);
                    // getClass() acts as a null check, so a null string throws here before any
                    // toast is built.
                    string2.getClass();
                    Toast.makeText(radioActivity, string2, 0).show();
                }
                return;
            case 1:
                RadioActivity radioActivity2 = (RadioActivity) this.owner.first;
                if (!radioActivity2.isFinishing() && !radioActivity2.isDestroyed()) {
                    Toast.makeText(radioActivity2, radioActivity2.getString(2131822195), 0).show();
                }
                return;
            default:
                AppController appController = this.owner;
                RadioActivity radioActivity3 = (RadioActivity) appController.first;
                if (!radioActivity3.isFinishing() && !radioActivity3.isDestroyed()) {
                    appController.checkAuthBlock();
                    appController.checkForUpdate();
                    RadioFaceFragment radioFaceFragment2 = ((RadioActivity) appController.first).faceFragment;
                    if (radioFaceFragment2 != null) {
                        boolean z = true;
                        // The cancel button is shown only when getAppVersionInfo returns a value;
                        // a null result turns it off.
                        if (appController.getAppVersionInfo() == null) {
                            z = false;
                        }
                        radioFaceFragment2.showCancelButton = z;
                        RadioFaceViews radioFaceViews = radioFaceFragment2.viewHolder;
                        // The flag is stored even when there is no view holder; only the immediate
                        // view update is skipped while the views do not exist.
                        if (radioFaceViews != null) {
                            radioFaceFragment2.updateCancelButton(radioFaceViews);
                        }
                    }
                    RadioFaceFragment radioFaceFragment3 = radioActivity3.faceFragment;
                    if (radioFaceFragment3 != null) {
                        radioFaceFragment3.refreshStatusViews();
                    }
                }
                return;
        }
    }
}
