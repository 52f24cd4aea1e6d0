package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * Where a signal report is addressed: made by NotificationUtils.createSignalTarget for the app, it
 * rides along with the SignalReport for the sync runner.
 */
public final class SignalTarget {
    public final RadioApp app;

    public SignalTarget(RadioApp app) {
        this.app = app;
    }
}
