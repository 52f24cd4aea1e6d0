package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * What PowerStateMonitor (kind 1) needs to tell day from night: the location service for the
 * last known fix, the cached answer and the context the location permissions are checked on.
 */
public final class DaylightSource {
    public final LocationManager locationManager;
    public final DaylightCache cache;
    public final Context context;

    public DaylightSource(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.cache = new DaylightCache();
    }
}
