/*
 * Callback with three jobs that share four untyped fields whose meaning depends on the job. In
 * onResult, mode 1 offers the battery-optimisation exemption and any other mode shows a check-in
 * banner built from the subscription status; in both, the task passed in is called when the job
 * does not go ahead, so the chain of steps continues. pushHistory, used with the four-argument
 * constructor, keeps the five latest probe reports, shows the newest one alone and shows all of
 * them joined.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.List;
import java.util.Objects;

public final class RequestHandler implements ResultCallback4 {
    public final byte mode;
    public final Object callForegroundService;
    public final Object startLocationUpdates;
    public final Object animateToggle;
    public final Object second;

    /**
     * historyView is stored in animateToggle and formatter in second, the reverse of their
     * argument order; pushHistory reads them back in that same crossed way.
     */
    public RequestHandler(PowerSpectrumEstimator estimator, TextView currentView, StringFormatter formatter, TextView historyView) {
        this.mode = 0;
        this.callForegroundService = estimator;
        this.startLocationUpdates = currentView;
        this.second = formatter;
        this.animateToggle = historyView;
    }

    @Override
    public void onResult(Task z) {
        switch ((int) this.mode) {
            case 1: {
                PowerManager powerManager = (PowerManager) this.callForegroundService;
                PermissionDialogTask dialogTask = (PermissionDialogTask) this.startLocationUpdates;
                RadioApp app = (RadioApp) this.animateToggle;
                ActivityResultLauncher launcher = (ActivityResultLauncher) this.second;
                // Asks the power manager whether this app's package is already exempt from battery
                // optimisation.
                boolean ignoringBattery = powerManager.isIgnoringBatteryOptimizations(dialogTask.activity.getPackageName());

                RadioActivity activity = dialogTask.activity;
                // If the activity is finishing or destroyed, or the app is already exempt, no
                // prompt is shown and z is called straight away.
                if (activity.isFinishing() || activity.isDestroyed() || ignoringBattery) {
                    z.call();
                } else {
                    // The setting is written before the launch, so the prompt counts as shown even
                    // if the launch then fails.
                    app.putSetting(PrefKeys.batteryPromptShown, Boolean.TRUE);
                    try {
                        List requests = PermissionDialogTask.entries;
                        String packageName = activity.getPackageName();

                        packageName.getClass();
                        // The settings intent names its target app through a URI of the form
                        // package:<name>.
                        Uri uri = Objects.requireNonNull(Uri.parse("package:" + packageName));
                        Intent i = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", uri);
                        launcher.launch(i);
                    } catch (Exception e) {
                        Logger.log('W', "UR-UI", "Battery exemption request failed: %s", new Object[]{e.getMessage()});
                        z.call();
                    }
                }
                break;
            }
            default: {
                AuthStore authStore = (AuthStore) this.callForegroundService;
                RadioSettings settings = (RadioSettings) this.startLocationUpdates;
                AppController controller = (AppController) this.animateToggle;
                RadioApp app = (RadioApp) this.second;
                SubscriptionStatus status = TileLoader.getSubscriptionStatus(authStore, settings);
                // Without a status there is nothing to show, so the chain continues at once.
                if (status == null) {
                    z.call();
                    return;
                }

                RadioActivity activity = (RadioActivity) controller.first;
                ActivityRef banners = activity.messageRef;


                int n3 = 2131689481;

                Resources r = activity.getResources();
                // The offline-day count both chooses the plural form and fills it in, so 3 days
                // picks the form for 3 with 3 put in its place.
                String daysValue = r.getQuantityString(n3, status.getOfflineDays(), status.getOfflineDays());
                daysValue.getClass();
                String bannerText;
                // An Expired status uses a plain string built around the days text; ConnectWithin
                // uses a plural chosen by its own day count, with both values as arguments; any
                // other subtype goes to Errors.unreachable.
                if (status instanceof Expired) {
                    int textRes = 2131821178;
                    bannerText = activity.getString(textRes, daysValue);
                    bannerText.getClass();
                } else if (status instanceof ConnectWithin) {
                    n3 = 2131689480;
                    Object[] arr = new Object[2];
                    arr[0] = daysValue;
                    int n2 = ((ConnectWithin) status).days;
                    arr[1] = n2;
                    bannerText = r.getQuantityString(n3, n2, arr);
                    bannerText.getClass();
                } else {
                    Errors.unreachable();
                    return;
                }


                String actionData = "checkin_nudge";


                RadioAppQuery radioAppQuery = new RadioAppQuery(app, (byte) 17);

                int labelRes = 2131820609;

                RadioAppQuery radioAppQuery2 = new RadioAppQuery(app, (byte) 18);
                // The banner receives the key, the text, the label and two app queries, and z is
                // handed over too, so the banner code decides when the chain continues.
                banners.showBanner(actionData, bannerText, labelRes, radioAppQuery, z, radioAppQuery2);
                break;
            }
        }
    }

    public void pushHistory(BtPttProbeReport report) {
        PowerSpectrumEstimator estimator = (PowerSpectrumEstimator) this.callForegroundService;
        TextView c = (TextView) this.startLocationUpdates;
        StringFormatter formatter = (StringFormatter) this.second;
        TextView d = (TextView) this.animateToggle;
        // The estimator's autocorr field holds the report history as a deque.
        kotlin.collections.ArrayDeque history = (kotlin.collections.ArrayDeque) estimator.autocorr;

        // The newest report goes to the front and the back is trimmed, so at most five are kept: a
        // sixth report pushes out the oldest.
        history.addFirst(report);
        while (history.size() > 5) {
            history.removeLast();
        }

        c.setText(AppConfig.formatReport(report, formatter));
        List<BtPttProbeReport> list = ListUtils.toList(history);
        ActionRouter actionRouter = new ActionRouter(formatter, (byte) 5);
        // The kept reports, newest first, are joined with newlines, and the ActionRouter turns
        // each one into text.
        String joined = ListUtils.joinToString(list, "\n", null, actionRouter, 30);
        d.setText((CharSequence) joined);

    }

    /**
     * General constructor: the arguments go to the fields in declaration order, and the byte sets
     * the mode read by onResult.
     */
    public RequestHandler(Object owner, Object source, Object target, Object extra, byte b2) {
        this.mode = b2;

        this.callForegroundService = owner;
        this.startLocationUpdates = source;
        this.animateToggle = target;
        this.second = extra;
    }
}
