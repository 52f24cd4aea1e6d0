/*
 * Answers one radio-state question per instance, picked by kind, by reading its SatelliteAutoTune
 * owner, that owner's activity view model and session, and the app's radioScreen. call() works the
 * value out again on every call; resolve() returns the same value.
 */
package unnamed;

import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

/**
 * Each instance answers one question about radio state, picked by kind: 0 is connection enabled, 1
 * is the radio mode, 2 is keep-alive, 3 is link not idle, 4 is connection connected, 5 is
 * the connection itself, and any other value is the analog channel.
 */
public final class RadioStateSupplier implements Task {

    /**
     * Fixed at construction; kind 0 is tested first and any value above 5 falls to the
     * analog-channel branch.
     */
    public final byte kind;

    public final SatelliteAutoTune owner;

    @Override
    public final Object call() {
        byte i = this.kind;
        final SatelliteAutoTune radioStateSupplier = this.owner;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                // A cached channel is returned as is. Otherwise one is built from
                                // the current radio settings: start and end are converted to Hz
                                // and the owner's offset, computed from the start value, is added
                                // to both. The built channel is not stored in tuneCache, so it is
                                // rebuilt on each call while the cache is empty.
                                AnalogChannelInfo existingChannel = (AnalogChannelInfo) radioStateSupplier.tuneCache.analogChannel;
                                if (existingChannel == null) {
                                    RadioActivity radioActivity = radioStateSupplier.activity;
                                    FrequencySummary model = radioActivity.getViewModel().radioSettings;
                                    long offsetHz = radioStateSupplier.getFrequencyOffset(AppConfig.toHz(model.startValue));
                                    try {
                                        long step = AppConfig.toHz(model.startValue);
                                        long value4 = AppConfig.toHz(model.endValue);

                                        existingChannel = new AnalogChannelInfo(model.mode, model.powerLevel, model.prefixCode, model.suffixCode, model.startCode, model.endCode, model.direction, step + offsetHz, value4 + offsetHz, false);
                                    } catch (IllegalArgumentException e) {
                                        String msg = e.getMessage();
                                        Logger.log('W', "UR-UI", "FM channel rejected: %s", new Object[]{msg});
                                        Toast.makeText(radioActivity, R.string.vw_fm_rejected, 0).show();
                                        existingChannel = null;
                                    }
                                }
                                return existingChannel;
                            }
                            // May be null when the app has no radio screen.
                            return AppLocator.getApp(radioStateSupplier.activity).radioScreen;
                        }
                        final RadioScreen connection = AppLocator.getApp(radioStateSupplier.activity).radioScreen;
                        // Reports false when there is no connection at all.
                        return connection != null && connection.isConnected();
                    }
                    return radioStateSupplier.activity.getViewModel().stage != LinkMode.IDLE;
                }
                // While suspended the answer is always true. Otherwise it is true if auto-tune is
                // wanted, the audio path is TX, or the session is starting or in TX.
                if (radioStateSupplier.suspended) {
                    return true;
                }
                final boolean shouldKeepAlive = radioStateSupplier.shouldAutoTune();
                final boolean txMode = radioStateSupplier.activity.getViewModel().txState2 == AudioPath2.TX;
                final ConnectionState3 txState = radioStateSupplier.activity.getSession().machine.state;
                return shouldKeepAlive || txMode || txState == ConnectionState3.TX_STARTING || txState == ConnectionState3.TX_ACTIVE;
            }
            return radioStateSupplier.activity.getViewModel().mode;
        }
        final RadioScreen connection = AppLocator.getApp(radioStateSupplier.activity).radioScreen;
        return connection != null && connection.isEnabled();
    }

    public RadioStateSupplier(SatelliteAutoTune satelliteAutoTune, byte b) {
        this.kind = b;
        this.owner = satelliteAutoTune;
    }

    /** The supplied value; the same as call(), named for callers that compare it (e.g. to RadioMode2.FM). */
    public final Object resolve() {
        // Does not cache, so two calls can give different answers as the radio state changes.
        return call();
    }
}
