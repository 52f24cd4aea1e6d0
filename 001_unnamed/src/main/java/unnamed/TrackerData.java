package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * What the tracker loads in the background for one satellite: the catalog entry, its parsed TLE,
 * its transmitters and the pass to follow (null when none is known). call() puts it on the tracker,
 * on the main thread: the transmitter and passband saved with the fragment are restored, or the
 * first tunable transmitter is picked.
 */
public final class TrackerData implements Task {
    public final PassPrefs fragment;
    public final Satellite satellite;
    public final TleElements tle;
    public final List transmitters;
    public final SatellitePass pass;

    public TrackerData(PassPrefs fragment, Satellite satellite, TleElements tle, List transmitters, SatellitePass pass) {
        this.fragment = fragment;
        this.satellite = satellite;
        this.tle = tle;
        this.transmitters = transmitters;
        this.pass = pass;
    }

    @Override
    public Object call() {
        PassPrefs fragment = this.fragment;
        fragment.trackerData = this;
        fragment.satellite = satellite;
        fragment.tle = tle;
        fragment.transmitters = transmitters;
        fragment.passWindow = pass;
        Bundle state = fragment.savedState;
        int index = state != null ? state.getInt("state_transmitter_index", -1) : -1;
        Transmitter selected = null;
        if (index >= 0 && index < transmitters.size()) {
            selected = (Transmitter) transmitters.get(index);
        } else {
            for (Object item : transmitters) {
                if (ChannelHelper.checkTuneBlock((Transmitter) item) == null) {
                    selected = (Transmitter) item;
                    break;
                }
            }
            if (selected == null && !transmitters.isEmpty()) {
                selected = (Transmitter) transmitters.get(0);
            }
        }
        fragment.selectedTransmitter = selected;
        View errorPanel = fragment.errorPanel;
        if (errorPanel != null) {
            errorPanel.setVisibility(8);
        }
        View plot = fragment.polarPlotView;
        if (plot != null) {
            plot.setVisibility(0);
        }
        View contentPanel = fragment.contentPanel;
        if (contentPanel != null) {
            contentPanel.setVisibility(0);
        }
        TextView simulateButton = fragment.simulateButton;
        if (simulateButton != null) {
            PassPrefs.setButtonEnabled(simulateButton, pass != null);
        }
        TextView listenButton = fragment.listenButton;
        if (listenButton != null) {
            PassPrefs.setButtonEnabled(listenButton, selected != null);
        }
        // updateTransmitter recentres a ranged passband, so the saved position is put back after.
        fragment.updateTransmitter();
        SeekBar seek = fragment.passbandSeek;
        if (seek != null && state != null && state.containsKey("state_passband_progress")) {
            seek.setProgress(state.getInt("state_passband_progress"));
        }
        fragment.updateTrack();
        fragment.updatePosition();
        // A tune request restored with the fragment is started now that its parameters exist.
        if (fragment.tuneEngaged) {
            fragment.tuneEngaged = false;
            PollingScheduler scheduler = fragment.getScheduler();
            if (scheduler != null) {
                scheduler.start(fragment.buildTuneParams());
            }
            fragment.updateTuneButton();
        }
        fragment.mainHandler.removeCallbacks(fragment.refreshTask);
        fragment.mainHandler.post(fragment.refreshTask);
        return Result.UNIT;
    }
}
