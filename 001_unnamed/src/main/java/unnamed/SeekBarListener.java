/*
 * One listener class serves two seek bars, told apart by mode. In mode 0, letting go of the bar
 * pushes new tuning parameters to an active polling scheduler and polls at once. In any other
 * mode, while a pass simulation runs, dragging moves the simulated time and refreshes the
 * position.
 */
package unnamed;

import android.widget.SeekBar;

import java.util.Set;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final byte mode;
    public final PassPrefs target;

    public SeekBarListener(PassPrefs target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        byte mode = this.mode;
        // getClass on bar throws NullPointerException when bar is null, which is the only effect
        // of this call.
        bar.getClass();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        byte mode = this.mode;
        bar.getClass();
        switch (mode) {
            case 0:
                Set supportedModes = PassPrefs.FM_CARRIED_MODES;
                PassPrefs prefs = this.target;
                // Null tuning parameters, or a missing or inactive scheduler, leave polling
                // unchanged.
                TaggedHolder selectedTag = prefs.buildTuneParams();
                if (selectedTag != null) {
                    PollingScheduler scheduler = prefs.getScheduler();
                    if (scheduler != null && scheduler.isActive) {
                        scheduler.lastSample = selectedTag;
                        scheduler.lastTimestamp = null;
                        scheduler.poll();
                        return;
                    }
                    return;
                }
                break;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        byte mode = this.mode;
        bar.getClass();
        switch (mode) {
            case 0:
                break;
            default:
                // Progress set from code is ignored, so only the user's drag moves the simulated
                // time.
                if (!fromUser) return;

                PassPrefs prefs = this.target;

                if (!prefs.simulating) return;

                SatellitePass pass = prefs.passWindow;
                if (pass == null) return;

                // The 1000L multiplier keeps the product a long and out of int overflow. E.g.
                // progress 90 gives aosTimeMs + 90000.
                prefs.simulatedTimeMs = pass.aosTimeMs + progress * 1000L;
                prefs.updatePosition();
                break;
        }
    }
}
