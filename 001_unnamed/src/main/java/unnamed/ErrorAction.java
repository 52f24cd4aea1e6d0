package unnamed;

import com.tordavio.radio.R;

/**
 * The button of an IP error notification: labelRes is its label. DISMISS only closes it; the
 * others open the portal, the subscription, the settings, or reconnect. CallerSheetAction kind 16
 * runs them by ordinal: the first at once, the next three past the keyguard, the last not at all.
 */
public enum ErrorAction {
    RECONNECT(R.string.action_reconnect),
    PORTAL(R.string.action_open),
    SUBSCRIBE(R.string.action_subscribe_now),
    SETTINGS(R.string.go_to_settings),
    DISMISS(R.string.action_dismiss);

    public final int labelRes;

    ErrorAction(int labelRes) {
        this.labelRes = labelRes;
    }
}
