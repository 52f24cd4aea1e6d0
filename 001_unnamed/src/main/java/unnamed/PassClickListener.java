package unnamed;

import android.view.View;

import com.tordavio.radio.RadioApp;

/** Click handler for a satellite entry: fetches its passes or opens the pass list. */
public final class PassClickListener implements View.OnClickListener {

    /** Fragment that will handle the click action. */
    public final SatellitePassFragment host;
    /** Satellite item representing the clicked entry. */
    public final Satellite item;
    /** Discriminator: 0 = fetch passes, any other value = open the pass list. */
    public final byte action;

    /**
     * @param host  satellite host fragment
     * @param item  satellite data item
     * @param action byte discriminator selecting the click action
     */
    public PassClickListener(SatellitePassFragment host, Satellite item,
                             byte action) {
        this.action = action;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Task 0 fetches passes; every other value opens the pass list.
        switch (action) {
            case 0: {
                int noradId = item.noradId;
                RadioApp app = AppLocator.getApp(host.requireContext());
                TuningController pc = app.tuningController;
                SatelliteRepository ss = pc.getSession();
                // With no session, returns before marking the id, so a later click can still start
                // a fetch.
                if (ss == null) {
                    return;
                }
                // add returns false for an id already requested, which keeps duplicate fetch tasks
                // from being queued. Nothing here removes the id.
                if (!host.selectedIds.add(noradId)) {
                    return; // already requested
                }
                ObserverPosition o = host.getObserver();
                app.bgWorker.execute(
                        new PassFetchTask(
                                ss, noradId, host, pc, o, (byte) 1));
                return;
            }
            default: {
                // With no listener attached, the click does nothing.
                SatelliteController tc = host.listener;
                if (tc != null) {
                    int v2 = item.noradId;
                    SatelliteControllerImpl tcRef = (SatelliteControllerImpl) tc;
                    tcRef.router.navigate(
                            "sat_passes",
                            new Marker(v2, (byte) 1));
                }
                return;
            }
        }
    }
}
