package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.text.Charsets;
import com.tordavio.radio.RadioApp;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes crash reports to disk and sends pending crash reports to the REST API.
 */
public final class CrashStore {

    // Guards the start of a send so only one sync runs at a time.
    public static final Object sendLock = new Object();
    /**
     * This flag is only set through compareAndSet under sendLock. It is cleared in a finally block
     * without taking the lock.
     */
    public static final AtomicBoolean sending = new AtomicBoolean(false);

    /**
     * Crash groupId: SHA-1 over exception class + first stack frame + app version, so
     * distinct failure modes group separately.
     */
    public static String crashFingerprint(Throwable cause) throws NoSuchAlgorithmException {
        StackTraceElement[] trace = cause.getStackTrace();
        StackTraceElement top;
        // An empty stack trace gives an empty site, so all such exceptions of one class share a
        // group.
        if (trace.length == 0) {
            top = null;
        } else {
            top = trace[0];
        }
        String site = top != null
                ? top.getClassName() + "." + top.getMethodName() + ":" + top.getLineNumber() : "";
        String name = cause.getClass().getName();
        String key = new StringBuilder(name).append("|").append(site).append("|26.10.107").toString();
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] bytes = key.getBytes(Charsets.UTF_8);
        byte[] hash = digest.digest(bytes);
        return ListUtils.joinToString(ArraysKt.toList(hash), "", null, new UiActionHandler((byte) 14), 30);
    }

    /**
     * Write (or dedupe-merge) a crash report into [dir]. While no send is running, a report of
     * the same group written within the last minute gets its `suppressed_count` bumped in place
     * (keeping its original modification time); otherwise a new report file is written.
     */
    public static void saveCrashReport(File dir, String groupId, long timestamp, ReportTask item) throws IOException, JSONException {
        RenameToFunction rename = RenameToFunction.RENAME_TO;
        File[] dirFiles = dir.listFiles(new SessionFileFilter((byte) 0));
        // listFiles returns null when the directory cannot be listed; that case is treated as an
        // empty directory.
        List<File> items = dirFiles != null ?
                ArraysKt.sortedWith(dirFiles, new ItemComparator((byte) 6))
                : EmptyList.INSTANCE;
        File existing = null;

        // While a send is running, no merge is attempted and a new file is always written.
        if (!sending.get()) {
            Pattern groupPattern = Pattern.compile("_" + groupId + "\\.json$");
            for (File f : items) {
                String fileName = f.getName();
                if (fileName.startsWith("crash_") && groupPattern.matcher(f.getName()).find()
                        && timestamp - f.lastModified() < 60_000L) {
                    existing = f;
                    break;
                }
            }
        }

        if (existing != null) {
            // The modification time is read before the rewrite so it can be restored, which keeps
            // the window anchored to the first report.
            long oldAge = existing.lastModified();
            JSONObject json = null;

            try {
                String content = StringUtils2.readText(existing);
                JSONObject obj = new JSONObject(content);
                json = obj;
            } catch (Exception ignored) {
                // Corrupt dedupe base → fall through to write a fresh report.
            }

            if (json != null) {
                int count = json.optInt("suppressed_count", 0);
                json.put("suppressed_count", count + 1);
                // With probeDest set, this fails if the file no longer exists, and a new report is
                // then written instead.
                boolean written = writeFileAtomically(existing, json.toString(),
                        true, rename);
                if (written) {
                    existing.setLastModified(oldAge);
                    return;
                }
            }
        }

        // Include groupId in filename for fast directory scan dedup.
        UploadSync.deleteOldest(10, items);
        File file = new File(dir, "crash_" + timestamp + "_" + groupId + ".json");
        String report = ((JSONObject) item.build()).toString();
        boolean written = writeFileAtomically(file, report, false,
                rename);
        // A new report that cannot be moved into place is raised as an error, never dropped
        // silently.
        if (!written) {
            throw new IOException("Crash report rename failed");
        }
    }

    /** Writes [json] to a temp file and moves it onto [file]; with [probeDest] the target must already exist. */
    public static boolean writeFileAtomically(
            File file, String json, boolean probeDest, BinaryFunction rename) throws IOException {
        // The temp file lives in the target's directory, so the rename stays on one filesystem.
        File temp = new File(file.getParentFile(), "write.tmp");

        StringUtils2.writeText(temp, json);
        // On any failure the temp file is deleted and the target is left untouched.
        if ((probeDest && !file.exists()) || !(Boolean) rename.combine(temp, file)) {
            temp.delete();
            return false;
        }

        return true;
    }

    /** Sends pending crash reports to the REST API. Skipped while another send is running. */
    public static void sendPendingCrashReports(RadioApp scope) {
        RadioApiClient client = scope.apiClient;
        // An early return here never touches the sending flag.
        if (client == null) return;
        File dir = UploadSync.directory(scope, "crashes");
        if (dir == null) return;

        long now = System.currentTimeMillis();
        TaskDispatcher4 send = new TaskDispatcher4(1, client, RadioApiClient.class, "postCrashReport", "postCrashReport(Lorg/json/JSONObject;)Lcom/tordavio/radio/data/sync/SyncResponse;", 0, (byte) 9);

        Integer dropped;
        synchronized (sendLock) {
            // A concurrent caller returns at once instead of waiting.
            if (!sending.compareAndSet(false, true)) {
                return;
            }
        }

        try {
            File[] files = dir.listFiles(new SessionFileFilter((byte) 0));
            dropped = UploadSync.syncUploads(
                    ListUtils.sortedWith(files != null ? ArraysKt.sortedWith(files, new ItemComparator((byte) 6)) : EmptyList.INSTANCE,
                            new ItemComparator((byte) 7)),
                    now, "CrashReporter", send, null, null, null, 1008).count;
        } finally {
            // Cleared even if the sync throws, so a failed send does not block later sends.
            sending.set(false);
        }

        if (dropped != null) {
            UploadSync.reportDropped(scope, "crash", dropped);
        }
    }

}
