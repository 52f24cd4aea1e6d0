package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.SystemClock;

import androidx.core.location.LocationManagerCompat;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioForegroundService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class LocationHelper {

    public static final SynchronizedLazy lazyFirst = new SynchronizedLazy(new BackgroundInitializer((byte) 26));
    public static final SynchronizedLazy lazyExecutor = new SynchronizedLazy(new BackgroundInitializer((byte) 27));
    public static final SynchronizedLazy lazyThird = new SynchronizedLazy(new BackgroundInitializer((byte) 28));

    /**
     * This shows only within 2 s of the last PTT release. For example, a release at 10000 ms and
     * now at 11500 gives 1500, so it is shown; at 12500 it returns. The flags are never cleared
     * here.
     */
    public static final void showOverLockScreen(final RadioActivity activity) {
        long now = SystemClock.elapsedRealtime();
        long lastUp = PttArbiter.lastReleaseTime;
        long elapsed = now - lastUp;
        if (elapsed > 2000L) {
            return;
        }
        activity.setShowWhenLocked(true);
        activity.setTurnScreenOn(true);
    }

    /**
     * Timestamps and now must both be in nanoseconds on the same clock. 600_000_000_000 ns is 600
     * s. Future timestamps pass the filter.
     */
    public static final Object pickFreshestLocation(ArrayList list, long now) {
        TimestampExtractor ext = TimestampExtractor.INSTANCE;
        ArrayList fresh = new ArrayList();
        for (Object item : list) {
            long ts = ((Number) ext.extract(item)).longValue();
            // Keep only fixes from the last ten minutes
            if (now - ts <= 600_000_000_000L) {
                fresh.add(item);
            }
        }
        Iterator it = fresh.iterator();
        // An empty or fully stale list yields null.
        if (!it.hasNext()) return null;
        Object best = it.next();
        if (!it.hasNext()) return best;
        Comparable bestKey = (Comparable) ext.extract(best);
        do {
            Object candidate = it.next();
            Comparable key = (Comparable) ext.extract(candidate);
            // The comparison is strict, so on equal timestamps the earlier item wins.
            if (bestKey.compareTo(key) < 0) {
                best = candidate;
                bestKey = key;
            }
        } while (it.hasNext());
        return best;
    }

    /**
     * Any exception is logged and swallowed, so a failed request leaves the earlier location state
     * in place.
     */
    public static final void requestLocation(final RadioActivity activity) {
        final RadioApp app = AppLocator.getApp(activity);
        try {
            RadioController vm = activity.getViewModel();
            Object serviceObj = app.getSystemService(LocationManager.class);
            if (serviceObj == null) {
                throw new IllegalStateException("LocationManager unavailable");
            }
            LocationManager lm = (LocationManager) serviceObj;
            final LocationPrecision precision = AppConfig.resolvePrecision(activity);
            app.locationEnabled = precision != LocationPrecision.NONE;
            final List providers = AppConfig.providersFor(precision, Build.VERSION.SDK_INT);
            // With no usable provider, location is marked not ready and the precision is still
            // recorded before returning.
            if (providers.isEmpty()) {
                app.setLocationReady(false);
                app.onPrecisionChanged(precision);
                vm.releaseResources();
                return;
            }
            boolean anyEnabled = false;
            Iterator iter = providers.iterator();
            while (iter.hasNext()) {
                if (lm.isProviderEnabled((String) iter.next())) {
                    anyEnabled = true;
                    break;
                }
            }
            app.setLocationReady(anyEnabled);
            final ArrayList candidates = new ArrayList();
            Iterator piter = providers.iterator();
            while (piter.hasNext()) {
                String provider = (String) piter.next();
                final Location loc = lm.getLastKnownLocation(provider);
                if (loc != null) {
                    candidates.add(loc);
                }
            }
            TimestampExtractor extractor = TimestampExtractor.INSTANCE;
            long nowElapsed = SystemClock.elapsedRealtimeNanos();
            final Location freshest = (Location) pickFreshestLocation(candidates, nowElapsed);
            if (freshest != null) {
                final float horizontalAccuracy;
                if (freshest.hasAccuracy()) {
                    horizontalAccuracy = freshest.getAccuracy();
                } else {
                    // A fix without accuracy is reported as Float.MAX_VALUE, so it ranks worse
                    // than any real accuracy.
                    horizontalAccuracy = Float.MAX_VALUE;
                }
                app.updateLocation(freshest.getLatitude(), freshest.getLongitude(), horizontalAccuracy, RadioForegroundService.altitudeOf(freshest), freshest.getTime(), precision);
            }
            vm.releaseResources();
            // Only the first enabled provider, in the order providers lists them, gets the live
            // request. With none enabled, only the cached fix is used.
            String primaryProvider = null;
            Iterator iter2 = providers.iterator();
            while (iter2.hasNext()) {
                Object chosen = iter2.next();
                if (lm.isProviderEnabled((String) chosen)) {
                    primaryProvider = (String) chosen;
                    break;
                }
            }
            if (primaryProvider == null) {
                return;
            }
            final CancellationSignal cancelSignal = new CancellationSignal();
            LocationManagerCompat.getCurrentLocation(lm, primaryProvider, cancelSignal, (Executor) lazyExecutor.getValue(), new LocationUpdateListener(app, precision, vm));
            // The signal is kept in activity.disposables. Without it nothing here could cancel the
            // pending request.
            activity.disposables.add(new CancellationHandle(activity, cancelSignal));
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Single location request failed: %s", new Object[]{e.getMessage()});
        }
    }

    public static final void syncVolume(final RadioActivity activity) {
        RadioApp app = AppLocator.getApp(activity);
        RadioScreen rs = app.radioScreen;
        if (rs == null) return;
        if (!rs.isConnected()) return;
        int current = activity.getAudioManager().getStreamVolume(3);
        int maxVol = activity.getAudioManager().getStreamMaxVolume(3);
        // Scale the music stream volume to 0..16, rounded
        int level = maxVol > 0 ? (current * 16 + maxVol / 2) / maxVol : 0;
        // setMode is called only when the level changes, so repeated calls at the same volume send
        // nothing.
        if (level != activity.lastVolumeLevel) {
            activity.lastVolumeLevel = level;
            rs.setMode(level);
        }
    }

}
