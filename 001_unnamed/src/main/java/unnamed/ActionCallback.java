/*
 * Runs one UI action on the satellite controller's host, picked by the byte code fixed in the
 * constructor. call() returns Result.UNIT for most codes and a Boolean for codes 2 and 3.
 */
package unnamed;

public final class ActionCallback implements Task {
    public final byte action;
    public final SatelliteControllerImpl host;

    public ActionCallback(SatelliteControllerImpl satelliteControllerImpl, byte action) {
        this.action = action;
        this.host = satelliteControllerImpl;
    }

    @Override
    public final Object call() {
        byte action = this.action;
        boolean z = false;
        SatelliteControllerImpl host = this.host;
        // Codes 0, 6 and any unknown code only hide the overlay. Code 1 releases auto-tune. Codes
        // 2 and 3 query the auto-tune mode switcher's state.
        switch (action) {
            case 0:
                host.activity.hideOverlay();
                return Result.UNIT;
            case 1:
                host.activity.satelliteAutoTune.release();
                return Result.UNIT;
            case 2:
                if (host.activity.satelliteAutoTune.modeSwitcher.state != AutoTuneState.OFF) {
                    z = true;
                }
                return z;
            case 3:
                if (host.activity.satelliteAutoTune.modeSwitcher.state == AutoTuneState.WAITING) {
                    z = true;
                }
                return z;
            case 4:
                // Codes 4 and 5 do nothing once the router's state is saved, so no overlay change
                // or navigation happens after that point.
                if (!host.router.isStateSaved()) {
                    host.activity.hideOverlay();
                }
                return Result.UNIT;
            case 5:
                Result result = Result.UNIT;
                if (!host.router.isStateSaved()) {
                    // Navigation happens only when the "sat_tracker" fragment exists and is a
                    // PassPrefs. Its "norad_id" argument is passed on in a Marker to the
                    // "sat_passes" route.
                    Object fragment = host.activity.fragmentManager().findFragmentByTag("sat_tracker");
                    PassPrefs satelliteTracker = fragment instanceof PassPrefs ? (PassPrefs) fragment : null;
                    if (satelliteTracker != null) {
                        host.router.navigate("sat_passes", new Marker(satelliteTracker.getArguments().getInt("norad_id"), (byte) 1));
                    }
                }
                return result;
            case 6:
                host.activity.hideOverlay();
                return Result.UNIT;
            default:
                host.activity.hideOverlay();
                return Result.UNIT;
        }
    }
}
