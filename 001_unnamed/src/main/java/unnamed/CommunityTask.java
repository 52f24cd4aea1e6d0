package unnamed;

import android.os.Bundle;

/**
 * Builds the community screen for the router (the drawer's COMMUNITY entry). Kind 0 gives a new
 * CommunityFragment with the observer's position as its "lat"/"lng" arguments. The drawer passes
 * no state, so the screen starts fresh. Kind 1 gives the community map (MapFragment).
 */
public final class CommunityTask implements Task {
    public final LayoutState router;
    public final Object state;
    public final byte kind;

    public CommunityTask(LayoutState router, Object state, byte kind) {
        this.router = router;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                ObserverLocation observer = AppLocator.getApp(this.router.activity).getLocationFix();
                Fragment2 f = new CommunityFragment();
                Bundle args = new Bundle();
                // As for the propagation screen, coordinates are put only when a location is known.
                if (observer != null) {
                    args.putDouble("lat", observer.latDeg);
                    args.putDouble("lng", observer.lngDeg);
                }
                f.setArguments(args);
                return f;
            }
            case 1: {
                // The community map (RadioAlertPresenter.openCommunity): state is the callsign to
                // highlight, or null; the observer's position as for kind 0.
                ObserverLocation observer = AppLocator.getApp(this.router.activity).getLocationFix();
                Fragment2 f = new MapFragment();
                Bundle args = new Bundle();
                args.putString("highlight_callsign", (String) this.state);
                if (observer != null) {
                    args.putDouble("lat", observer.latDeg);
                    args.putDouble("lng", observer.lngDeg);
                }
                f.setArguments(args);
                return f;
            }
            default:
                Errors.fail("CommunityTask kind " + this.kind);
                return null;
        }
    }
}
