/*
 * Runs one of nine actions for a radio face fragment, chosen by a type code given at construction,
 * and returns either the fragment's host or the shared unit value. Three codes hand a numbered
 * RadioAction2 to the hosting activity, first going through keyguard dismissal when the device is
 * locked. The others refresh status views, repaint the recent callers list, show a toast and
 * release the app, or open system settings screens, logging a warning when no activity can handle
 * the intent.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class RadioFaceAction implements Task {
    public final byte type;
    public final RadioFaceFragment fragment;

    public RadioFaceAction(RadioFaceFragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0:
                // Returns the host itself, which may be null; the other cases check for that
                // before using it.
                return this.fragment.host;
            case 1:
                this.fragment.refreshStatusViews();
                return RadioUtils2.UNIT;
            case 2:
                HighlightListAdapter adapter = this.fragment.recentCallersAdapter;
                // Skips the notification when the adapter is absent or empty; otherwise every item
                // from 0 to the item count is marked changed with the sentinel payload.
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(),
                            HighlightListAdapter.PAYLOAD_SENTINEL);
                }
                return RadioUtils2.UNIT;
            case 3: {
                ContextProvider host = this.fragment.host;
                if (host != null) {
                    // The cast assumes the host is a RadioActivity; any other host type throws
                    // ClassCastException.
                    RadioActivity activity = (RadioActivity) host;
                    RadioAction2 action = new RadioAction2(activity, (byte) 26);
                    KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
                    // When the screen is locked the action is handed, with the activity, to a
                    // keyguard callback instead of running now; otherwise it runs immediately on
                    // the calling thread.
                    if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                        keyguardManager.requestDismissKeyguard(activity, new KeyguardCallback(activity, action));
                    } else {
                        action.call();
                    }
                }

                return RadioUtils2.UNIT;
            }
            case 4:
                // Shows a short toast from a string resource, then releases the app found from the
                // fragment's context; requireContext throws if the fragment is not attached.
                Toast.makeText(this.fragment.requireContext(), 2131822097, Toast.LENGTH_SHORT).show();
                AppLocator.getApp(this.fragment.requireContext()).release();
                return RadioUtils2.UNIT;
            case 5: {
                ContextProvider host = this.fragment.host;
                if (host != null) {
                    RadioActivity activity = (RadioActivity) host;
                    // Same locked-screen handling as the previous case, with action code 24.
                    RadioAction2 action = new RadioAction2(activity, (byte) 24);
                    KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
                    if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                        keyguardManager.requestDismissKeyguard(activity, new KeyguardCallback(activity, action));
                    } else {
                        action.call();
                    }
                }

                return RadioUtils2.UNIT;
            }
            case 6: {
                ContextProvider host = this.fragment.host;
                if (host != null) {
                    RadioActivity activity = (RadioActivity) host;
                    // Same locked-screen handling again, with action code 25.
                    RadioAction2 action = new RadioAction2(activity, (byte) 25);
                    KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
                    if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                        keyguardManager.requestDismissKeyguard(activity, new KeyguardCallback(activity, action));
                    } else {
                        action.call();
                    }
                }

                return RadioUtils2.UNIT;
            }
            case 7:
                try {
                    String packageName = this.fragment.requireContext().getPackageName();
                    packageName.getClass();
                    // Opens the app details screen for this package; a missing handler is logged
                    // as a warning instead of crashing.
                    this.fragment.requireContext().startActivity(AppLocator.appDetailsIntent(packageName));
                } catch (ActivityNotFoundException e) {
                    Logger.log('W', "UR-UI", "App settings unavailable: %s", new Object[]{e.getMessage()});
                }

                return RadioUtils2.UNIT;
            default:
                try {
                    // Opens the system location source settings, with the same log-and-continue
                    // handling when no activity resolves the intent.
                    this.fragment.requireContext().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                    Logger.log('W', "UR-UI", "Location settings unavailable: %s", new Object[]{e.getMessage()});
                }

                return RadioUtils2.UNIT;
        }
    }
}
