/*
 * Click handler for a SatellitePassFragment whose kind picks one of four actions: closing the
 * overlay, toggling whether hidden entries are included, requesting location permission, or
 * starting a satellite sync in the background. Parts that need the controller or a view are
 * skipped when that reference is null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.RadioApp;

public final class FragmentClickListener implements View.OnClickListener {
    public final SatellitePassFragment field;
    public final byte kind;

    public FragmentClickListener(SatellitePassFragment fragment, byte kind) {
        this.kind = kind;
        this.field = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SatelliteController controller = this.field.listener;
                if (controller != null) {
                    ((SatelliteControllerImpl) controller).activity.hideOverlay();
                }
                break;
            case 1:
                // The old flag is kept in z so the label is chosen from it after the flip: when z
                // was false the flag becomes true and the first string resource is shown.
                boolean z = this.field.includeHidden;
                this.field.includeHidden = !z;
                TextView textView = this.field.locationText;
                if (textView != null) {
                    textView.setText(!z ? 2131821040 : 2131821046);
                }
                TextView textView2 = this.field.locationText;
                if (textView2 != null) {
                    // Styling uses the new flag value, read back from the fragment after the
                    // toggle.
                    UiUtils.applyState(textView2, this.field.includeHidden, this.field.requireContext());
                }
                // Filters are reapplied last, once flag, label and style are updated.
                this.field.applyFilters(true);
                break;
            case 2:
                SatelliteController controller2 = this.field.listener;
                if (controller2 != null) {
                    BaseCallAction.requestPermission(((SatelliteControllerImpl) controller2).activity, AppPermission.LOCATION);
                }
                break;
            default:
                // Default kind: the sync starts only when the tuning controller returns a
                // repository.
                RadioApp app = AppLocator.getApp(this.field.requireContext());
                SatelliteRepository satelliteRepository = app.tuningController.getSession();
                // Without a repository a warning is logged and the empty text shows one message;
                // otherwise it shows another and the work is queued on the app's background
                // worker.
                if (satelliteRepository == null) {
                    Logger.log('W', "UR-UI", "Satellite browser sync: no satellite repository");
                    TextView textView3 = this.field.emptyText;
                    if (textView3 != null) {
                        textView3.setText(2131821914);
                    }
                } else {
                    TextView textView4 = this.field.emptyText;
                    if (textView4 != null) {
                        textView4.setText(2131821915);
                    }
                    app.bgWorker.execute(new BackgroundTask(satelliteRepository, this.field, (byte) 2));
                }
                break;
        }
    }
}
