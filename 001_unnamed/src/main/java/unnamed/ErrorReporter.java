package unnamed;

import android.content.Context;

import com.tordavio.radio.RadioApp;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Soft errors: problems the app survives but wants to hear about. Each is written as a JSON file
 * into the "soft-error" directory and sent to the REST API on the next sync. The same prefix and
 * subsystem within a minute is not written again; it is counted and the count goes with the next
 * report of that key.
 */
public final class ErrorReporter {
    /** Per "prefix|subsystem": {time of the last written report, reports held back since}. */
    public static final ConcurrentHashMap reports = new ConcurrentHashMap();

    /**
     * Bit 32 of defaults leaves prefix out, and the error code stands in for it. The file is
     * written on DiagReporter's IO thread.
     */
    public static void report(Context context, String subsystem, String errorCode, String detail,
                              boolean includeNetworkInfo, String prefix, int defaults) {
        if ((defaults & 32) != 0) {
            prefix = errorCode;
        }
        RadioApp app = (RadioApp) context.getApplicationContext();
        String key = prefix + "|" + subsystem;
        long now = System.currentTimeMillis();
        int suppressed;
        synchronized (reports) {
            long[] last = (long[]) reports.get(key);
            if (last != null && now - last[0] < 60_000L) {
                last[1]++;
                return;
            }
            suppressed = last != null ? (int) last[1] : 0;
            reports.put(key, new long[]{now, 0L});
        }
        SoftErrorReport write = new SoftErrorReport(app, subsystem, errorCode, prefix, detail, now, includeNetworkInfo);
        final int count = suppressed;
        DiagReporter.ioExecutor.execute(() -> {
            try {
                write.combine(count, null);
            } catch (Exception e) {
                Logger.log('W', "UR-DIAG", "soft error write failed: " + e);
            }
        });
    }

    /** Sends the written soft-error reports to the REST API, oldest first. */
    public static void uploadSoftErrors(RadioApp app) {
        RadioApiClient client = app.apiClient;
        if (client == null) return;
        File dir = UploadSync.directory(app, "soft-error");
        if (dir == null) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        // The names are "soft_<timestamp>_<hash>.json", so name order is time order.
        Arrays.sort(files);
        Transform send = json -> client.executeRequest(client.buildUrl("/soft-errors", null), "POST", (JSONObject) json);
        Integer dropped = UploadSync.syncUploads(Arrays.asList(files), System.currentTimeMillis(), "ErrorReporter",
                send, null, null, null, 1008).count;
        if (dropped != null) {
            UploadSync.reportDropped(app, "soft-error", dropped);
        }
    }
}
