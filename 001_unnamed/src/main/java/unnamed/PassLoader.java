package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the tracker's satellite in the background and hands the result to the tracker on the main
 * thread (StatePresenter binds it). The pass is the one saved with the fragment (savedAosMs), else the one it was opened for
 * (targetAosMs), else the next one; 0 stands for none. Without an observer no pass is computed.
 */
public final class PassLoader implements Runnable {
    public final SatelliteRepository repository;
    public final int noradId;
    public final PassPrefs fragment;
    public final ObserverPosition observer;
    public final long savedAosMs;
    public final long targetAosMs;

    public PassLoader(SatelliteRepository repository, int noradId, PassPrefs fragment, ObserverPosition observer,
            long savedAosMs, long targetAosMs) {
        this.repository = repository;
        this.noradId = noradId;
        this.fragment = fragment;
        this.observer = observer;
        this.savedAosMs = savedAosMs;
        this.targetAosMs = targetAosMs;
    }

    @Override
    public void run() {
        try {
            repository.startSyncIfNeeded();
            Satellite satellite = repository.dbHelper.getSatellite(noradId);
            if (satellite == null) {
                Logger.log('W', "UR-UI", "Satellite tracker: %d is not in the catalog", noradId);
                fragment.runOnUi(new PassLoadFailure(fragment));
                return;
            }
            TleElements tle = new TleElements(satellite.tleLine1, satellite.tleLine2);
            ArrayList transmitters = repository.dbHelper.getTransmitters(noradId);
            SatellitePass pass = null;
            if (observer != null) {
                List passes = repository.getPasses(noradId, observer);
                pass = passAt(passes, savedAosMs);
                if (pass == null) {
                    pass = passAt(passes, targetAosMs);
                }
                if (pass == null) {
                    pass = WindowUtils.findNextPass(passes, 0L, System.currentTimeMillis());
                }
            }
            // Without a saved choice the tracker takes the first transmitter it can tune, else the
            // first one.
            Transmitter fallback = null;
            for (Object item : transmitters) {
                if (ChannelHelper.checkTuneBlock((Transmitter) item) == null) {
                    fallback = (Transmitter) item;
                    break;
                }
            }
            if (fallback == null && !transmitters.isEmpty()) {
                fallback = (Transmitter) transmitters.get(0);
            }
            fragment.runOnUi(new StatePresenter(fragment, satellite, tle, transmitters, observer, fallback, pass));
        } catch (Throwable e) {
            String message = e.getMessage();
            Logger.log('W', "UR-UI", "Satellite tracker load failed: %s",
                    new Object[]{message == null ? e.getClass().getSimpleName() : message});
            fragment.runOnUi(new PassLoadFailure(fragment));
        }
    }

    private static SatellitePass passAt(List passes, long aosMs) {
        if (aosMs == 0L) {
            return null;
        }
        for (Object item : passes) {
            if (((SatellitePass) item).aosTimeMs == aosMs) {
                return (SatellitePass) item;
            }
        }
        return null;
    }

    /** Shows the tracker's load error, with the texts it uses when it has no repository. */
    public static final class PassLoadFailure implements Task {
        public final PassPrefs fragment;

        public PassLoadFailure(PassPrefs fragment) {
            this.fragment = fragment;
        }

        @Override
        public Object call() {
            fragment.showError(2131821920, 2131820988, null);
            return Result.UNIT;
        }
    }
}
