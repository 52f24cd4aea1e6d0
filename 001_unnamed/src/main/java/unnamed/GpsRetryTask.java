package unnamed;

import com.tordavio.radio.service.RadioForegroundService;

/**
 * Posted 5 s after the foreground service took its wake lock: if location updates did not start
 * then (no listener registered), it tries once more.
 */
public final class GpsRetryTask implements Runnable {
    public final RadioForegroundService service;

    public GpsRetryTask(RadioForegroundService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        RadioForegroundService service = this.service;
        if (service.gpsRetryTask == this) {
            service.gpsRetryTask = null;
        }
        if (RadioForegroundService.instance == service && service.locationListener == null) {
            service.startLocationUpdates();
        }
    }
}
