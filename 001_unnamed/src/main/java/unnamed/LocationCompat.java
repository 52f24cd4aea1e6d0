/*
 * Gets one current location from a provider and delivers it to a listener through an executor.
 * From API 30 the work goes to LocationApi30. Below that, a last known fix younger than 10 seconds
 * is delivered directly. Otherwise a one-shot listener is registered on the main looper, tied to
 * the cancellation signal and given a 30-second timeout.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.SystemClock;

import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public abstract class LocationCompat {
    static {
        new WeakHashMap();
    }

    public static void getCurrentLocation(LocationManager locationManager, String str, CancellationSignal cancellationSignal, Executor executor, LocationUpdateListener locationUpdateListener) {
        if (Build.VERSION.SDK_INT >= 30) {
            LocationApi30.getCurrentLocation(locationManager, str, cancellationSignal, executor, locationUpdateListener);
            return;
        }
        // Throws OperationCanceledException if the signal is already cancelled, before any
        // provider work.
        cancellationSignal.throwIfCanceled();
        Location lastKnownLocation = locationManager.getLastKnownLocation(str);
        // The fix's age in ms is uptime minus its nanos divided by 1,000,000; a fix taken at
        // 50,000 ms and read at 58,000 ms is 8,000 ms old and is reused.
        if (lastKnownLocation == null || SystemClock.elapsedRealtime() - (lastKnownLocation.getElapsedRealtimeNanos() / 1000000) >= 10000) {
            OneShotLocationListener oneShotLocationListener = new OneShotLocationListener(locationManager, executor, locationUpdateListener);
            locationManager.requestLocationUpdates(str, 0L, 0.0f, oneShotLocationListener, Looper.getMainLooper());
            cancellationSignal.setOnCancelListener(new CancelRelay(oneShotLocationListener));
            // If the listener has already fired before this lock is taken, no timeout is
            // scheduled.
            synchronized (oneShotLocationListener) {
                if (oneShotLocationListener.fired) {
                    return;
                }
                TaggedRunnable taggedRunnable = new TaggedRunnable(oneShotLocationListener, (byte) 22);
                oneShotLocationListener.timeoutTask = taggedRunnable;
                oneShotLocationListener.handler.postDelayed(taggedRunnable, 30000L);
                return;
            }
        }
        executor.execute(new TaggedTask(locationUpdateListener, lastKnownLocation, (byte) 12));
    }
}
