package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker's channel write (ClickHandler kind 6, the passes button), run on the background
 * worker: the pass's frequency steps (PassPrefs.passSamples, PassSample) become FM memories of a
 * zone named after the satellite (RadioUtils2.toMemoryEntries: one memory per step with an uplink,
 * named "downlink/uplink", the transmitter's CTCSS tone as TX squelch), appended after the zone's
 * last memory and flagged unsynced, in one transaction. Once they are stored, BackgroundTask3 kind 5
 * finishes on the main thread (callback gets true, the memory cache is dropped, the memories panel
 * reloads and a toast counts them); a failure shows the connection error and gives callback false,
 * as the screen does when no local database exists.
 */
public final class SatelliteChannelWrite implements Runnable {
    public final String satelliteName;
    /** The pass's frequency steps (PassSample). */
    public final List samples;
    public final Double toneHz;
    public final ChannelController db;
    public final SatelliteControllerImpl controller;
    public final ViewUpdater callback;
    public final RadioApp app;

    public SatelliteChannelWrite(String satelliteName, List samples, Double toneHz, ChannelController db,
                                 SatelliteControllerImpl controller, ViewUpdater callback, RadioApp app) {
        this.satelliteName = satelliteName;
        this.samples = samples;
        this.toneHz = toneHz;
        this.db = db;
        this.controller = controller;
        this.callback = callback;
        this.app = app;
    }

    @Override
    public void run() {
        ArrayList<MemoryEntry> entries;
        try {
            String zone = RadioUtils2.normalizeGroupName(satelliteName);
            entries = RadioUtils2.toMemoryEntries(satelliteName, samples, toneHz,
                    db.getNextMemoryOrder(zone), System.currentTimeMillis(), new ProbeTask((byte) 9));
            int zoneOrder = db.getZoneOrder(zone);
            SQLiteDatabase database = db.getWritableDatabase();
            database.beginTransaction();
            try {
                for (MemoryEntry entry : entries) {
                    // Only the zone order is set here (mask: every other field kept).
                    db.saveMemory(MemoryEntry.copy(entry, null, null, zoneOrder, 0, null, null, null, null, null, false, null, ~8));
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (RuntimeException e) {
            Logger.log('W', "UR-UI", "Satellite channel write failed: %s", new Object[]{e.getMessage()});
            controller.activity.runOnUiThread(new BackgroundTask(controller, app.getString(R.string.err_connection_failed), (byte) 3));
            controller.activity.runOnUiThread(() -> callback.apply(Boolean.FALSE));
            return;
        }
        controller.activity.runOnUiThread(new BackgroundTask3(callback, app, controller, entries, satelliteName));
    }
}
