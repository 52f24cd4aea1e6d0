/*
 * Reports the outcome of a network post as a toast on the held activity. An accepted result also
 * runs the callback and, with analytics tracking set, opens a feature dialog.
 */
package unnamed;

import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

public final class ResultToastTask implements Runnable
{
    public final RadioAlertPresenter activityHolder;

    public final RegistrationResult result;
    public final String message;
    public final Task callback;
    public final boolean trackAnalytics;


    public ResultToastTask(
            RadioAlertPresenter activityHolder,
            RegistrationResult result,
            String message,
            Task callback,
            boolean trackAnalytics)
    {
        this.activityHolder = activityHolder;
        this.result = result;
        this.message = message;
        this.callback = callback;
        this.trackAnalytics = trackAnalytics;
    }


    @Override
    public void run()
    {
        RadioActivity activity = this.activityHolder.activity;
        // When the activity is finishing or destroyed, the run does nothing, so no toast, callback
        // or dialog follows.
        if (!activity.isFinishing() && !activity.isDestroyed())
        {
            var fallback = activity.getString(R.string.android_network_operation_post_error, this.message);
            var msg = this.result.describe(activity, fallback);
            // If describe returns null, the failure string is shown; the post-error string is only
            // the fallback handed to describe.
            var display = msg != null ? msg : activity.getString(R.string.android_network_operation_post_failure, this.message);

            var toast = Toast.makeText(activity, display, 0);
            toast.show();
            if (this.result == RegistrationResult.ACCEPTED) this.callback.call();

            // Only an accepted result with trackAnalytics set yields a resource id; in every other
            // case feature is null and no dialog opens.
            var feature = this.result == RegistrationResult.ACCEPTED && this.trackAnalytics ? R.string.loading : null;
            if (feature != null) FeatureNotAvailableDialog.show(activity, DialogKind.FEATURE, feature);
        }
    }


}
