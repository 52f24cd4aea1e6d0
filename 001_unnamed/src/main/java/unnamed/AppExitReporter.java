/*
 * Reports why the app's processes ended, using two sources. reportProcessExits reads the
 * platform's historical exit records (available from API 30) that are newer than a stored
 * watermark. It turns each into an app_exit event, adding a trimmed ANR main-thread stack or
 * native-crash frames where they exist, raises an error report for crashes and ANRs, and then
 * advances the watermark. A JSON marker file is the other source: initExitMarker reports the
 * previous run's marker and writes a fresh running one, and recordExitMarkerState later rewrites
 * its state below API 30. The marker methods share lock and currentMarker, so initExitMarker must
 * run before any update takes effect.
 */
package unnamed;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.collections.EmptyList;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.os.Build;

import com.tordavio.radio.RadioApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppExitReporter {
    /**
     * Guards currentMarker and the marker file, so the read-modify-write steps of initExitMarker
     * and updateExitMarker never interleave; writeExitMarker itself takes no lock.
     */
    public static final Object lock = new Object();
    /**
     * In-memory copy of the marker last written. It is null until initExitMarker runs, and while
     * it is null updateExitMarker changes nothing.
     */
    public static ExitMarker currentMarker;
    /**
     * Multiline pattern for a line that begins with the quoted main thread name followed by a
     * space; it locates the main thread's section in an ANR trace.
     */
    public static final LogSink mainStackPattern = new LogSink("(?m)^\"main\" ");

    /**
     * Passes the stall flag to MarkerStateUpdater, which serves as the state transform for the
     * marker in the app's files directory.
     */
    public static void recordExitMarkerState(RadioApp app, boolean isStalled) {
        // From API 30 the platform exit records handled by reportProcessExits are available, so
        // the marker is left untouched there.
        if (Build.VERSION.SDK_INT >= 30) return;
        updateExitMarker(new File(app.getFilesDir(), "diag-exit-marker.json"), new MarkerStateUpdater(isStalled));
    }

    /**
     * Turns a marker left by the previous process into six event fields. The state maps crashed to
     * crash and stalled to anr_suspected; anything else, including running, maps to unknown.
     */
    public static final Pair2[] buildExitFields(ExitMarker marker, String processName) {
        String reason;
        Pair2[] fields = new Pair2[6];
        fields[0] = new Pair2("source", "marker");
        fields[1] = new Pair2("process", processName);
        String str = marker.state;
        if (str.equals("crashed")) {
            reason = "crash";
        } else if (str.equals("stalled")) {
            reason = "anr_suspected";
        } else {
            reason = "unknown";
        }
        fields[2] = new Pair2("reason", reason);
        fields[3] = new Pair2("exit_session_id", marker.sessionId);
        fields[4] = new Pair2("exit_version_code", Integer.valueOf(marker.versionCode));
        fields[5] = new Pair2("start_ts", Long.valueOf(marker.startedAtMs));
        return fields;
    }


    /**
     * Sends each recorded exit newer than the watermark once, as an app_exit event, then stores
     * the newest timestamp seen so the next call skips those exits.
     */
    public static void reportProcessExits(RadioApp app) {
        String reason;
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        if (activityManager == null) {
            return;
        }
        // A pid of 0 and a maximum of 0 ask for every recorded exit of this package; an empty
        // result returns before any watermark is read or written.
        List exitInfos = activityManager.getHistoricalProcessExitReasons(app.getPackageName(), 0, 0);
        if (exitInfos.isEmpty()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The watermark is stored as a decimal string. A missing or unparsable value falls back to
        // the three-day window below.
        String watermarkText = app.preferences.getString("diag_exit_watermark_ms");
        Long parsedWatermark = watermarkText != null ? IntParser.toLongOrNull(watermarkText) : null;
        long watermark;
        if (parsedWatermark != null) {
            watermark = parsedWatermark;
        } else {
            // Without a stored watermark, look back three days.
            watermark = currentTimeMillis - 259200000L;
        }
        // The first entry of this sorted list feeds the truncation check below.
        List sortedInfos = ListUtils.sortedWith(exitInfos, new ItemComparator((byte) 15));
        // Truncation is flagged when at least 10 records came back and the first sorted one is
        // newer than the watermark. For example, 10 records with the first at 5000 and a watermark
        // of 4000 set it.
        boolean truncated = exitInfos.size() >= 10 && ((ApplicationExitInfo) ListUtils.first(sortedInfos)).getTimestamp() > watermark;
        // Starts at the watermark, so it can only move forward. Example: with a watermark of 1000
        // and records at 900, 1200 and 1500, the last two are reported and 1500 ends up here.
        long newestTimestamp = watermark;
        Iterator iterator = sortedInfos.iterator();
        while (iterator.hasNext()) {
            ApplicationExitInfo info = (ApplicationExitInfo) iterator.next();
            // The test is strictly newer, so a record exactly at the stored watermark is not sent
            // again.
            if (info.getTimestamp() > watermark) {
                if (info.getTimestamp() > newestTimestamp) {
                    newestTimestamp = info.getTimestamp();
                }
                // Maps the platform's numeric exit reason to a stable label. Values above 16 get a
                // label built by concatStringInt from reason_ and the number.
                switch (info.getReason()) {
                    case 0:
                        reason = "unknown";
                        break;
                    case 1:
                        reason = "exit_self";
                        break;
                    case 2:
                        reason = "signaled";
                        break;
                    case 3:
                        reason = "low_memory";
                        break;
                    case 4:
                        reason = "crash";
                        break;
                    case 5:
                        reason = "crash_native";
                        break;
                    case 6:
                        reason = "anr";
                        break;
                    case 7:
                        reason = "init_failure";
                        break;
                    case 8:
                        reason = "permission_change";
                        break;
                    case 9:
                        reason = "excessive_resource";
                        break;
                    case 10:
                        reason = "user_requested";
                        break;
                    case 11:
                        reason = "user_stopped";
                        break;
                    case 12:
                        reason = "dependency_died";
                        break;
                    case 13:
                        reason = "other";
                        break;
                    case 14:
                        reason = "freezer";
                        break;
                    case 15:
                        reason = "package_state_change";
                        break;
                    case 16:
                        reason = "package_updated";
                        break;
                    default:
                        reason = MixUtils.concatStringInt("reason_", info.getReason());
                        break;
                }
                String processName = info.getProcessName();
                // A missing process name is treated as empty, which never equals the package name,
                // so such an exit counts as a non-main process.
                if (processName == null) {
                    processName = "";
                }
                String packageName = app.getPackageName();
                boolean isMainProcess = processName.equals(packageName);
                String sanitized = null;
                // Only ANR exits have their trace read as text and searched for the main thread
                // stack.
                if (info.getReason() == 6) {
                    String traceText;
                    try {
                        InputStream traceInputStream = info.getTraceInputStream();
                        if (traceInputStream != null) {
                            try {
                                // Reads at most 524288 bytes, filling the buffer until it is full
                                // or the stream ends; anything past that in a longer trace is
                                // ignored.
                                byte[] buffer = new byte[524288];
                                int total;
                                int read;
                                for (total = 0; total < 524288; total += read) {
                                    read = traceInputStream.read(buffer, total, 524288 - total);
                                    if (read < 0) {
                                        break;
                                    }
                                }
                                traceText = new String(Arrays.copyOf(buffer, total), Charsets.UTF_8);
                            } catch (Throwable th) {
                                // On failure the stream is closed with any close error suppressed
                                // onto the original, which is rethrown. Exceptions then reach the
                                // outer catch, which logs them and treats the trace as absent.
                                AppConfig.closeSuppressing(traceInputStream, th);
                                throw th;
                            }
                            traceInputStream.close();
                        } else {
                            traceText = null;
                        }
                    } catch (Exception e) {
                        Logger.log('W', "UR-SYNC", "Process exit diag ANR trace read failed: %s", new Object[]{e.getMessage()});
                        traceText = null;
                    }
                    if (traceText != null) {
                        // Only text before the first end-of-section marker is searched, so a main
                        // header after it is never matched.
                        String trace = StringsKt.substringBefore(traceText, "\n----- end ", traceText);
                        // Finds the main thread's header line. Without a match, sanitized stays
                        // null and no stack text is sent.
                        RadioUiHelper match = LogSink.find(mainStackPattern, trace);
                        if (match != null) {
                            Matcher matcher = (Matcher) match.primary;
                            IntRange2 range = RadioUtils.range(matcher.start(), matcher.end());
                            if (range != null) {
                                int start = range.first;
                                // The main thread's block runs from its header to the first blank
                                // line, or to the end of the text when there is no blank line.
                                int end = StringsKt.indexOf(trace, "\n\n", start, false);
                                if (end < 0) {
                                    end = trace.length();
                                }
                                String mainStack = StringsKt.trim(trace.substring(start, end)).toString();
                                List lines = StringsKt.lines(mainStack);
                                Iterator lineIterator = lines.iterator();
                                int count = 0;
                                while (lineIterator.hasNext()) {
                                    // Counts lines whose left-trimmed text starts with "native: ";
                                    // the overflow check guards the int counter.
                                    if (StringsKt.startsWith(StringsKt.trimStart((String) lineIterator.next()).toString(), "native: ", false) && ++count < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                                // Keep only the first three native frames and note how many were left out.
                                if (count > 3) {
                                    // The summary line goes right after the third native frame.
                                    // For example, 5 native frames give the first three, then "
                                    // native: (2 more)", and every non-native line keeps its
                                    // place.
                                    int size = lines.size();
                                    ArrayList keptLines = new ArrayList(size);
                                    Iterator keptIterator = lines.iterator();
                                    int nativeSeen = 0;
                                    while (keptIterator.hasNext()) {
                                        String line = (String) keptIterator.next();
                                        if (!StringsKt.startsWith(StringsKt.trimStart(line).toString(), "native: ", false)) {
                                            keptLines.add(line);
                                        } else {
                                            nativeSeen++;
                                            if (nativeSeen <= 3) {
                                                keptLines.add(line);
                                            }
                                            if (nativeSeen == 3) {
                                                keptLines.add("  native: (" + (count - nativeSeen) + " more)");
                                            }
                                        }
                                    }
                                    mainStack = ListUtils.joinToString(keptLines, "\n", null, null, 62);
                                }
                                // The final stack text is capped at 3000 characters.
                                sanitized = StringsKt.take(mainStack, 3000);
                            }
                        }
                    }
                }
                NativeCrashInfo nativeCrash;
                // Tombstones are read only from API 31 and only for native-crash exits; every
                // other case leaves nativeCrash null.
                if (info.getReason() == 5 && Build.VERSION.SDK_INT >= 31) {
                    byte[] tombstone;
                    try {
                        InputStream traceInputStream2 = info.getTraceInputStream();
                        if (traceInputStream2 != null) {
                            try {
                                // Reads up to 1048576 bytes of the tombstone with the same
                                // fill-until-end loop and close handling as the ANR trace.
                                byte[] buffer = new byte[1048576];
                                int total;
                                int read;
                                for (total = 0; total < 1048576; total += read) {
                                    read = traceInputStream2.read(buffer, total, 1048576 - total);
                                    if (read < 0) {
                                        break;
                                    }
                                }
                                tombstone = Arrays.copyOf(buffer, total);
                            } catch (Throwable th) {
                                AppConfig.closeSuppressing(traceInputStream2, th);
                                throw th;
                            }
                            traceInputStream2.close();
                        } else {
                            tombstone = null;
                        }
                    } catch (Exception e2) {
                        Logger.log('W', "UR-SYNC", "Process exit diag tombstone read failed: %s", new Object[]{e2.getMessage()});
                        tombstone = null;
                    }
                    if (tombstone == null) {
                        nativeCrash = null;
                    } else {
                        List frames = EmptyList.INSTANCE;
                        ValueHolder keyRef = new ValueHolder();
                        ValueHolder abortRef = new ValueHolder();
                        HashMap framesByKey = new HashMap<>();
                        int length = tombstone.length;
                        // The reader walks the whole byte array. DispatchFunction stores what it
                        // finds into the key holder, the abort holder, and the frame lists mapped
                        // by Long key.
                        new ProtoReader(0, tombstone, length).readFields(new DispatchFunction(keyRef, abortRef, framesByKey, (byte) 1));
                        Long key = (Long) keyRef.value;
                        // With a key, that key's list is used; a key with no list leaves frames
                        // empty.
                        if (key != null) {
                            List keyFrames = (List) framesByKey.get(key);
                            if (keyFrames != null) {
                                frames = keyFrames;
                            }
                        } else {
                            // Without a key, use the frames only when exactly one list was collected.
                            Iterable allFrames = framesByKey.values();
                            Object onlyFrames;
                            if (allFrames instanceof List) {
                                List frameLists = (List) allFrames;
                                if (frameLists.size() == 1) {
                                    onlyFrames = frameLists.get(0);
                                } else {
                                    onlyFrames = null;
                                }
                            } else {
                                Iterator framesIterator = allFrames.iterator();
                                if (framesIterator.hasNext()) {
                                    onlyFrames = framesIterator.next();
                                    if (framesIterator.hasNext()) {
                                        onlyFrames = null;
                                    }
                                } else {
                                    onlyFrames = null;
                                }
                            }
                            List keyFrames = (List) onlyFrames;
                            if (keyFrames != null) {
                                frames = keyFrames;
                            }
                        }
                        // An empty abort text counts as none; otherwise it is cut to 160
                        // characters.
                        String abortText = (String) abortRef.value;
                        String abortMessage;
                        if (abortText != null) {
                            if (abortText.length() <= 0) {
                                abortText = null;
                            }
                            if (abortText != null) {
                                abortMessage = StringsKt.take(abortText, 160);
                            } else {
                                abortMessage = null;
                            }
                        } else {
                            abortMessage = null;
                        }
                        // A NativeCrashInfo is built only when there is at least one frame or an
                        // abort message.
                        if (!frames.isEmpty() || abortMessage != null) {
                            nativeCrash = new NativeCrashInfo(frames, abortMessage);
                        } else {
                            nativeCrash = null;
                        }
                    }
                } else {
                    nativeCrash = null;
                }
                Pair2 processField = new Pair2("process", processName);
                Pair2 reasonField = new Pair2("reason", reason);
                Integer status = Integer.valueOf(info.getStatus());
                Pair2 statusField = new Pair2("status", status);
                Integer importance = Integer.valueOf(info.getImportance());
                String description = info.getDescription();
                Pair2 importanceField = new Pair2("importance", importance);
                Pair2 descriptionField = new Pair2("description", description);
                String desc = info.getDescription();
                Pair2 descField = new Pair2("desc", desc);
                Long exitTs = Long.valueOf(info.getTimestamp());
                Pair2 exitTsField = new Pair2("exit_ts", exitTs);
                Long pss = Long.valueOf(info.getPss());
                Pair2 pssField = new Pair2("pss_kb", pss);
                Long rss = Long.valueOf(info.getRss());
                Pair2 rssField = new Pair2("rss_kb", rss);
                JSONArray nativeFrames;
                // An empty frame list is sent as a null native_frames value rather than an empty
                // array.
                if (nativeCrash != null) {
                    Collection frameList = nativeCrash.frames;
                    if (frameList.isEmpty()) {
                        frameList = null;
                    }
                    nativeFrames = frameList != null ? new JSONArray(frameList) : null;
                } else {
                    nativeFrames = null;
                }
                // All thirteen fields go into one app_exit event, and the description is sent
                // under both description and desc.
                Pair2[] fields = {processField, reasonField, statusField, importanceField, descriptionField, descField, exitTsField, pssField, rssField, new Pair2("anr_main_stack", sanitized), new Pair2("exits_truncated", truncated ? Boolean.TRUE : null), new Pair2("native_frames", nativeFrames), new Pair2("native_abort", nativeCrash != null ? nativeCrash.abortMessage : null)};
                DiagReporter diagReporter = DiagReporter.INSTANCE;
                DiagReporter.reportEvent("app_exit", fields);
                String errorKind = null;
                // Picks an error kind: a Java crash only outside the main process, plus every
                // native crash and every ANR. Any other reason raises no error report.
                switch (info.getReason()) {
                    case 4:
                        if (!isMainProcess) {
                            errorKind = "process_crash";
                            break;
                        }
                        break;
                    case 5:
                        errorKind = "process_native_crash";
                        break;
                    case 6:
                        errorKind = "process_anr";
                        break;
                }
                if (errorKind != null) {
                    String exitDescription = info.getDescription();
                    if (exitDescription == null) {
                        exitDescription = "";
                    }
                    // The message has the form process=name desc=description and is cut to 400
                    // characters; a null description becomes empty.
                    String message = StringsKt.take("process=" + processName + " desc=" + exitDescription, 400);
                    RadioApp radioApp = RadioApp.instance;
                    RadioApp radioApp2 = RadioApp.instance;
                    // Without a live app instance the error kind is only logged. Otherwise it is
                    // also passed to ErrorReporter with the message.
                    if (radioApp2 == null) {
                        ": ".concat(message);
                        Logger.log('E', "UR-SYNC", errorKind);
                    } else {
                        ": ".concat(message);
                        Logger.log('E', "UR-SYNC", errorKind);
                        ErrorReporter.report(radioApp2, "UR-SYNC", errorKind, message, false, null, 32);
                    }
                }
                // Cleared after the first reported record, so only that event can carry
                // exits_truncated.
                truncated = false;
            }
        }
        // The watermark is stored only when a newer record was reported, so it never moves
        // backwards.
        if (newestTimestamp > watermark) {
            app.putCache("diag_exit_watermark_ms", String.valueOf(newestTimestamp));
        }
    }

    /**
     * Must run before updateExitMarker. It reports the previous run's marker, if the file parses,
     * then replaces it with a running marker for this session.
     */
    public static void initExitMarker(RadioApp app, File markerFile) throws IOException {
        synchronized (lock) {
            ExitMarker previousMarker = null;
            // A read failure propagates as IOException. Malformed or incomplete JSON is ignored,
            // and then nothing is reported.
            if (markerFile.exists()) {
                String str = FilesKt.readText(markerFile, Charsets.UTF_8);
                try {
                    JSONObject json = new JSONObject(str);
                    String sessionId = Objects.requireNonNull(json.getString("session_id"));
                    previousMarker = new ExitMarker(sessionId, json.getInt("version_code"), json.getLong("started_at"), Objects.requireNonNull(json.getString("state")));
                } catch (JSONException unused) {
                }
            }
            if (previousMarker != null) {
                DiagReporter diagReporter = DiagReporter.INSTANCE;
                DiagReporter.reportEvent("app_exit", AppExitReporter.buildExitFields(previousMarker, app.getPackageName()));
            }
            ExitMarker marker = new ExitMarker(SessionInfo.sessionId, 311, System.currentTimeMillis(), "running");
            // The file is written before currentMarker is set, so a write failure throws and
            // leaves currentMarker as it was.
            writeExitMarker(markerFile, marker);
            currentMarker = marker;
        }
    }

    /**
     * Applies the transform to the current state string and builds a marker that keeps the session
     * id, version code and start time. It does nothing before initExitMarker sets currentMarker.
     */
    public static void updateExitMarker(File markerFile, Transform update) {
        ExitMarker updatedMarker;
        synchronized (lock) {
            ExitMarker lastState = currentMarker;
            if (lastState != null) {
                Object newState = update.apply(lastState.state);
                updatedMarker = new ExitMarker(lastState.sessionId, lastState.versionCode, lastState.startedAtMs, (String) newState);
                // An unchanged marker skips the file write and leaves currentMarker as it is.
                if (updatedMarker.equals(lastState)) {
                    return;
                }
                writeExitMarker(markerFile, updatedMarker);
                currentMarker = updatedMarker;

            }
        }
    }

    /**
     * Serializes the marker as JSON into a .tmp file beside the target, then renames that file
     * over the target.
     */
    public static void writeExitMarker(File markerFile, ExitMarker marker) {
        File file;
        try {
            file = new File(markerFile.getParentFile(), markerFile.getName() + ".tmp");
            JSONObject json = new JSONObject();
            json.put("session_id", marker.sessionId);
            json.put("version_code", marker.versionCode);
            json.put("started_at", marker.startedAtMs);
            json.put("state", marker.state);
            String str = json.toString();
            FilesKt.writeText(file, str, Charsets.UTF_8);
            // A failed rename is only logged, leaving the target's old content in place and the
            // caller unaware.
            if (!file.renameTo(markerFile)) {
                Logger.log('W', "UR-SYNC", "Exit marker rename failed");
            }
        } catch (Throwable th) {
            // Any failure, including checked IO errors from writeText, reaches the caller
            // unchecked.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is not checked at run time, so the original throwable is thrown unchanged.
        // The declared RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

}
