package unnamed;

import android.view.View;

/** Click handler for the satellite map: opens the tracker or runs a controller action. */
public final class MapClickListener implements View.OnClickListener {

    /** Fragment that will handle the click action. */
    public final SatelliteMapFragment fragment;
    /** Discriminator: 0 = open the tracker, any other value = run the controller action. */
    public final byte action;

    /**
     * @param fragment satellite map fragment
     * @param action   byte discriminator selecting the click action
     */
    public MapClickListener(SatelliteMapFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Task 0 opens the tracker; every other value runs the controller action.
        switch (action) {
            case 0: {
                SatelliteController tc = fragment.host;
                if (tc != null) {
                    SatelliteControllerImpl ctrl = (SatelliteControllerImpl) tc;
                    LayoutState router = ctrl.router;
                    // Clicks are ignored while the router reports busy.
                    if (!router.isStateSaved()) {
                        // The id comes from the fragment currently tagged "sat_map", not from this
                        // listener's fragment.
                        Fragment2 base = ctrl.activity.fragmentManager().findFragmentByTag("sat_map");
                        SatelliteMapFragment mapFrag = base instanceof SatelliteMapFragment
                                ? (SatelliteMapFragment) base : null;
                        if (mapFrag != null) {
                            int noradId = mapFrag.requireArguments().getInt("norad_id");
                            router.navigate("sat_tracker",
                                    new TrackerRequest(noradId, 0L));
                        }
                    }
                }
                return;
            }
            default: {
                SatelliteController tc = fragment.host;
                if (tc != null) {
                    SatelliteControllerImpl tcRef = (SatelliteControllerImpl) tc;
                    // Does nothing when the fragment has no host.
                    ActionCallback cb = new ActionCallback(
                            tcRef, (byte) 0);
                    tcRef.runAction(cb);
                }
                return;
            }
        }
    }
}
