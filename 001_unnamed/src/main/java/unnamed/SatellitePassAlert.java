/*
 * Decides, when run, whether a scheduled satellite pass notification should still appear, and
 * shows it if so. It checks in order that the satellite is still in sat_favorites, that the app
 * settings report ready, and that the pass window has not passed. The first failing check sets a
 * reason and suppresses the notification. The callback always runs last.
 */
package unnamed;

import android.database.DatabaseUtils;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.satellite.ui.SatellitePassReceiver;

public final class SatellitePassAlert implements Runnable {
    public final RadioApp radioApp;
    public final int noradId;
    public final long startMillis;
    public final long endMillis;
    public final String satelliteName;
    public final String tag;
    public final Task callback;

    public SatellitePassAlert(RadioApp radioApp, int noradId, long startMillis, long endMillis, SatellitePassReceiver satelliteReceiver, String satelliteName, String tag, Task callback) {
        this.radioApp = radioApp;
        this.noradId = noradId;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.satelliteName = satelliteName;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RadioApp radioApp = this.radioApp;
        int i = this.noradId;
        String str = this.satelliteName;
        String str2 = this.tag;
        Task micGainCommand = this.callback;
        String reason;
        try {
            boolean isStarred = false;
            // Counts favorite rows for this NORAD id; any match marks the satellite starred.
            if (DatabaseUtils.queryNumEntries(SatelliteDatabase.Companion.getDatabase(radioApp).getReadableDatabase(), "sat_favorites", "norad_id = ?", new String[]{String.valueOf(i)}) > 0) {
                isStarred = true;
            }
            RadioSettings settings = radioApp.settings;
            boolean entitled = settings != null && settings.isReady();
            long now = System.currentTimeMillis();
            long j = this.startMillis;
            long end = this.endMillis;
            reason = "pass already ended";
            if (!isStarred) {
                reason = "no longer starred";
            } else if (!entitled) {
                reason = "account not entitled";
            } else if ((end <= 0 || now < end) && (end > 0 || j <= 0 || now <= j + 900000L)) {
                reason = null;
            }
            if (reason == null) {
                SatellitePassReceiver.showPassNotification(radioApp, str, i, str2, j, end);
            }
        } catch (Throwable th) {
            String message = th.getMessage();
            Logger.log('W', "UR-UI", "Satellite pass alert for %d failed: %s", new Object[]{i, message != null ? message : th.getClass().getSimpleName()});
        } finally {
            // Runs in finally, so the callback fires even after a failure.
            micGainCommand.call();
        }
    }
}
