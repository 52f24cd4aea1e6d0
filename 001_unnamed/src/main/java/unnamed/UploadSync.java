/*
 * Delivers queued report files from app storage to a server in list order, deciding for each
 * response whether to delete the file, drop it as blocked, or stop and keep the rest for a later
 * run. syncUploads first deletes files older than 14 days, handing each to an expiry callback,
 * then reads, stamps and uploads the others until it meets a limit or a stop. Its normal exits go
 * through reportBlocked, which logs a diagnostic for blocked drops and builds the SyncResult.
 * directory and deleteOldest manage the folder and trim it, and reportDropped reports counts of
 * undeliverable reports.
 */
package unnamed;

import android.content.Context;

import com.tordavio.radio.RadioApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class UploadSync {
    /**
     * A failed response whose code lies in 400–500 and is not in stopCodes keeps the DELETE
     * action, so that file is removed and the run goes on.
     */
    public static final IntRange2 retryRange = RadioUtils.range(400, 500);
    /**
     * These codes stop the run even though they fall inside retryRange.
     */
    public static final Set stopCodes = CollectionUtils.setOf(new Integer[]{401, 403, 429});

    /**
     * Creates the folder under the app's files directory when missing; returns null when the path
     * ends up not being a directory, whether because mkdirs failed or a plain file already sits
     * there.
     */
    public static File directory(Context context, String str) {
        File file = new File(context.getFilesDir(), str);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.isDirectory()) {
            return file;
        }
        return null;
    }

    /**
     * Does nothing while the list holds fewer than i files; otherwise deletes the first size − i +
     * 1 entries, leaving i − 1. With i = 5 and 7 files it deletes 3, leaving 4. The list itself is
     * not changed.
     */
    public static void deleteOldest(int i, List list) {
        if (list.size() < i) {
            return;
        }
        for (Object delete : ListUtils.take(list, (list.size() - i) + 1)) {
            ((File) delete).delete();
        }
    }

    public static void reportDropped(RadioApp app, String kind, int count) {
        if (count <= 0) {
            return;
        }
        // The age of 14 days matches the expiry cutoff in syncUploads.
        String details = "kind=" + kind + " count=" + count + " age=14d";
        Logger.log('E', "UR-SYNC", "REPORT %s: %s", new Object[]{"reporter_dropped_undeliverable", details});
        ErrorReporter.report(app, "UR-SYNC", "reporter_dropped_undeliverable", details, false,
                "reporter_dropped_undeliverable|".concat(kind), 16);
    }

    /**
     * The diagnostic is sent only when at least one file was dropped as blocked. Its status is
     * fixed at 403 because only a 403 leads to that drop. The result holds the size of the list
     * passed in (the expired files), the reason (null when every file was handled) and the blocked
     * count.
     */
    public static final SyncResult reportBlocked(String reporter, IntHolder blocked, BinaryFunction diag, List list, ResultKind reason) {
        if (blocked.value > 0) {
            diag.combine("reporter_blocked", new Pair2[]{
                    new Pair2("reporter", reporter),
                    new Pair2("count", Integer.valueOf(blocked.value)),
                    new Pair2("http_status", Integer.valueOf(403))});
        }
        return new SyncResult(list.size(), reason, blocked.value);
    }

    public static SyncResult syncUploads(List list, long now, String reporter, Transform upload, TaskDispatcher4 reader,
            ResultDispatcher3 onExpired, ResultDispatcher3 shouldStop, int defaults) {
        try {
            Transform readFile;
            if ((defaults & 16) != 0) {
                readFile = new DbTask(reporter, (byte) 3);
            } else {
                readFile = reader;
            }
            SettingSetter diag = new SettingSetter(
                    2,
                    SyncErrorLogger.INSTANCE,
                    SyncErrorLogger.class,
                    "diag",
                    "diag(Ljava/lang/String;[Lkotlin/Pair;)V",
                    0,
                    (byte) 1);
            int maxPosts;
            // Bit 64 lifts the upload limit; without it at most 6 files are posted per run.
            if ((defaults & 64) != 0) {
                maxPosts = Integer.MAX_VALUE;
            } else {
                maxPosts = 6;
            }
            Transform expiredHandler;
            if ((defaults & 128) != 0) {
                expiredHandler = new ActionFunction((byte) 2);
            } else {
                expiredHandler = onExpired;
            }
            Transform stopCheck;
            if ((defaults & 256) != 0) {
                stopCheck = new ActionFunction((byte) 3);
            } else {
                stopCheck = shouldStop;
            }
            ClockTimeSupplier clock = ClockTimeSupplier.INSTANCE;
            ArrayList expired = new ArrayList();
            ArrayList fresh = new ArrayList();
            // The cutoff 1209600000 ms is 14 × 86,400,000; a file exactly at the cutoff counts as
            // fresh.
            for (Object next : list) {
                // files older than 14 days are not uploaded any more
                if (((File) next).lastModified() < now - 1209600000L) {
                    expired.add(next);
                } else {
                    fresh.add(next);
                }
            }
            // All expired files are handled before any upload, and the handler sees each file
            // before it is deleted.
            for (Object next : expired) {
                File file = (File) next;
                expiredHandler.apply(file);
                file.delete();
            }
            IntHolder intHolder = new IntHolder();
            int index = 0;
            int posted = 0;
            Iterator it = fresh.iterator();
            while (it.hasNext()) {
                int nextIndex = index + 1;
                File file2 = (File) it.next();
                // The limit is checked before reading the next file, so files whose read returns
                // null do not count toward it. With a limit of 6, reaching a seventh postable file
                // ends the run with POST_LIMIT.
                if (posted >= maxPosts) {
                    return reportBlocked(reporter, intHolder, diag, expired, ResultKind.POST_LIMIT);
                }
                JSONObject jSONObject = (JSONObject) readFile.apply(file2);
                // An unreadable file is deleted without an upload and is not counted as posted.
                if (jSONObject == null) {
                    file2.delete();
                    index = nextIndex;
                    continue;
                }
                posted++;
                // sent_at is stamped with the current clock time just before each upload.
                JSONObject payload = jSONObject.put("sent_at", ((Number) clock.call()).longValue());
                ApiResponse response = (ApiResponse) upload.apply(payload);
                boolean success = response.success;
                int code = response.statusCode;
                PendingAction action = PendingAction.DELETE;
                // Failures map to actions: NETWORK or INVALID_RESPONSE stops the run; a 403 with
                // no error field is BLOCKED; any other code from 400 to 500 outside stopCodes
                // deletes the file; everything else stops. For example, 404 deletes, 429 stops,
                // 503 stops, and a 403 with an error field stops.
                if (!success) {
                    ErrorKind error = response.errorKind;
                    if (error == ErrorKind.NETWORK || error == ErrorKind.INVALID_RESPONSE) {
                        action = PendingAction.STOP;
                    } else {
                        JSONObject body = response.body;
                        if (code == 403 && (body != null ? body.opt("error") : null) == null) {
                            // a 403 without an error body did not come from the server itself
                            action = PendingAction.BLOCKED;
                        } else {
                            IntRange2 range = retryRange;
                            if (range.first > code || code > range.last || stopCodes.contains(Integer.valueOf(code))) {
                                action = PendingAction.STOP;
                            }
                        }
                    }
                }
                int ordinal = action.ordinal();
                if (ordinal == 0) {
                    file2.delete();
                } else if (ordinal == 1) {
                    Logger.log('W', "UR-SYNC", "%s dropping %s: refused by a firewall (code=%d)",
                            new Object[]{reporter, file2.getName(), Integer.valueOf(code)});
                    file2.delete();
                    // Counts blocked drops for the diagnostic sent by reportBlocked.
                    intHolder.value++;
                } else if (ordinal == 2) {
                    Logger.log('W', "UR-SYNC", "%s upload stopped (code=%d), deferring %d remaining",
                            new Object[]{reporter, Integer.valueOf(code), Integer.valueOf(fresh.size() - index)});
                    return reportBlocked(reporter, intHolder, diag, expired, ResultKind.RETRY_LATER);
                } else {
                    Errors.noWhenBranchMatched();
                    return null;
                }
                // Only a successful upload can end the run through stopCheck, and by then its file
                // is already deleted.
                if (success && ((Boolean) stopCheck.apply(response)).booleanValue()) {
                    return reportBlocked(reporter, intHolder, diag, expired, ResultKind.SERVER_REQUEST);
                }
                index = nextIndex;
            }
            // A null reason marks a run that went through every fresh file.
            return reportBlocked(reporter, intHolder, diag, expired, null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
