/*
 * A Task that installs a loaded satellite, its TLE elements and its transmitter list into a
 * PassPrefs screen and refreshes the screen. call stores the data, shows a location description,
 * and restores the selected transmitter and passband progress from the saved bundle. It then
 * refreshes status and list and posts the refresh task. If tuning was engaged, it restarts the
 * polling scheduler, and a null observer location ends in an error prompt.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public final class StatePresenter implements Task {
    /**
     * The observer position, described in the status view and checked for null at the end of call.
     */
    public final ObserverPosition defaultTransmitter;
    public final Transmitter fallback;
    /**
     * Stored as passPrefs.passWindow.
     */
    public final SatellitePass listener;
    public final PassPrefs passband;
    /**
     * Holds the TleElements stored as passPrefs.tle; the Satellite itself is in state.
     */
    public final TleElements satelliteConfig;
    public final Satellite state;
    public final ArrayList transmitters;

    public StatePresenter(PassPrefs passPrefs, Satellite satelliteConfig, TleElements tleElements, ArrayList arrayList, ObserverPosition defaultTransmitter, Transmitter fallback, SatellitePass listener) {
        this.passband = passPrefs;
        this.state = satelliteConfig;
        this.satelliteConfig = tleElements;
        this.transmitters = arrayList;
        this.defaultTransmitter = defaultTransmitter;
        this.fallback = fallback;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        String description;
        PassPrefs passPrefs = this.passband;
        Satellite satelliteConfig = this.state;
        passPrefs.satellite = satelliteConfig;
        passPrefs.tle = this.satelliteConfig;
        ArrayList arrayList = this.transmitters;
        passPrefs.transmitters = arrayList;
        Context requireContext = passPrefs.requireContext();
        ObserverPosition observerLocation = this.defaultTransmitter;
        String describeLocation = RadioHelpers.describeLocation(requireContext, observerLocation);
        TextView textView = passPrefs.statusView;
        if (textView != null) {
            // A null description sets empty text and the view is hidden (8 is GONE); otherwise it
            // is shown (0 is VISIBLE).
            if (describeLocation == null) {
                description = "";
            } else {
                description = describeLocation;
            }
            textView.setText(description);
        }
        textView = passPrefs.statusView;
        if (textView != null) {
            textView.setVisibility(describeLocation != null ? 0 : 8);
        }
        BaseBundle bundle = passPrefs.savedState;
        // With no bundle, index -1 is looked up; whenever the lookup gives null, fallback becomes
        // the selection.
        Transmitter passEntry = (Transmitter) ListUtils.getOrNull(bundle != null ? bundle.getInt("state_transmitter_index", -1) : -1, arrayList);
        if (passEntry == null) {
            passEntry = this.fallback;
        }
        passPrefs.selectedTransmitter = passEntry;
        passPrefs.passWindow = this.listener;
        textView = passPrefs.titleView;
        if (textView != null) {
            textView.setText(satelliteConfig.name);
        }
        passPrefs.updateTransmitter();
        if (bundle != null) {
            ProgressBar progressBar = passPrefs.passbandSeek;
            if (progressBar != null) {
                // The saved progress is restored only when a bundle exists, keeping the bar's
                // current value if the key is absent.
                progressBar.setProgress(bundle.getInt("state_passband_progress", progressBar.getProgress()));
            }
        }
        // The saved bundle is consumed here, so a later call restores nothing.
        passPrefs.savedState = null;
        passPrefs.refreshStatus();
        passPrefs.refreshList();
        passPrefs.mainHandler.post(passPrefs.refreshTask);
        // tuneEngaged is cleared before restarting, start gets freshly built tune parameters, and
        // the button is updated whether or not a scheduler exists.
        if (passPrefs.tuneEngaged) {
            passPrefs.tuneEngaged = false;
            PollingScheduler pollingScheduler = passPrefs.getScheduler();
            if (pollingScheduler != null) {
                pollingScheduler.start(passPrefs.buildTuneParams());
            }
            passPrefs.updateTuneButton();
        }
        if (observerLocation == null) {
            // The prompt comes after the rest of the screen is populated; the integers are
            // resource ids and the action wraps PassPrefsTask mode 4.
            passPrefs.showError(2131821922, 2131820986, new EmptyAction(2131820676, new PassPrefsTask(passPrefs, (byte) 4)));
        }
        return Result.UNIT;
    }
}
