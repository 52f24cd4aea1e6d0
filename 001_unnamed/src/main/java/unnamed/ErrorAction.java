package unnamed;

import com.tordavio.radio.R;

/**
 * The button of an IP error notification: labelRes is its label. DISMISS only closes it; the
 * others open the portal, the subscription, the settings, or reconnect.
 */
public enum ErrorAction {
    DISMISS(R.string.action_dismiss),
    PORTAL(R.string.action_open),
    SUBSCRIBE(R.string.action_subscribe_now),
    SETTINGS(R.string.go_to_settings),
    RECONNECT(R.string.action_reconnect);

    public final int labelRes;

    ErrorAction(int labelRes) {
        this.labelRes = labelRes;
    }
}
