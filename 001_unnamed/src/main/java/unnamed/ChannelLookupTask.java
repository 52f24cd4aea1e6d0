package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tordavio.radio.RadioApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks the talkgroup channelId up on network (an exact talkgroup search of the API) on the
 * lookup executor and hands the first result to callback on the main thread. No API client, a
 * failed answer or no result hands nothing. buffer is the activity's buffer the callback fills.
 */
public final class ChannelLookupTask implements Runnable {
    public final RadioApp app;
    public final String network;
    public final int channelId;
    public final Object buffer;
    public final Transform callback;

    public ChannelLookupTask(RadioApp app, String network, int channelId, Object buffer, Transform callback) {
        this.app = app;
        this.network = network;
        this.channelId = channelId;
        this.buffer = buffer;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RadioApiClient apiClient = this.app.apiClient;
        if (apiClient == null || this.network == null) {
            return;
        }
        try {
            ApiResponse response = apiClient.searchTalkgroups(String.valueOf(this.channelId), this.network, 1, true);
            JSONObject body = response.body;
            JSONArray results = response.success && body != null ? body.optJSONArray("results") : null;
            if (results == null || results.length() == 0) {
                return;
            }
            Object found = results.get(0);
            Transform callback = this.callback;
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(found));
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.log('W', "UR-SYNC", "Talkgroup %d lookup failed: %s", new Object[]{Integer.valueOf(this.channelId), message == null ? e.getClass().getSimpleName() : message});
        }
    }
}
