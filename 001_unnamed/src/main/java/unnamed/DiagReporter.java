/*
 * Records diagnostic events as JSON lines in rotating ".jsonl" segment files and uploads them in
 * batches. reportEvent filters each event by the enable switch, its name, and the per-type config
 * (enabled flag, verbose window, sampling, hourly cap), then builds the line and hands it to the
 * io executor. appendLine and createSegment keep the current segment, its event count and its byte
 * size in static fields, rotating at 150 events or 64 KiB and evicting old files. flushPending
 * lets one upload run at a time; it calls flushDiagnostics, which queues summary events and then
 * sends segments through sendBatches. Counters share countsLock; the config and the enable switch
 * share configLock.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import kotlin.text.Charsets;
import kotlin.collections.EmptyList;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiagReporter {
    /**
     * Passed to UploadSync.syncUploads as the module label for this reporter's uploads.
     */
    private static final String MODULE_NAME = "DiagEventReporter";

    /**
     * Volatile flag for the double-checked load in loadConfig; it is written after config, so a
     * reader that sees true also sees the loaded config.
     */
    public static volatile boolean configLoaded;

    static {
        INSTANCE = new DiagReporter();
        Pair2[] limits = new Pair2[2];
        // A breadcrumb dump may keep 32768 characters and an ANR main stack 3000; any other string
        // property is cut at 300 in reportEvent.
        limits[0] = new Pair2("anr_main_stack", 3000);
        limits[1] = new Pair2("breadcrumbs", 32768);
        dropLimits = MapUtils.mapOfPairs(limits);
        // reportEvent rejects any type for which this validator's isValidName returns false; the
        // pattern allows 1 to 48 lowercase letters, digits or underscores, so "bt_ptt_arb" passes
        // and "BtPtt" does not.
        nameValidator = new LogSink("^[a-z0-9_]{1,48}$");
        // Starts at 0 and is read with incrementAndGet, so the first event gets seq 1.
        sequence = new AtomicInteger(0);
        ioExecutor = ExecutorFactory.create("diag-io");
        // Reporting is on by default until isEnabled reads the stored preference.
        diagEnabled = true;
        config = DiagConfig.DEFAULT;
        configLock = new Object();
        countsLock = new Object();
        lastReportTimes = new HashMap<String, Long>();
        sentCounts = new HashMap<String, Integer>();
        droppedCounts = new HashMap<String, Integer>();
        uploadInProgress = new AtomicBoolean(false);
        // -1 means no breadcrumbs have been reported yet, so the first breadcrumb event reports no
        // skipped count.
        lastBreadcrumbSeq = -1L;
    }

    /**
     * Appends one JSON line to the current segment and opens a new segment when needed; any
     * exception is logged and the line is lost without being added to the dropped counts.
     */
    public static void appendLine(Task dir, Task headerProvider, String jsonLine) {
        try {
            String payload = jsonLine.concat("\n");
            // Size is counted in UTF-8 bytes, so segmentBytes follows the file length, not the
            // character count.
            byte[] bytes = payload.getBytes(Charsets.UTF_8);
            File seg = currentSegment;
            // Start a new segment when the current one is missing or full.
            if (seg == null || !seg.exists() || segmentEventCount >= 150 || segmentBytes + bytes.length > 65536L) {
                // Example: with segmentBytes at 65000 and a 600-byte line, 65600 > 65536, so a new
                // segment is opened first; a null result (null directory) discards the line.
                seg = createSegment((File) dir.call(), headerProvider);
                if (seg == null) {
                    return;
                }
            }
            // Append mode keeps the header and earlier lines of the segment.
            FileOutputStream fos = new FileOutputStream(seg, true);
            Throwable it = null;
            try {
                fos.write(bytes);
            } catch (Throwable t) {
                it = t;
                throw t;
            } finally {
                // The stream is closed whether or not the write threw, and any throwable from the
                // write is passed to the close helper.
                AppConfig.closeSuppressing(fos, it);
            }
            // The counters grow only after a successful write, so a failed write does not move the
            // segment toward rotation.
            segmentEventCount++;
            segmentBytes += bytes.length;
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.log('W', "UR-SYNC", "DiagEventReporter append failed: %s", new Object[]{msg});
        }
    }

    /** Counts the events of a deleted segment (all lines but the header) as dropped. */
    public static void recordEvicted(File file, String type) {
        int lost = 0;
        try {
            // Example: a segment holding the header and 12 events has 13 lines, so 12 are counted;
            // a header-only file gives 0 and an empty file -1, and neither is counted.
            lost = StringUtils2.readLines(file).size() - 1;
        } catch (Exception e) {
            // An unreadable segment counts no events.
        }
        if (lost > 0) {
            synchronized (countsLock) {
                HashMap hashMap = droppedCounts;
                Integer num = (Integer) hashMap.get(type);
                // Merged into droppedCounts, so evictions are reported with the next dropped-count
                // event under the given key.
                hashMap.put(type, Integer.valueOf((num != null ? num.intValue() : 0) + lost));
            }
        }
    }

    /**
     * Builds the config once from the stored JSON type controls and the verbose-until time; later
     * calls return the cached config while configLoaded stays true.
     */
    public static DiagConfig loadConfig(RadioApp app) {
        // Throws NullPointerException at once when app is null.
        app.getClass();
        if (!configLoaded) {
            synchronized (configLock) {
                if (!configLoaded) {
                    String json = (String) RadioApp.readPreference(app, PrefKeys.DIAG_TYPE_CONFIG);
                    long verboseUntilMs = ((Number) RadioApp.readPreference(app, PrefKeys.DIAG_VERBOSE_UNTIL)).longValue();
                    Map types = Collections.emptyMap();
                    if (!(json.length() == 0)) {
                        try {
                            types = AppLocator.parseTypeControls(new JSONObject(json));
                        } catch (JSONException e) {
                            // Malformed config keeps the empty per-type map.
                        }
                    }
                    // A negative verbose-until time is clamped to 0; the current time is then
                    // always at or past it, so verbose events are skipped.
                    config = new DiagConfig(types, Math.max(0L, verboseUntilMs));
                    configLoaded = true;
                }
            }
        }
        return config;
    }

    /**
     * Reads the "diag_enabled" preference once under configLock; only a stored "0" turns reporting
     * off.
     */
    public static boolean isEnabled(RadioApp app) {
        if (!diagPrefLoaded) {
            synchronized (configLock) {
                if (!diagPrefLoaded) {
                    app.getClass();
                    diagEnabled = !RadioHelpers.safeEquals(app.preferences.getString("diag_enabled"), "0");
                    diagPrefLoaded = true;
                }
            }
        }
        return diagEnabled;
    }

    /**
     * Runs body on the io executor and waits up to 5 seconds; a timeout, an interruption or an
     * exception from body is logged and gives null, which callers treat as nothing to upload.
     */
    public static Object runBlockingIo(Task body) {
        try {
            return ioExecutor.submit(new BlockingTask(body, (byte) 1)).get(5000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.log('W', "UR-SYNC", "DiagEventReporter IO wait failed: %s", new Object[]{msg == null ? e.getClass().getSimpleName() : msg});
            return null;
        }
    }

    /**
     * Opens a new .jsonl segment in {@code logDir}, starting with the header line, after
     * evicting the oldest segments beyond the file count and size budget.
     */
    public static File createSegment(File logDir, Task headerProvider) throws IOException {
        if (logDir == null) {
            return null;
        }
        SessionFileFilter filter = new SessionFileFilter((byte) 1);
        File[] files = logDir.listFiles(filter);
        // Eviction below removes index 0 first, so this comparator's order decides which segment
        // is deleted first.
        List sortedFiles = files != null ? Bytes.sortedWith(files, new ItemComparator((byte) 8)) : EmptyList.INSTANCE;
        ArrayList kept = new ArrayList(sortedFiles);
        int size = kept.size();
        long totalBytes = 0L;
        int i = 0;
        while (i < size) {
            File file = (File) kept.get(i);
            i++;
            totalBytes += file.length();
        }
        // Example: with 400 files, one is deleted to leave room for the new segment; with
        // 2,600,000 bytes, files are deleted until the total is at most 2,500,000.
        while (!kept.isEmpty() && (kept.size() >= 400 || totalBytes > 2500000L)) {
            File oldest = (File) kept.remove(0);
            totalBytes -= oldest.length();
            recordEvicted(oldest, "_evicted");
            oldest.delete();
        }
        // Counts up once per segment, so two segments made in the same millisecond still get
        // different names.
        segmentCounter++;
        Object[] objArr = new Object[5];
        objArr[0] = "seg_";
        objArr[1] = Long.valueOf(System.currentTimeMillis());
        String str = SessionInfo.sessionId;
        // Throws NullPointerException when there is no session id.
        str.getClass();
        objArr[2] = str;
        objArr[3] = Integer.valueOf(segmentCounter);
        objArr[4] = ".jsonl";
        // Example: time 1234, session "S" and counter 7 give "seg_0000000001234_S_0007.jsonl".
        String fileName = String.format(Locale.US, "%s%013d_%s_%04d%s", Arrays.copyOf(objArr, 5));
        File f = new File(logDir, fileName);
        String header = headerProvider.call() + "\n";
        byte[] bytes = header.getBytes(Charsets.UTF_8);
        // Opened without append, so any file with the same name is overwritten.
        FileOutputStream fos = new FileOutputStream(f, false);
        Throwable it = null;
        try {
            fos.write(bytes);
        } catch (Throwable t) {
            it = t;
            throw t;
        } finally {
            AppConfig.closeSuppressing(fos, it);
        }
        currentSegment = f;
        segmentEventCount = 0;
        // The size starts at the header length, so the 64 KiB limit in appendLine includes the
        // header.
        segmentBytes = bytes.length;
        return f;
    }

    /**
     * Enqueue a diagnostic event. Safe to call from any thread.
     *
     * @param type Event type name.
     * @param props Optional structured JSON properties.
     */
    public static void reportEvent(String type, Pair2[] props) {
        try {
            // A null type throws here and is rethrown by the catch below.
            type.getClass();
            RadioApp app = RadioApp.instance;
            // Events are silently ignored when there is no app instance, when not in the main
            // process, or when reporting is off; none of these count as dropped.
            if (app != null && app.isMainProcess && isEnabled(app)) {
                if (!nameValidator.isValidName(type)) {
                    Logger.log('W', "UR-SYNC", "DiagEventReporter rejected type %s", new Object[]{type});
                    return;
                }
                long ke = SystemClock.elapsedRealtime();
                long now = System.currentTimeMillis();
                DiagConfig cfg = loadConfig(app);
                EventType eventType = RadioUtils2.lookupEventType(type);
                Verbosity verbosity = eventType != null ? eventType.level : null;
                cfg.getClass();
                TypeControl typeControl = (TypeControl) cfg.types.get(type);
                boolean enabledFlag = true;
                // A missing control or a null enabled flag leaves the type enabled.
                if (typeControl != null) {
                    Boolean enabled = typeControl.enabled;
                    if (enabled != null) {
                        enabledFlag = enabled;
                    }
                }
                if (!enabledFlag) {
                    return;
                }
                // Verbose-level types are kept only while the current time is before
                // verboseUntilMs.
                if (verbosity == Verbosity.VERBOSE && now >= cfg.verboseUntilMs) {
                    return;
                }
                // Keep the event with the configured sampling probability.
                double max = cfg.getMultiplier(type);
                if (max < 1.0) {
                    // Example: a multiplier of 0.25 keeps the event when the draw from [0, 1) is
                    // below 0.25, about one in four; 1.0 or more keeps every event, and 0 drops
                    // every event.
                    double d = ThreadLocalRandom.current().nextDouble();
                    if (d >= max) {
                        return;
                    }
                }
                int cap = cfg.getPriority(type);
                // A cap of zero or less drops every event of the type without counting it.
                if (cap <= 0) {
                    return;
                }
                // At most cap events of a type per hour; the rest are counted as dropped.
                synchronized (countsLock) {
                    HashMap hashMap = lastReportTimes;
                    boolean insideWindow = false;
                    Long last = (Long) hashMap.get(type);
                    // Elapsed realtime keeps the hour unaffected by wall-clock changes. The window
                    // is fixed from its first event: with cap 5, a sixth event 50 minutes after
                    // the first is counted as dropped, while an event 61 minutes after it opens a
                    // new window.
                    if (last != null && ke - last < 3600000L) {
                        insideWindow = true;
                    }
                    if (insideWindow) {
                        Integer num = (Integer) sentCounts.get(type);
                        int dropped = 0;
                        int sent = num != null ? num.intValue() : 0;
                        if (sent >= cap) {
                            Integer num2 = (Integer) droppedCounts.get(type);
                            if (num2 != null) {
                                dropped = num2.intValue();
                            }
                            droppedCounts.put(type, Integer.valueOf(dropped + 1));
                            return;
                        }
                        sentCounts.put(type, Integer.valueOf(sent + 1));
                    } else {
                        // A new window restarts the sent count at 1 for this event.
                        hashMap.put(type, Long.valueOf(ke));
                        sentCounts.put(type, 1);
                    }
                }
                JSONObject data = new JSONObject();
                for (Pair2 p : props) {
                    String key = (String) p.first;
                    Object value = p.second;
                    // Null property values are left out of the event.
                    if (value != null) {
                        if (value instanceof String) {
                            Integer limit = (Integer) dropLimits.get(key);
                            int maxLength = limit != null ? limit : 300;
                            String str = (String) value;
                            if (str.length() > maxLength) {
                                str = str.substring(0, maxLength);
                            }
                            data.put(key, str);
                        } else if (value instanceof Float) {
                            Number number = (Number) value;
                            // NaN fails this test and infinity exceeds the maximum, so neither is
                            // stored.
                            if (Math.abs(number.floatValue()) <= Float.MAX_VALUE) {
                                data.put(key, number.floatValue());
                            }
                        } else if (value instanceof Double) {
                            Number number2 = (Number) value;
                            if (Math.abs(number2.doubleValue()) <= Double.MAX_VALUE) {
                                data.put(key, number2.doubleValue());
                            }
                        } else if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray) {
                            data.put(key, value);
                        } else if (value instanceof Nameable) {
                            data.put(key, ((Nameable) value).getName());
                        } else if (value instanceof Enum) {
                            data.put(key, ((Enum) value).name());
                        } else {
                            // Any other object is stored as its toString text, cut to 300
                            // characters.
                            data.put(key, TextUtils2.take(value.toString(), 300));
                        }
                    }
                }
                JSONObject event = new JSONObject();
                // The sequence number is taken only after every filter has passed, so filtered
                // events use no number.
                event.put("seq", sequence.incrementAndGet());
                event.put("ts", System.currentTimeMillis());
                event.put("type", type);
                // The "data" key is left out when no property was stored.
                if (data.length() > 0) {
                    event.put("data", data);
                }
                String line = event.toString();
                line.getClass();
                // The line is written on the io executor, so the caller does no file work.
                ioExecutor.execute(new FriendMuteTask(line, app));
            }
        } catch (Throwable t) {
            // Rethrows checked exceptions such as JSONException unchanged, without wrapping them.
            throw sneakyThrow(t);
        }
    }

    /**
     * Enable or disable diagnostic reporting and persist the choice.
     *
     * @param app RadioApp instance (needed for pref persistence).
     * @param enabled true to resume reporting, false to disable.
     */
    public static void setEnabled(RadioApp app, boolean enabled) {
        synchronized (configLock) {
            // Marking the preference loaded keeps a later isEnabled from replacing this choice
            // with the stored value.
            diagPrefLoaded = true;
            if (diagEnabled != enabled) {
                diagEnabled = enabled;
                // Stored as "1" or "0", the form isEnabled compares against.
                app.putCache("diag_enabled", enabled ? "1" : "0");
                if (!enabled) {
                    // Disabling also queues a background task on the io executor.
                    ioExecutor.execute(new BackgroundTask2(app, (byte) 0));
                }
            }
        }
    }

    /**
     * Reports breadcrumbs, dropped-event counts and recovery counters, then uploads the
     * segments. Returns the number of events sent.
     */
    public static int flushDiagnostics(DiagReporter reporter, File dir, boolean verbose, ActionIntent segmentHeader, TaskDispatcher4 send, ActionIntent onServerRequest) {
        try {
            if (verbose) {
                // Takes the breadcrumbs logged after the last reported sequence number.
                ArrayList list = Logger.breadcrumbs(lastBreadcrumbSeq, Long.MAX_VALUE);
                if (!list.isEmpty()) {
                    String type = EventType.VERBOSE_LOG.value;
                    long lastSeq = lastBreadcrumbSeq;
                    long skipped;
                    if (lastSeq >= 0L && !list.isEmpty()) {
                        // Example: last reported seq 40 and first new seq 45 give skipped = 4 (41
                        // to 44).
                        skipped = ((Breadcrumb) ListUtils.first(list)).seq - lastSeq - 1L;
                    } else {
                        skipped = 0L;
                    }
                    String text = ListUtils.joinToString(list, "\n", null, new ResultDispatcher3((byte) 19), 30);
                    Pair2 breadcrumbs = new Pair2("breadcrumbs", text);
                    Pair2 lines = new Pair2("lines", list.size());
                    // A skipped count of 0 is passed as null, so reportEvent leaves the property
                    // out.
                    reportEvent(type, new Pair2[]{breadcrumbs, lines, new Pair2("skipped", skipped > 0L ? Long.valueOf(skipped) : null)});
                    // Advances even when reportEvent filtered the event, so the same breadcrumbs
                    // are not offered again.
                    lastBreadcrumbSeq = ((Breadcrumb) ListUtils.last(list)).seq;
                }
            }
            HashMap dropped;
            synchronized (countsLock) {
                // Copy and clear in one locked step, so each drop is reported once; drops after
                // this point go to the next flush.
                dropped = new HashMap(droppedCounts);
                droppedCounts.clear();
            }
            if (!dropped.isEmpty()) {
                JSONObject counts = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) dropped.entrySet()) {
                    counts.put((String) entry.getKey(), ((Number) entry.getValue()).intValue());
                }
                // This event is queued directly instead of through reportEvent, so the filters and
                // the hourly cap do not apply to it.
                JSONObject event = new JSONObject();
                event.put("seq", sequence.incrementAndGet());
                event.put("ts", System.currentTimeMillis());
                event.put("type", EventType.DIAG_DROPPED.value);
                event.put("data", new JSONObject().put("counts", counts));
                String line = event.toString();
                line.getClass();
                ioExecutor.execute(new SegmentAppendTask(segmentHeader, line, dir, (byte) 8));
            }
            ArrayList recovered = new ArrayList();
            Iterator entries = RecoveryCounter.ENTRIES.iterator();
            while (entries.hasNext()) {
                RecoveryCounter counter = (RecoveryCounter) entries.next();
                // getAndSet resets each counter, so every recovery is reported once.
                int count = RecoveryCounters.counts.getAndSet(counter.ordinal(), 0);
                if (count != 0) {
                    recovered.add(new Pair2(counter.key, count));
                }
            }
            Pair2[] recoveryProps = (Pair2[]) recovered.toArray(new Pair2[0]);
            if (recoveryProps.length != 0) {
                reportEvent("recovery_counts", recoveryProps);
            }
            if (dir != null) {
                // The segment list is read on the io executor; a null result from a timeout or
                // failure ends the flush with 0.
                List segments = (List) runBlockingIo(new SegmentListTask(dir, (byte) 1));
                if (segments != null) {
                    PassState first = reporter.sendBatches(segments, System.currentTimeMillis(), send);
                    // A server request to stop reporting runs onServerRequest.
                    if (first.disabled) {
                        onServerRequest.call();
                    }
                    // The pending list is sent only after the first pass completes.
                    if (!first.complete) {
                        return first.agedOut;
                    }
                    List more = (List) runBlockingIo(new PendingListTask((byte) 13));
                    if (more == null) {
                        return first.agedOut;
                    }
                    PassState second = reporter.sendBatches(more, System.currentTimeMillis(), send);
                    if (second.disabled) {
                        onServerRequest.call();
                    }
                    // Returns the sum of the agedOut values of both passes.
                    return first.agedOut + second.agedOut;
                }
            }
            return 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final PassState sendBatches(List files, long now, TaskDispatcher4 send) {
        // Hands the files to UploadSync.syncUploads, which builds each request body through
        // buildBody and sends it with send.
        SyncResult r = UploadSync.syncUploads(files, now, MODULE_NAME, send, new TaskDispatcher4(1, this, DiagReporter.class, "buildBody", "buildBody$app(Ljava/io/File;)Lorg/json/JSONObject;", 0, (byte) 10), new ResultDispatcher3((byte) 17), new ResultDispatcher3((byte) 18), 544);
        ResultKind resultKind = r.kind;
        // A null result kind marks the pass as complete; SERVER_REQUEST sets the disabled flag.
        boolean complete = resultKind == null;
        int sent = r.count;
        return new PassState(sent, complete, resultKind == ResultKind.SERVER_REQUEST);
    }

    /**
     * Upload pending diagnostic segments.
     * Uses single-flight guard to prevent duplicate uploads from concurrent triggers.
     */
    public final void flushPending(RadioApp app) {
        if (app.isMainProcess && isEnabled(app)) {
            RadioApiClient apiClient = app.apiClient;
            if (apiClient == null) {
                return;
            }
            AtomicBoolean sendInProgress = uploadInProgress;
            // A second caller during an upload returns here without waiting.
            if (!sendInProgress.compareAndSet(false, true)) {
                return;
            }
            int sent;
            try {
                File logDir = UploadSync.directory(app, "diag");
                DiagConfig cfg = loadConfig(app);
                boolean verbose = System.currentTimeMillis() < cfg.verboseUntilMs;
                sent = flushDiagnostics(this, logDir, verbose, new ActionIntent(app, (byte) 9), new TaskDispatcher4(1, apiClient, RadioApiClient.class, "postDiagEvents", "postDiagEvents(Lorg/json/JSONObject;)Lcom/tordavio/radio/data/sync/SyncResponse;", 0, (byte) 11), new ActionIntent(app, (byte) 12));
            } finally {
                // The flag is cleared even when the flush throws.
                uploadInProgress.set(false);
            }
            sendInProgress.set(false);
            // Reached only when the flush did not throw.
            UploadSync.reportDropped(app, "diag", sent);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Shared reporter used as the target of sendBatches.
     */
    public static final DiagReporter INSTANCE;

    /**
     * Set by isEnabled after the first preference read, or by setEnabled.
     */
    public static volatile boolean diagPrefLoaded;

    /** Maximum string length per property key; other strings are cut at 300 characters. */
    public static final Map dropLimits;

    public static final LogSink nameValidator;

    public static final AtomicInteger sequence;

    public static final ExecutorService ioExecutor;

    public static volatile boolean diagEnabled;

    /**
     * DEFAULT until loadConfig replaces it.
     */
    public static volatile DiagConfig config;

    public static final Object configLock;

    public static final Object countsLock;

    /**
     * Per type, the elapsed-realtime start of its current one-hour window.
     */
    public static final HashMap lastReportTimes;

    /**
     * Per type, the events accepted in the current window.
     */
    public static final HashMap sentCounts;

    /**
     * Per type, events dropped since the last flush, plus evicted events under "_evicted".
     */
    public static final HashMap droppedCounts;

    public static final AtomicBoolean uploadInProgress;

    /**
     * Segment that appendLine writes to; null until createSegment first runs.
     */
    public static File currentSegment;

    /**
     * Events appended to currentSegment since it was created.
     */
    public static int segmentEventCount;

    /**
     * Bytes in currentSegment, header included.
     */
    public static long segmentBytes;

    /**
     * Suffix counter for segment names, kept for the whole process.
     */
    public static int segmentCounter;

    /**
     * Sequence number of the last breadcrumb reported by flushDiagnostics.
     */
    public static long lastBreadcrumbSeq;
}
