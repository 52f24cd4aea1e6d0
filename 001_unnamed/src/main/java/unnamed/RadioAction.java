/*
 * Runs one of two RadioActivity actions, chosen by kind, and returns UNIT for both.
 */
package unnamed;

import android.content.Intent;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.TermsConsentActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class RadioAction implements Task {

    public final byte kind;
    public final RadioActivity activity;

    public RadioAction(RadioActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        // Kind 0 opens the terms consent screen. Any other kind restarts the face fragment's retry
        // countdown if that fragment exists; otherwise it flushes telemetry through the app found
        // from the activity.
        if (this.kind == 0) {
            Intent intent = new Intent(this.activity, TermsConsentActivity.class);
            this.activity.startActivity(intent);
            return RadioUtils2.UNIT;
        } else {
            RadioFaceFragment fragment = this.activity.faceFragment;
            if (fragment != null) {
                fragment.startRetryCountdown();
            } else {
                AppLocator.getApp(this.activity).flushTelemetry();
            }
            return RadioUtils2.UNIT;
        }
    }
}
