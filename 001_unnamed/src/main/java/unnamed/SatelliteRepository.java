/*
 * Keeps the satellite catalog and per-satellite pass predictions in the SQLite tables of
 * SatelliteDatabase. loadPasses returns stored upcoming passes when the stored cache entry matches
 * the current TLE and reaches far enough ahead; otherwise it computes passes with a
 * PassPredictionTask. inFlightRequests makes concurrent callers for the same satellite share a
 * single computation. getActiveSatellites first calls startSyncIfNeeded, which runs syncSatellites
 * inline under syncLock when no sync has ever succeeded, and otherwise queues one background sync
 * guarded by syncScheduled. syncSatellites parses the remote JSON and writes it in one
 * transaction; a failed attempt records its time in lastSyncTime, which holds off retries for 15
 * minutes.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SatelliteRepository {
    /**
     * Replaced after every sync that finds a satellites array; it is null when the response has no
     * attribution object with a text field.
     */
    public volatile Attribution attribution;
    /**
     * Clock time of the last failed attempt, or null once a response contains a satellites array;
     * isSyncDue uses it for the 15-minute retry backoff.
     */
    public volatile Long lastSyncTime;
    public final SatelliteDatabase dbHelper;
    public final SatelliteFetcher satelliteFetcher;
    public final Task clock;
    public final Executor executor;
    /**
     * 2 when allowDemandSync is true, else 5; getPasses requires the stored passes to reach (days
     * - 1) days ahead, so 5 means now plus 345,600,000 ms.
     */
    public final int passWindowDays;
    /**
     * Maps a NORAD id to the time of its last pass fetch; isPassCacheFresh reads it and accepts
     * any cache that is less than five minutes old.
     */
    public final ConcurrentHashMap lastFetchTimes;
    /**
     * Maps a NORAD id to a PendingRequest whose FutureTask other callers wait on instead of
     * starting their own prediction.
     */
    public final ConcurrentHashMap inFlightRequests;
    /**
     * Held during the inline first sync so that concurrent first callers run syncSatellites at
     * most once.
     */
    public final ReentrantLock syncLock;
    /**
     * Set by compareAndSet so that only one background sync is queued at a time; it is reset here
     * only when the executor rejects the task.
     */
    public final AtomicBoolean syncScheduled;

    public SatelliteRepository(SatelliteDatabase dbHelper, RadioApiClient radioApiClient,
            boolean allowDemandSync, ExecutorService mainExecutor) {
        CurrentTimeSupplier currentTime = CurrentTimeSupplier.INSTANCE;
        SatelliteFetcher fetcher = new SatelliteFetcher(0, radioApiClient, RadioApiClient.class, "getSatellites",
                "getSatellites()Lcom/tordavio/radio/data/sync/SyncResponse;", 0, (byte) 27);
        this.dbHelper = dbHelper;
        this.satelliteFetcher = fetcher;
        // The injected clock drives the backoff and freshness checks, while due times and pass
        // windows read CurrentTimeSupplier2 instead.
        this.clock = currentTime;
        this.executor = mainExecutor;
        this.passWindowDays = allowDemandSync ? 2 : 5;
        this.lastFetchTimes = new ConcurrentHashMap();
        this.inFlightRequests = new ConcurrentHashMap();
        this.syncLock = new ReentrantLock();
        this.syncScheduled = new AtomicBoolean(false);
    }

    /**
     * Converts the window into the freshness bound for loadPasses; for example, with 5 days and
     * now = T, a cache entry must cover at least T + 345,600,000.
     */
    public final List getPasses(int noradId, ObserverPosition request) {
        long now = ((Number) CurrentTimeSupplier2.INSTANCE.call()).longValue();
        return this.loadPasses(noradId, request, (this.passWindowDays - 1) * 86400000L + now);
    }

    /**
     * Loops until it has a result. It returns an empty list for a missing or inactive satellite,
     * and otherwise returns cached passes when they are valid, or computes new passes or joins a
     * computation already running. Every throwable, checked or not, is rethrown undeclared through
     * sneakyThrow.
     */
    public final List loadPasses(int noradId, ObserverPosition request, long freshAfterMs) {
        try {
            while (true) {
                SatelliteDatabase db = this.dbHelper;
                Satellite satellite = db.getSatellite(noradId);
                List cached = EmptyList.INSTANCE;
                if (satellite == null) {
                    return cached;
                }
                if (!satellite.isActive) {
                    satellite = null;
                }
                if (satellite == null) {
                    return cached;
                }
                String tleLine2 = satellite.tleLine2;
                String tleLine1 = satellite.tleLine1;
                // Pass cache metadata is a row keyed pass_cache_<noradId> in the sat_sync
                // key-value table.
                Cursor cursor = db.getReadableDatabase().query("sat_sync", new String[]{"value"}, "key = ?",
                        new String[]{"pass_cache_" + noradId}, null, null, null);
                PassCacheEntry entry = null;
                try {
                    String value = cursor.moveToFirst() ? SatelliteDatabase.getStringOrNull(cursor, "value") : null;
                    // Stored as "<timestamp>\n<tle key>"
                    if (value != null) {
                        // The limit of 2 keeps the TLE key intact even though it contains a
                        // newline; for example, "5000\nA\nB" splits into "5000" and "A\nB", which
                        // matches a satellite whose TLE lines are A and B.
                        List parts = StringsKt.split(value, new String[]{"\n"}, false, 2);
                        String first = (String) ListUtils.firstOrNull(parts);
                        if (first != null) {
                            // A non-numeric first part leaves entry null, so the row is treated as
                            // having no cache.
                            Long fetchedAt = IntParser.toLongOrNull(first);
                            if (fetchedAt != null) {
                                String tleKey = (String) ListUtils.getOrNull(1, parts);
                                if (tleKey != null) {
                                    entry = new PassCacheEntry(fetchedAt, tleKey);
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    AppConfig.closeSuppressing(cursor, t);
                    throw t;
                }
                cursor.close();
                // Stored passes are discarded once the satellite's TLE differs from the one they
                // were computed with.
                if (entry == null || !entry.tle.equals(tleLine1 + "\n" + tleLine2)) {
                    entry = null;
                }
                if (entry != null) {
                    cached = db.getUpcomingPasses(noradId, request);
                }
                // && binds tighter than ||, so a recent fetch returns cached alone, even when it
                // is empty because the entry was invalid; otherwise the cache must be non-empty,
                // valid and reach freshAfterMs.
                if (!cached.isEmpty() && entry != null && entry.untilMs >= freshAfterMs
                        || this.isPassCacheFresh(noradId)) {
                    return cached;
                }

                int satelliteId = satellite.noradId;
                String orbitalCacheKey = tleLine1 + "\n" + tleLine2;
                // A task is built on every miss, but it runs only if this caller wins putIfAbsent.
                FutureTask task = new FutureTask<>(new PassPredictionTask(this, satellite, request));
                PendingRequest pending = new PendingRequest(orbitalCacheKey, request, task);
                ConcurrentHashMap inFlight = this.inFlightRequests;
                // Share one prediction per satellite between concurrent callers
                PendingRequest existing = (PendingRequest) inFlight.putIfAbsent(satelliteId, pending);
                List passes;
                if (existing == null) {
                    try {
                        // The winner runs the prediction on its own thread; the two-argument
                        // remove clears only its own entry, never one that a later caller has put
                        // in its place.
                        task.run();
                    } finally {
                        inFlight.remove(Integer.valueOf(satelliteId), pending);
                    }
                    try {
                        // The task has already finished, so get returns at once; an
                        // ExecutionException is unwrapped so that the callers see the original
                        // cause.
                        passes = (List) task.get();
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                } else {
                    try {
                        // Blocks until the other caller's prediction completes.
                        passes = (List) existing.task.get();
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                    ObserverPosition cachedRequest = existing.request;
                    // A shared result is used only if it was computed for the same TLE key and for
                    // an observer near this one; otherwise the stale entry is removed and the loop
                    // tries again.
                    if (existing.key.equals(orbitalCacheKey)) {
                        if (!ObserverProximity.isNear(cachedRequest.latDeg, cachedRequest.lngDeg, request)) {
                            inFlight.remove(Integer.valueOf(satelliteId), existing);
                            passes = null;
                        }
                    } else {
                        inFlight.remove(Integer.valueOf(satelliteId), existing);
                        passes = null;
                    }
                }
                if (passes == null) {
                    // Retrying reloads the satellite and cache, and this caller may now win
                    // putIfAbsent.
                    continue;
                }
                if (!passes.isEmpty()) {
                    return passes;
                }
                // An empty computed result falls back to the cached list, which may itself be
                // empty.
                return cached;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Can block on the very first sync, then returns every active catalog row sorted by name,
     * closing the cursor on both the normal and the failing path.
     */
    public final ArrayList getActiveSatellites() throws IOException {
        this.startSyncIfNeeded();
        Cursor cursor = this.dbHelper.getReadableDatabase().query("sat_catalog", null,
                "is_active = ?", new String[]{"1"}, null, null, "name ASC");
        ArrayList cached;
        try {
            cached = new ArrayList();
            while (cursor.moveToNext()) {
                cached.add(SatelliteDatabase.readSatellite(cursor));
            }
        } catch (Throwable t) {
            AppConfig.closeSuppressing(cursor, t);
            throw t;
        }
        cursor.close();
        return cached;
    }

    /**
     * For example, a fetch recorded at 1,000,000 and a clock reading of 1,200,000 give 200,000 <
     * 300,000, so the cache is fresh; with no recorded fetch the result is false.
     */
    public final boolean isPassCacheFresh(int noradId) {
        Long timestamp = (Long) this.lastFetchTimes.get(noradId);
        return timestamp != null && ((Number) this.clock.call()).longValue() - timestamp < 5L * 60000L;
    }

    /**
     * Due when the last stored sync is more than 14,400,000 ms old and no failure has been
     * recorded within the last 900,000 ms; a stored sync time of 0 means only the backoff can hold
     * the sync off.
     */
    public final boolean isSyncDue() {
        Long lastAttempt = this.lastSyncTime;
        return ((Number) CurrentTimeSupplier2.INSTANCE.call()).longValue() - this.dbHelper.getLastSyncTime() > 4L
                * 3600000L ? (lastAttempt == null || ((Number) this.clock.call()).longValue()
                - lastAttempt >= 15L * 60000L) : false;
    }

    /**
     * Returns true only for a successful response whose body has a satellites array; every other
     * outcome records the attempt time so that isSyncDue backs off.
     */
    public final boolean syncSatellites() {
        ApiResponse response = (ApiResponse) this.satelliteFetcher.call();
        if (response.success) {
            JSONObject json = response.body;
            if (json != null) {
                JSONArray satellitesJson = json.optJSONArray("satellites");
                // A missing array counts as a failure, and nothing is written to the database.
                if (satellitesJson == null) {
                    Logger.log('W', "UR-SYNC", "Satellite sync: response has no satellites array");
                    this.lastSyncTime = (Long) this.clock.call();
                    return false;
                }
                this.lastSyncTime = null;
                ArrayList parsed = new ArrayList();
                IntRangeIterator indices = (IntRangeIterator) RadioUtils.range(0, satellitesJson.length()).iterator();
                while (indices.hasMore) {
                    JSONObject item = satellitesJson.optJSONObject(indices.nextInt());
                    Pair2 pair;
                    if (item != null) {
                        Satellite satellite = null;
                        Integer noradId = AppLocator.intOrNull(item, "norad_id");
                        // Requires a positive norad_id and non-null name, tle_line1 and tle_line2;
                        // if any check fails, the item is dropped.
                        if (noradId != null && noradId > 0) {
                            int intValue = noradId;
                            String name = AppLocator.stringOrNull(item, "name");
                            if (name != null) {
                                String tle1 = AppLocator.stringOrNull(item, "tle_line1");
                                if (tle1 != null) {
                                    String tle2 = AppLocator.stringOrNull(item, "tle_line2");
                                    if (tle2 != null) {
                                        JSONArray categoriesJson = item.optJSONArray("categories");
                                        List categories;
                                        if (categoriesJson != null) {
                                            ArrayList names = new ArrayList();
                                            IntRangeIterator categoryIndices =
                                                    (IntRangeIterator) RadioUtils.range(0, categoriesJson.length()).iterator();
                                            while (categoryIndices.hasMore) {
                                                Object value = categoriesJson.opt(categoryIndices.nextInt());
                                                String category = value instanceof String ? (String) value : null;
                                                if (category == null || TextUtils2.isBlank(category)) {
                                                    category = null;
                                                }
                                                if (category != null) {
                                                    names.add(category);
                                                }
                                            }
                                            categories = names;
                                        } else {
                                            categories = null;
                                        }
                                        if (categories == null) {
                                            categories = EmptyList.INSTANCE;
                                        }
                                        // A missing, empty or all-blank categories array becomes
                                        // the single category "other".
                                        if (categories.isEmpty()) {
                                            categories = StringUtils2.singletonList("other");
                                        }
                                        String updatedIso = AppLocator.stringOrNull(item, "tle_updated_at");
                                        String zoneSuffix = "Z";
                                        long updatedEpochMillis = 0L;
                                        if (updatedIso != null && !TextUtils2.isBlank(updatedIso)) {
                                            try {
                                                // A space between the date and time becomes T, and
                                                // "Z" is appended unless the text already contains Z
                                                // or +, so a value without a zone is read as UTC; a
                                                // parse failure is logged and leaves the time at 0.
                                                String utcIso = StringUtils.replace(updatedIso, " ", "T", false);
                                                if (TextUtils2.contains(updatedIso, "Z", false)
                                                        || TextUtils2.contains(updatedIso, "+", false)) {
                                                    zoneSuffix = "";
                                                }
                                                updatedEpochMillis = Instant.parse(utcIso.concat(zoneSuffix)).toEpochMilli();
                                            } catch (DateTimeParseException exception) {
                                                Logger.log('W', "UR-SYNC", "Satellite sync: bad tle_updated_at %s: %s",
                                                        new Object[]{updatedIso, exception.getMessage()});
                                            }
                                        }
                                        // Satellites and transmitters count as active when
                                        // is_active is absent.
                                        boolean isActive = item.optBoolean("is_active", true);
                                        satellite = new Satellite(intValue, name, categories, tle1, tle2,
                                                updatedEpochMillis, isActive);
                                    }
                                }
                            }
                        }
                        if (satellite != null) {
                            JSONArray transmittersJson = item.optJSONArray("transmitters");
                            ArrayList transmitters;
                            if (transmittersJson != null) {
                                transmitters = new ArrayList();
                                IntRangeIterator transmitterIndices =
                                        (IntRangeIterator) RadioUtils.range(0, transmittersJson.length()).iterator();
                                while (transmitterIndices.hasMore) {
                                    JSONObject transmitterJson = transmittersJson.optJSONObject(transmitterIndices.nextInt());
                                    Transmitter transmitter;
                                    if (transmitterJson != null) {
                                        transmitter = new Transmitter(
                                                AppLocator.stringOrNull(transmitterJson, "description"),
                                                AppLocator.longOrNull(transmitterJson, "uplink_low_hz"),
                                                AppLocator.longOrNull(transmitterJson, "uplink_high_hz"),
                                                AppLocator.longOrNull(transmitterJson, "downlink_low_hz"),
                                                AppLocator.longOrNull(transmitterJson, "downlink_high_hz"),
                                                AppLocator.stringOrNull(transmitterJson, "mode"),
                                                AppLocator.stringOrNull(transmitterJson, "uplink_mode"),
                                                transmitterJson.optBoolean("is_inverted", false),
                                                AppLocator.intOrNull(transmitterJson, "baud_rate"),
                                                AppLocator.doubleOrNull(transmitterJson, "pl_tone_hz"),
                                                transmitterJson.optBoolean("is_active", true));
                                    } else {
                                        transmitter = null;
                                    }
                                    if (transmitter != null) {
                                        transmitters.add(transmitter);
                                    }
                                }
                            } else {
                                transmitters = null;
                            }
                            pair = new Pair2(satellite, transmitters);
                        } else {
                            pair = null;
                        }
                    } else {
                        pair = null;
                    }
                    if (pair != null) {
                        parsed.add(pair);
                    }
                }
                // Counts both non-object elements and items that fail validation; for example, 10
                // elements with 8 parsed logs 2.
                int invalidCount = satellitesJson.length() - parsed.size();
                if (invalidCount > 0) {
                    Logger.log('W', "UR-SYNC", "Satellite sync: skipped %d invalid satellites", invalidCount);
                }

                SatelliteDatabase db = this.dbHelper;
                long now = ((Number) CurrentTimeSupplier2.INSTANCE.call()).longValue();
                ArrayList remoteIdList = new ArrayList();
                // Remote ids are collected from the raw JSON with only the norad_id check, so an
                // item with a valid id but a missing name still counts as remote and keeps its
                // local row active.
                IntRangeIterator idIndices = (IntRangeIterator) RadioUtils.range(0, satellitesJson.length()).iterator();
                while (idIndices.hasMore) {
                    JSONObject item = satellitesJson.optJSONObject(idIndices.nextInt());
                    Integer noradId;
                    if (item == null || (noradId = AppLocator.intOrNull(item, "norad_id")) == null
                            || noradId.intValue() <= 0) {
                        noradId = null;
                    }
                    if (noradId != null) {
                        remoteIdList.add(noradId);
                    }
                }
                Set remoteIds = ListUtils.toSet(remoteIdList);
                SQLiteDatabase writableDatabase = db.getWritableDatabase();
                // Deactivations, upserts and the last_sync row commit together; if any step throws
                // before setTransactionSuccessful, endTransaction rolls all of them back.
                writableDatabase.beginTransaction();
                try {
                    LinkedHashSet localActive = SatelliteDatabase.getActiveNoradIds(writableDatabase);
                    // Satellites no longer in the remote catalog are deactivated and lose their passes
                    Set removed = remoteIds.isEmpty() ? EmptySet.INSTANCE : CollectionUtils.minus(localActive, remoteIds);
                    Iterator removedIterator = removed.iterator();
                    while (removedIterator.hasNext()) {
                        int removedId = ((Number) removedIterator.next()).intValue();
                        ContentValues values = new ContentValues();
                        values.put("is_active", Integer.valueOf(0));
                        writableDatabase.update("sat_catalog", values, "norad_id = ?",
                                new String[]{String.valueOf(removedId)});
                        writableDatabase.delete("sat_passes", "norad_id = ?",
                                new String[]{String.valueOf(removedId)});
                    }
                    if (!removed.isEmpty()) {
                        removed.size();
                    }
                    for (int index = 0; index < parsed.size(); index++) {
                        Pair2 pair = (Pair2) parsed.get(index);
                        Satellite satellite = (Satellite) pair.first;
                        List transmitters = (List) pair.second;
                        db.saveSatellite(satellite.noradId, satellite.name,
                                ListUtils.joinToString(satellite.categories, ",", null, null, 62),
                                satellite.tleLine1, satellite.tleLine2, satellite.tleUpdatedAt, satellite.isActive);
                        if (transmitters != null) {
                            db.saveTransmitters(satellite.noradId, transmitters);
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("key", "last_sync");
                    values.put("value", String.valueOf(now));
                    // Conflict algorithm 5 is CONFLICT_REPLACE, which overwrites the previous
                    // last_sync value with the time read before the writes started.
                    db.getWritableDatabase().insertWithOnConflict("sat_sync", null, values, 5);
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }

                JSONObject attributionJson = response.body.optJSONObject("attribution");
                Attribution parsedAttribution;
                String text;
                if (attributionJson != null && (text = AppLocator.stringOrNull(attributionJson, "text")) != null) {
                    String link = AppLocator.stringOrNull(attributionJson, "url");
                    String url = link != null && link.startsWith("https://") ? link : null;
                    String license = AppLocator.stringOrNull(attributionJson, "license");
                    parsedAttribution = new Attribution(text, license, url);
                } else {
                    parsedAttribution = null;
                }
                this.attribution = parsedAttribution;
                // Runs outside the transaction and drops every pass whose loss-of-signal time has
                // already passed.
                this.dbHelper.getWritableDatabase().delete("sat_passes", "los_time < ?",
                        new String[]{String.valueOf(System.currentTimeMillis())});
                parsed.size();
                return true;
            }
        }
        // Reached both for an unsuccessful response and for a successful one with a null body.
        Logger.log('W', "UR-SYNC", "Satellite sync failed: %s", new Object[]{response.message});
        this.lastSyncTime = (Long) this.clock.call();
        return false;
    }

    public final void startSyncIfNeeded() {
        if (this.isSyncDue()) {
            // First sync runs inline so callers get a catalog; later ones run in the background
            if (this.dbHelper.getLastSyncTime() == 0L) {
                ReentrantLock lock = this.syncLock;
                lock.lock();
                try {
                    // Checked again after locking, so a caller that waited while another sync
                    // succeeded does not sync a second time.
                    if (this.isSyncDue()) {
                        this.syncSatellites();
                    }
                } finally {
                    lock.unlock();
                }
                return;
            }

            AtomicBoolean scheduled = this.syncScheduled;
            // Only the caller that flips the flag from false to true queues the sync; after a
            // rejection the flag goes back to false so that a later call can try again.
            if (scheduled.compareAndSet(false, true)) {
                DelayedRunnable task = new DelayedRunnable(this, (byte) 9);
                try {
                    this.executor.execute(task);
                } catch (RejectedExecutionException e) {
                    scheduled.set(false);
                    Logger.log('W', "UR-SYNC", "Satellite sync not started: %s", new Object[]{e.getMessage()});
                }
            }
        }
    }

    /**
     * Toggles a favorite: an existing row for the id is deleted, otherwise a row is inserted with
     * the current time as added_at.
     */
    public final void toggleFavorite(int noradId) {
        if (DatabaseUtils.queryNumEntries(this.dbHelper
                .getReadableDatabase(), "sat_favorites", "norad_id = ?", new String[]{String.valueOf(noradId)}) > 0L) {
            this.dbHelper.getWritableDatabase().delete("sat_favorites", "norad_id = ?",
                    new String[]{String.valueOf(noradId)});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("norad_id", Integer.valueOf(noradId));
        values.put("added_at", Long.valueOf(System.currentTimeMillis()));
        this.dbHelper.getWritableDatabase().insert("sat_favorites", null, values);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
