/*
 * Delivers at most one location to a callback. The first onLocationChanged, or a disabled provider
 * reported as a null location, hands the location to the callback on the executor. It then drops
 * the callback, unregisters from the LocationManager and cancels any pending timeoutTask on the
 * main-looper handler.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class OneShotLocationListener implements LocationListener {

    public final LocationManager locationManager;

    public final Executor executor;

    public final Handler handler;

    public boolean fired;

    public LocationUpdateListener callback;

    public TaggedRunnable timeoutTask;

    public OneShotLocationListener(LocationManager locationManager, Executor executor, LocationUpdateListener callback) {
        this.locationManager = locationManager;
        this.executor = executor;
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The synchronized check-and-set lets only the first delivery through, even when calls
        // race. Later calls return before touching the callback.
        synchronized (this) {
            if (fired) {
                return;
            }
            fired = true;
        }
        LocationUpdateListener cb = this.callback;
        executor.execute(new TaggedTask(cb, location, (byte) 13));
        this.callback = null;
        locationManager.removeUpdates(this);
        TaggedRunnable task = this.timeoutTask;
        if (task != null) {
            handler.removeCallbacks(task);
            this.timeoutTask = null;
        }
    }

    @Override
    public final void onProviderDisabled(String s) {
        // A disabled provider ends the request with a null location, so the callback must accept
        // null.
        onLocationChanged((Location) null);
    }

    @Override
    public final void onProviderEnabled(String s) {
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {
    }
}
