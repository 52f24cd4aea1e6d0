/*
 * Fetches the repeaters around one position, turns the response into a load result, and hands that
 * result to the fragment callback through the given executor. A successful fetch writes its
 * repeaters array to the store with the fetch time; an offline failure can instead be answered
 * from the store when fallback is allowed. Every path, including a thrown error, ends in one
 * dispatch.
 */
package unnamed;

import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the repeaters near a position, stores a fetched list and falls back to the stored one when offline. */
public final class RepeatersLoader implements Runnable {

    public final RadioApiClient site;
    public final double latitude;
    public final double longitude;
    public final boolean offlineOnly;
    public final CompatWrapper repeaterStore;
    public final Executor executor;
    public final RadioFragment callback;

    public RepeatersLoader(RadioApiClient site, double latitude, double longitude, boolean offlineOnly, CompatWrapper repeaterStore, Executor executor, RadioFragment callback) {
        this.site = site;
        this.latitude = latitude;
        this.longitude = longitude;
        this.offlineOnly = offlineOnly;
        this.repeaterStore = repeaterStore;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CacheState state;
        RadioApiClient radioApiClient = this.site;
        double d = this.latitude;
        double d2 = this.longitude;
        boolean z = this.offlineOnly;

        try {
            ApiResponse repeatersNear = RadioApiClient.repeatersNear(radioApiClient, d, d2);
            CacheState loadResult = Crypto.toLoadResult(repeatersNear);
            long currentTimeMillis = System.currentTimeMillis();

            // Only a loaded result is stored, and the array is saved only when the body and its
            // repeaters key are both present.
            if (loadResult instanceof LoadedCache) {
                JSONObject jSONObject = repeatersNear.body;
                if (jSONObject != null) {
                    JSONArray optJSONArray = jSONObject.optJSONArray("repeaters");
                    if (optJSONArray != null) {
                        this.repeaterStore.saveRepeaters(d, d2, optJSONArray, currentTimeMillis);
                    }
                }
                state = loadResult;
            } else {
                // Fallback is skipped when offlineOnly is true; otherwise a stored entry replaces
                // the result only when the failure equals the OFFLINE error, so other errors pass
                // through unchanged.
                if (!z) {
                    RepeaterCacheEntry lookUp = this.repeaterStore.findRepeaters(d, d2, currentTimeMillis);

                    if ((lookUp != null) && loadResult.equals(new ErrorLoad(LoadError.OFFLINE))) {
                        // The stored entry's JSON array is converted to a list and filtered before
                        // being wrapped, and its saved timestamp becomes the result's time.
                        state = new LoadedCache(Crypto.filterAnalog(ArrayMapper.toList((JSONArray) lookUp.payload)), Long.valueOf(lookUp.timestampMs));
                    } else {
                        state = loadResult;
                    }
                } else {
                    state = loadResult;
                }
            }
        } catch (Throwable th) {
            // Catching Throwable turns any failure into LOAD_FAILED; the log uses the message or,
            // when it is null, the exception's simple class name.
            Object[] objArr = {th.getMessage()};
            String message = th.getMessage();
            objArr[0] = message != null ? message : th.getClass().getSimpleName();
            Logger.log('W', "UR-UI", "Repeaters load failed: %s", objArr);
            state = new ErrorLoad(LoadError.LOAD_FAILED);
        }

        this.executor.execute(new DispatchTask3((byte) 3, this.callback, state, z));
    }
}
