/*
 * Handles the outcome of an RF diagnostics step. On success with an activity, it clears two stored
 * settings, flushes telemetry, then either marks the tune cache dirty or starts a tune. If the
 * fragment is still added and active, a success schedules a follow-up after three seconds, and a
 * failure shows a message with the retry count.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.Iterator;

public final class RadioResultTask implements Runnable {
    public final boolean success;
    public final TuningParams activityRef;
    public final RfDiagnosticsFragment fragment;
    public final int retryCount;
    public final RunboRfController listener;
    public final DcCorrection callback;

    public RadioResultTask(boolean z, TuningParams activityRef, RfDiagnosticsFragment fragment, int i, RunboRfController controller, DcCorrection correction) {
        this.success = z;
        this.activityRef = activityRef;
        this.fragment = fragment;
        this.retryCount = i;
        this.listener = controller;
        this.callback = correction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = this.success;
        TuningParams activityRef = this.activityRef;
        RfDiagnosticsFragment fragment = this.fragment;
        int i = this.retryCount;
        RunboRfController controller = this.listener;
        DcCorrection correction = this.callback;
        // Presence is captured before the settings and tuning work runs, and it gates only the
        // fragment follow-up.
        boolean present = fragment.isAdded() && fragment.active;
        if (z && activityRef != null) {
            RadioActivity radioactivity = (RadioActivity) activityRef;
            RadioApp app = AppLocator.getApp(radioactivity);
            Iterator iterator = CollectionUtils2.listOf(new IntCodec[]{PrefKeys.first, PrefKeys.second}).iterator();
            while (iterator.hasNext()) {
                // Each key is first set to 0 and then removed from the preferences.
                PrefOption preference = (IntCodec) iterator.next();
                app.putSetting(preference, 0);
                app.preferences.remove(preference.key);
            }
            app.flushTelemetry();
            SatelliteAutoTune instantTuneHandler = radioactivity.satelliteAutoTune;
            ChannelSlot instantTuneCache = instantTuneHandler.tuneCache;
            // When the cache already holds a mode or an analog channel, it is only flagged.
            // Otherwise a tune starts only if a screen exists, the device is present and the
            // screen is connected.
            if (instantTuneCache.mode != null || instantTuneCache.analogChannel != null) {
                instantTuneCache.dirty = true;
            } else {
                try {
                    RadioScreen screen = AppLocator.getApp(instantTuneHandler.activity).radioScreen;
                    if (screen != null && AppLocator.getApp(instantTuneHandler.activity).hasRadioDevice && screen.isConnected()) {
                        instantTuneHandler.startTune();
                    }
                } catch (Exception e) {
                    // Failures are logged as warnings, using the message or else the exception's
                    // simple class name, and are not rethrown.
                    String m = e.getMessage();
                    Logger.log('W', "UR-UI", "RF diagnostics late correction program failed: %s", new Object[]{m == null ? e.getClass().getSimpleName() : m});
                }
            }
        }
        if (present) {
            if (z) {
                TaggedTask2 taggedTask = new TaggedTask2(fragment, controller, i, correction);
                // The follow-up is posted on the fragment's main handler with a 3000 ms delay and
                // carries the retry count.
                fragment.mainHandler.postDelayed(new ScheduledTask(i, fragment, taggedTask, (byte) 9), 3000L);
            } else {
                // On failure, the fragment shows a fixed string resource with the retry count.
                String message = fragment.getString(2131820816);
                message.getClass();
                fragment.showResult(message, i);
            }
        }
    }
}
