package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

/**
 * Brings the radio link up for an activity once its permissions are granted
 * (RadioActivity.connectionHelper). target is the activity.
 */
public final class ConnectionHelper {
    public final Object target;

    public ConnectionHelper(RadioActivity target) {
        this.target = target;
    }

    /** Guess: with no radio connected yet, the tracked VoIP session is picked up again. */
    public final void connect(RadioApp app) {
        if (!app.isRadioConnected()) {
            ((RadioActivity) this.target).resumeConnection();
        }
    }
}
