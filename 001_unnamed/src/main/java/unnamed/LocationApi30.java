package unnamed;

import android.location.LocationManager;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/** LocationCompat's path on API 30 and above: the platform's own current-location request. */
public final class LocationApi30 {
    private LocationApi30() {
    }

    public static void getCurrentLocation(LocationManager locationManager, String provider, CancellationSignal cancellationSignal, Executor executor, LocationUpdateListener listener) {
        locationManager.getCurrentLocation(provider, cancellationSignal, executor, listener::accept);
    }
}
