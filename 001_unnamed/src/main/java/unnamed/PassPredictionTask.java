/*
 * Parses the request's two TLE lines and predicts passes from the current time over the
 * repository's passWindowDays. It tags each pass with the NORAD id as a SatellitePass and rewrites
 * that satellite's cache row and pass rows in the repository's database. The repository's
 * lastFetchTimes is shared state keyed by NORAD id: a failed prediction stores the clock time and
 * a successful one removes it.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Predicts one satellite's passes, stores them with a cache key in one transaction and returns
 * them. Returns an empty list for a deep-space orbit or when prediction runs out of memory.
 */
public final class PassPredictionTask implements Callable {
    public final SatelliteRepository repository;
    public final Satellite request;
    public final ObserverPosition observer;

    public PassPredictionTask(SatelliteRepository repository, Satellite request, ObserverPosition observer) {
        this.repository = repository;
        this.request = request;
        this.observer = observer;
    }

    @Override
    public final Object call() {
        ObserverPosition observer = this.observer;
        SatelliteRepository repository = this.repository;
        ConcurrentHashMap lastFetchTimes = repository.lastFetchTimes;
        int passWindowDays = repository.passWindowDays;
        Satellite request = this.request;
        int noradId = request.noradId;
        String tleLine1 = request.tleLine1;
        String tleLine2 = request.tleLine2;
        TleElements tle = new TleElements(tleLine1, tleLine2);
        computed: {
            // A deep-space orbit, which the near-Earth model can't predict, skips both prediction
            // and the database.
            if (!SatelliteGeometry.isDeepSpace(tle)) {
                // now is read once and serves both as the prediction start and as the base of
                // validUntil, so the stored expiry matches the predicted window.
                long now = ((Number) CurrentTimeSupplier2.INSTANCE.call()).longValue();
                ArrayList predictions;
                try {
                    predictions = SatelliteGeometry.predictPasses(tle, observer, now, passWindowDays);
                } catch (OutOfMemoryError e) {
                    // Remember when the prediction failed and fall back to an empty result.
                    try {
                        lastFetchTimes.put(noradId, repository.clock.call());
                        break computed;
                    } catch (OutOfMemoryError e2) {
                        // If storing the failure time itself runs out of memory, the map is left
                        // unchanged and the empty list is still returned.
                        break computed;
                    }
                }
                // A successful prediction drops any earlier failure time for this id, even when it
                // found no passes.
                lastFetchTimes.remove(Integer.valueOf(noradId));
                int capacity = CollectionUtils3.sizeOrDefault(predictions);
                ArrayList passes = new ArrayList<>(capacity);
                int size = predictions.size();
                int index = 0;
                while (index < size) {
                    Object item = predictions.get(index);
                    index++;
                    PassPrediction prediction = (PassPrediction) item;
                    long aosTimeMs = prediction.aosTimeMs;
                    long losTimeMs = prediction.losTimeMs;
                    double maxElevation = prediction.maxElevation;
                    long maxElTimeMs = prediction.maxElTimeMs;
                    double aosAzimuth = prediction.aosAzimuth;
                    double losAzimuth = prediction.losAzimuth;
                    int durationSec = prediction.durationSec;
                    passes.add(new SatellitePass(noradId, aosTimeMs, losTimeMs, maxElevation, maxElTimeMs, aosAzimuth, losAzimuth, durationSec));
                }
                SQLiteOpenHelper dbHelper = repository.dbHelper;
                String tleText = tleLine1 + "\n" + tleLine2;
                // The long literal makes the product long, so long windows don't overflow int. For
                // example, 7 days adds 7 × 86400000 = 604800000 ms to now.
                long validUntil = passWindowDays * 86400000L + now;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("key", "pass_cache_" + noradId);
                    values.put("value", validUntil + "\n" + tleText);
                    db.insertWithOnConflict("sat_sync", null, values, 5);
                    // Old passes for the id are deleted before the new ones go in, so only this
                    // run's passes remain, and an empty prediction leaves none.
                    db.delete("sat_passes", "norad_id = ?", new String[]{String.valueOf(noradId)});
                    int passCount = passes.size();
                    int passIndex = 0;
                    while (passIndex < passCount) {
                        Object item = passes.get(passIndex);
                        passIndex++;
                        SatellitePass pass = (SatellitePass) item;
                        ContentValues row = new ContentValues();
                        row.put("norad_id", Integer.valueOf(noradId));
                        row.put("aos_time", Long.valueOf(pass.aosTimeMs));
                        row.put("los_time", Long.valueOf(pass.losTimeMs));
                        row.put("max_el", Double.valueOf(pass.maxElevation));
                        row.put("max_el_time", Long.valueOf(pass.maxElTimeMs));
                        row.put("aos_az", Double.valueOf(pass.aosAzimuth));
                        row.put("los_az", Double.valueOf(pass.losAzimuth));
                        row.put("duration_sec", Integer.valueOf(pass.durationSec));
                        // Each row also records the observer latitude and longitude this
                        // prediction used.
                        row.put("observer_lat", Double.valueOf(observer.latDeg));
                        row.put("observer_lng", Double.valueOf(observer.lngDeg));
                        db.insert("sat_passes", null, row);
                    }
                    // If any insert or delete throws, endTransaction runs without the success mark
                    // and rolls back, keeping the previous cache row and passes, and the exception
                    // leaves call.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return passes;
            }
        }
        // Reached for a deep-space orbit or after an OutOfMemoryError; the database is not touched
        // in either case.
        return EmptyList.INSTANCE;
    }
}
