package unnamed;

import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

/**
 * The account gate of the activity's features ("Community", "Propagation", "IP Mode"): check,
 * applied to the account's settings, says whether the feature may open; a refusal is shown.
 */
public final class FeatureGate {
    public final RadioActivity activity;

    public FeatureGate(RadioActivity activity) {
        this.activity = activity;
    }

    public final boolean isAllowed(String feature, Transform check) {
        RadioSettings settings = AppLocator.getApp(this.activity).settings;
        if (settings != null && Boolean.TRUE.equals(check.apply(settings))) {
            return true;
        }
        Logger.log('I', "UR-UI", "%s refused for this account", new Object[]{feature});
        Toast.makeText(this.activity, this.activity.getString(R.string.feature_not_allowed_for_account, feature), Toast.LENGTH_LONG).show();
        return false;
    }
}
