package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tordavio.radio.service.RadioForegroundService;

import java.util.List;

public final class LocationUpdateListener2 implements LocationListener {
    public final RadioForegroundService service;
    public final LocationPrecision listener;
    public final LocationManager locationManager;
    public final List providers;

    public LocationUpdateListener2(RadioForegroundService service, LocationPrecision listener,
            LocationManager locationManager, List providers) {
        this.service = service;
        this.listener = listener;
        this.locationManager = locationManager;
        this.providers = providers;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A fix without accuracy is reported as Float.MAX_VALUE, so it counts as the least precise
        // possible.
        float accuracy = location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
        AppLocator.getApp(service).saveLocation(location.getLatitude(), location.getLongitude(), accuracy, RadioForegroundService.altitudeOf(location),
                listener);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // One provider turning off does not mean none remain. All watched providers are
        // re-checked.
        AppLocator.getApp(service).setProviderState(RadioForegroundService.isAnyProviderEnabled(locationManager, providers));
    }

    @Override
    public final void onProviderEnabled(String provider) {
        // Any provider coming on means at least one is available, so no re-check is needed.
        AppLocator.getApp(service).setProviderState(true);
    }

    /**
     * Status changes are ignored. Only enable and disable events affect provider state.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
