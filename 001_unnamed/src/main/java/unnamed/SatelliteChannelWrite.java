package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioApp;

import java.util.List;

/**
 * The satellite screen's channel write (ClickHandler kind 6, the download button), run on the
 * background worker: the memories stored under the satellite's ids (PassPrefs.satelliteIds, their
 * local ids) are put in a zone named after the satellite and given the transmitter's CTCSS tone as
 * TX squelch ("C" and the tone, as the memories table keeps CTCSS tones; none without a tone), all
 * in one transaction and flagged unsynced. callback gets true on the main thread when the write is
 * done; a failure shows the connection error and gives callback false, as the screen does when no
 * local database exists. A guess from the fields the caller hands over: nothing else reaches it.
 */
public final class SatelliteChannelWrite implements Runnable {
    public final String satelliteName;
    public final List satelliteIds;
    public final Double toneHz;
    public final ChannelController db;
    public final SatelliteControllerImpl controller;
    public final Transform callback;
    public final RadioApp app;

    public SatelliteChannelWrite(String satelliteName, List satelliteIds, Double toneHz, ChannelController db,
                                 SatelliteControllerImpl controller, Transform callback, RadioApp app) {
        this.satelliteName = satelliteName;
        this.satelliteIds = satelliteIds;
        this.toneHz = toneHz;
        this.db = db;
        this.controller = controller;
        this.callback = callback;
        this.app = app;
    }

    @Override
    public void run() {
        String tone = toneHz != null ? "C" + toneHz : null;
        String now = String.valueOf(System.currentTimeMillis());
        boolean written;
        try {
            SQLiteDatabase database = db.getWritableDatabase();
            database.beginTransaction();
            try {
                for (Object id : satelliteIds) {
                    database.execSQL("UPDATE memories SET zone_name = ?, tx_squelch = ?, synced = 0, sync_error = NULL, updated_at = ? WHERE local_id = ? AND deleted = 0",
                            new Object[]{satelliteName, tone, now, String.valueOf(id)});
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            written = true;
        } catch (RuntimeException e) {
            Logger.log('W', "UR-UI", "Satellite channel write failed: %s", new Object[]{e.getMessage()});
            written = false;
        }
        if (!written) {
            controller.activity.runOnUiThread(new BackgroundTask(controller, app.getString(R.string.err_connection_failed), (byte) 3));
        }
        Boolean result = Boolean.valueOf(written);
        controller.activity.runOnUiThread(() -> callback.apply(result));
    }
}
