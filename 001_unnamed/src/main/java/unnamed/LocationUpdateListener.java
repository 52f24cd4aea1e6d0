/*
 * Receives location fixes, saves each fix's latitude, longitude, accuracy and altitude to the app,
 * and then posts a mode-switch task for the pending controller onto a shared handler.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioForegroundService;

public final class LocationUpdateListener implements Consumer2, androidx.core.util.Consumer {
    public final LocationPrecision gpsListener;
    public final RadioController pendingSync;
    public final RadioApp app;

    public LocationUpdateListener(RadioApp app, LocationPrecision gpsListener, RadioController pendingSync) {
        this.app = app;
        this.gpsListener = gpsListener;
        this.pendingSync = pendingSync;
    }

    @Override
    public void accept(Object arg) {
        Location location = (Location) arg;
        // A null fix is ignored: nothing is saved and no task is posted.
        if (location == null) {
            return;
        }
        // A fix without accuracy is recorded as Float.MAX_VALUE, the worst accuracy it can have.
        float acc = location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        Double alt = RadioForegroundService.altitudeOf(location);
        app.saveLocation(lat, lon, acc, alt, gpsListener);
        ((Handler) LocationHelper.lazyThird.getValue()).post(new ModeSwitchTask(pendingSync, (byte) 0));
    }
}
