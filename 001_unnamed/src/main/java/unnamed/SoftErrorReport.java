/*
 * Writes one error report as a JSON file when called with a suppressed count and a breadcrumb
 * string. combine prunes the report directory and builds JSON from session info plus the
 * constructor's fields. It may add location, network and talkgroup, then names the file from the
 * timestamp and a SHA-1 digest of a fixed key. Checked or unchecked, any exception escapes
 * unwrapped; otherwise UNIT is returned.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import com.tordavio.radio.RadioApp;

import java.io.File;
import java.security.MessageDigest;

import org.json.JSONObject;

public final class SoftErrorReport implements BinaryFunction {
    public final String subsystem;
    public final String errorCode;
    public final String detail;
    public final boolean includeNetworkInfo;
    public final long timestamp;
    public final RadioApp app;
    public final String prefix;


    public SoftErrorReport(RadioApp app, String subsystem, String errorCode, String prefix, String detail, long timestamp, boolean includeNetworkInfo) {
        this.app = app;
        this.subsystem = subsystem;
        this.errorCode = errorCode;
        this.detail = detail;
        this.prefix = prefix;
        this.timestamp = timestamp;
        this.includeNetworkInfo = includeNetworkInfo;
    }

    @Override
    public final Object combine(Object count, Object trail) {
        try {
            int suppressedCount = (Integer) count;
            String breadcrumbs = (String) trail;
            RadioApp app = this.app;
            File dir = UploadSync.directory(app, "soft-error");
            // With no directory, nothing is written but UNIT is still returned.
            if (dir != null) {
                File[] files = dir.listFiles();
                // The listing is sorted with an ItemComparator and passed to deleteOldest with 50
                // before the new file is written. A null listing counts as empty.
                UploadSync.deleteOldest(50, files != null ? ArraysKt.sortedWith(files, new ItemComparator((byte) 16)) : CollectionsKt.emptyList());

                JSONObject json = SessionInfo.buildSessionInfo(app);
                long timestamp = this.timestamp;
                json.put("timestamp", timestamp);
                json.put("subsystem", this.subsystem);
                json.put("error_code", this.errorCode);
                String detail = this.detail;
                if (detail != null) {
                    json.put("detail", detail);
                }
                // suppressed_count appears only when positive, and detail and breadcrumbs only
                // when non-null, so readers must treat these keys as optional.
                if (suppressedCount > 0) {
                    json.put("suppressed_count", suppressedCount);
                }
                if (breadcrumbs != null) {
                    json.put("breadcrumbs", breadcrumbs);
                }
                if (this.includeNetworkInfo) {
                    SessionInfo.addLocation(json, app);
                    String network = app.currentNetworkId;
                    if (network != null) {
                        json.put("network", network);
                    }
                    Number talkgroup = app.currentTalkgroup;
                    if (talkgroup != null) {
                        json.put("talkgroup", talkgroup.intValue());
                    }
                }

                // File name carries a hash of prefix, subsystem and version
                String key = this.prefix + "|" + this.subsystem + "|" + "26.10.107";
                // The same prefix and subsystem always give the same digest, so reports of one
                // kind differ in name only by timestamp. Two with equal timestamps share a file
                // name.
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                byte[] keyBytes = key.getBytes(Charsets.UTF_8);
                keyBytes.getClass();
                byte[] hashBytes = digest.digest(keyBytes);
                hashBytes.getClass();
                // The 20 digest bytes are joined with no separator, each rendered by the
                // UiActionHandler transform.
                String hash = ListUtils.joinToString(ArraysKt.toList(hashBytes), "", null, new UiActionHandler((byte) 7), 30);

                File errorFile = new File(dir, "soft_" + timestamp + "_" + hash + ".json");
                String jsonString = json.toString();
                jsonString.getClass();
                StringUtils2.writeText(errorFile, jsonString);
            }
            return RadioUtils2.UNIT;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type only lets callers write throw sneakyThrow(t); the unchecked cast means
        // the original Throwable itself is thrown.
        throw (T) thrown;
    }
}
