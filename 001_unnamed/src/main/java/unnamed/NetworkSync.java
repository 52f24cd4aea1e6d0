/*
 * Gathers several independent helpers that share five untyped fields, each constructor giving
 * first to fifth its own roles, and each method casts the fields back to the types its matching
 * constructor stored. The app/location constructor serves ten-minute caches of network and server
 * lists from the API, guarded by the lock object in third. Other roles are a channel selector, a
 * day/night switch scheduler on the main handler, a credentials pull into the local store, a call
 * start and caller lookup against /calls, and the buffers of a harmonic frame decoder that reset
 * zeroes.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

import com.tordavio.radio.RadioApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.util.GarbageCollector;

public final class NetworkSync {
    /**
     * Field roles depend on the constructor used; methods cast them back to the types that
     * constructor stored.
     */
    public final Object first;
    public final Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    /**
     * Kind 8 keeps the app and its AudioManager; every other kind keeps the app with a shared
     * executor, the app's background executor and two helper objects.
     */
    public NetworkSync(RadioApp app, byte kind) {
        switch (kind) {
            case 8: {
                this.first = app;
                Object systemService = app.getSystemService(AudioManager.class);
                // A missing AudioManager is reported through Errors.stateError and construction
                // does not complete.
                if (systemService == null) {
                    Errors.stateError("AudioManager unavailable");
                    throw null;
                }
                this.second = (AudioManager) systemService;
                return;
            }
            default: {
                ExecutorService executor = (ExecutorService) SyncSupport.executorLazy.getValue();
                CommunityStore hook = new CommunityStore(app, (byte) 6);
                ExecutorService ioExecutor = app.bgWorker;
                CapListener action = new CapListener(app, (byte) 1);
                this.first = app;
                this.second = executor;
                this.third = hook;
                fourth = ioExecutor;
                fifth = action;
                return;
            }
        }
    }

    /**
     * Reads credentials as an object of name to {password} and returns a name-to-password map in
     * the object's key order, keys lowercased with Locale.ROOT. Entries that are not objects or
     * have no password are skipped, and names differing only by case keep the last value.
     */
    public static Map parseCredentials(JSONObject object) {
        Object credentials = object.opt("credentials");
        if (credentials instanceof JSONObject) {
            Map map = new LinkedHashMap<>();
            JSONObject entries = (JSONObject) credentials;
            Iterator<String> keys = entries.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONObject entry = entries.optJSONObject(name);
                if (entry != null) {
                    String password = AppLocator.stringOrNull(entry, "password");
                    if (password == null) {
                        continue;
                    }
                    String lowerName = name.toLowerCase(Locale.ROOT);
                    map.put(lowerName, password);
                }
            }
            return map;
        }
        // An empty JSON array counts as no credentials and gives an empty map; any other shape, or
        // a missing key, gives null.
        if (credentials instanceof JSONArray && ((JSONArray) credentials).length() == 0) {
            return Collections.emptyMap();
        }
        return null;
    }

    // Turns a quantized parameter back into a float, centred in its quantization step.
    public static float dequantize(int count, int position, int[] params) {
        // The band table gives the bit width (firstIndex) and the step size (bits) for this
        // harmonic count and position; a width of zero decodes to 0.
        int index = BandTable.lookup(count, position);
        int bits = BandTable.firstIndex[index];
        if (bits == 0) {
            return 0.0F;
        }
        float step = BandTable.bits[index];
        // Subtracting half the code range centres codes on zero: with 3 bits, step s and code 5,
        // the value is (5 - 4 + 0.5) * s = 1.5 * s.
        return (params[position] - (1 << bits - 1) + 0.5F) * step;
    }

    /**
     * Refuses a receive-only channel when the restriction task in second answers true; otherwise
     * records the channel in fifth, and in fourth too when fourth already holds one.
     */
    public boolean select(AnalogChannelInfo channel) {
        if (channel.isReceiveOnly && (Boolean) ((Task) second).call()) {
            return false;
        }
        this.fifth = channel;
        if (fourth != null) {
            fourth = channel;
        }
        return true;
    }

    /**
     * Does nothing until fourth holds a Boolean day/night flag; then recomputes the flag for now,
     * calls the change callback in third only when it flips, and reschedules the next check.
     */
    public void refreshNightMode() {
        Boolean current = (Boolean) this.fourth;
        if (current != null) {
            boolean wasNight = current;
            long now = ((Number) CurrentTimeFunction.INSTANCE.call()).longValue();
            ObserverLocation location = (ObserverLocation) ((CommunityStore) second).call();
            ZoneId zone = ZoneId.systemDefault();
            boolean night;
            if (location != null) {
                night = AppLocator.isNight(location.latDeg, location.lngDeg, now);
            } else {
                // Without a location, local hours 7 through 18 count as day, e.g. 18:59 is day and
                // 19:00 is night.
                int hour = Instant.ofEpochMilli(now).atZone(zone).getHour();
                if (hour >= 7 && hour < 19) {
                    night = false;
                } else {
                    night = true;
                }
            }
            if (night != wasNight) {
                this.fourth = night;
                ((CommunityStore) this.third).call();
            }
            scheduleNextSwitch(now);
        }
    }

    // Decodes one frame of harmonic parameters into the given frame, using the previous frame for prediction.
    public void decodeFrame(int[] params, Frame previous, Frame frame) {
        // Buffers come from the float constructor: gains 6 slots, means 6, block 20, residuals 57
        // and predicted 57 doubles; harmonics are indexed up to count, so count must stay below
        // 57.
        float[] residuals = (float[]) this.fourth;
        float[] means = (float[]) this.second;
        float[] gains = (float[]) this.first;
        float[] block = (float[]) this.third;
        int pitchIndex = params[0];
        // Harmonic count from the pitch index in integer arithmetic, e.g. pitch 0 gives 81 / 8 =
        // 10, then 10 * 9254 / 10000 = 9; pitch 100 gives 35, then 32.
        int count = (pitchIndex * 2 + 81) / 8 * 9254 / 10000;
        // Harmonics share voicing bits three at a time, capped at 12 groups: 9 harmonics give 3
        // groups, 32 give 11.
        int groups = count <= 36 ? (count + 2) / 3 : 12;
        // The offset is 4π divided by (pitchIndex + 39.5), shrinking as the pitch index grows.
        frame.offset = (float) (12.566370614359172 / (pitchIndex + 39.5));
        frame.size = count;
        int voicingBits = params[1];
        boolean[] voiced = frame.active;
        voiced[0] = false;
        int harmonic;
        // The highest of the groups bits belongs to the first group: with 3 groups, harmonics 1-3
        // read bit 2, 4-6 bit 1 and 7-9 bit 0; from harmonic 37 on all read group 12.
        for (harmonic = 1; harmonic <= count; harmonic++) {
            voiced[harmonic] = (voicingBits >>> groups - (harmonic <= 36 ? (harmonic + 2) / 3 : 12) & 1) == 1;
        }
        // Slots above count are cleared so voicing left from a longer earlier frame does not
        // remain.
        for (; harmonic < 57; harmonic++) {
            voiced[harmonic] = false;
        }
        // The first gain comes from the gain table indexed by the low six bits of params[2];
        // positions 3 to 7 then fill gains 1 to 5.
        gains[0] = CodecMath.gainTable[params[2] & 0x3f];
        for (int position = 3; position <= 7; position++) {
            gains[position - 2] = dequantize(count, position, params);
        }
        // Transforming the six gains yields one mean per block, each used below as the first
        // coefficient of its block.
        DctMath.inverseTransform(gains, 6, means, 0);
        // The block size table holds six sizes per harmonic count starting at count 9, e.g. count
        // 10 reads entries 6 to 11.
        int tableOffset = (count - 9) * 6;
        int outOffset = 1;
        for (int blockIndex = 0; blockIndex < 6; blockIndex++) {
            int blockSize = BlockTables.blockSizes[tableOffset + blockIndex];
            block[0] = means[blockIndex];
            for (int k = 2; k <= blockSize; k++) {
                // Parameter positions run on from 8 without gaps across blocks: block 0 reads
                // positions 8 to its size + 6, and block 1 starts right after.
                block[k - 1] = dequantize(count, k + 6 + outOffset - 1 - blockIndex, params);
            }
            // Each inverse transform writes blockSize residuals from outOffset, so the blocks fill
            // residuals consecutively from index 1.
            DctMath.inverseTransform(block, blockSize, residuals, outOffset);
            outOffset += blockSize;
        }
        double weight;
        // The prediction weight grows with the harmonic count: 0.4 up to 15, then count * 0.03 -
        // 0.05 (e.g. 20 gives 0.55), and 0.7 above 24.
        if (count <= 15) {
            weight = 0.4;
        } else if (count <= 24) {
            weight = count * 0.03 - 0.05;
        } else {
            weight = 0.7;
        }
        double[] predicted = (double[]) this.fifth;
        // predict fills predicted from the previous frame and returns a mean, so below each value
        // is weight * (predicted - mean) + residual.
        double mean = CodecMath.predict(count, previous, predicted);
        float[] logAmplitudes = frame.magnitudes;
        float[] amplitudes = frame.amplitudes;
        logAmplitudes[0] = 0.0F;
        amplitudes[0] = 0.0F;
        int index;
        for (index = 1; index <= count; index++) {
            double residual = residuals[index];
            double value = predicted[index] * weight + residual - weight * mean;
            // The log amplitude is clamped to [-20, 20] before scaling and exponentiation,
            // bounding the linear amplitude.
            if (value > 20.0) {
                value = 20.0;
            } else if (value < -20.0) {
                value = -20.0;
            }
            // magnitudes keeps the clamped log value and amplitudes gets exp(value * logScale).
            amplitudes[index] = (float) StrictMath.exp((logAmplitudes[index] = (float) value) * Constants.logScale);
        }
        // Harmonics above count get zero in both arrays, overwriting any earlier frame.
        for (; index < 57; index++) {
            logAmplitudes[index] = 0.0F;
            amplitudes[index] = 0.0F;
        }
    }

    // Returns the cached network list while it is younger than ten minutes, else fetches it.
    public JSONArray getNetworks() {
        JSONArray array;
        // Only the cache read takes the lock in third; an entry aged 600000 ms or more is ignored
        // and the fetch runs outside the lock.
        synchronized (third) {
            TimedJsonArray cached = (TimedJsonArray) this.fourth;
            array = null;
            if (cached != null) {
                if (!(((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.call()).longValue() - cached.timestamp < 600000L)) {
                    cached = null;
                }
                if (cached != null) {
                    array = cached.array;
                }
            }
        }
        if (array == null) {
            return fetchNetworks();
        }
        return array;
    }

    /**
     * Pulls server-held credentials into the local store when the enabled flag in third is true
     * and an API client exists; any throwable, including from the request, is logged and ends the
     * pull.
     */
    public void pullCredentials() {
        CommunityStore appSource = (CommunityStore) this.first;
        CommunityStore enabled = (CommunityStore) this.third;
        if ((Boolean) enabled.call()) {
            RadioApiClient client = appSource.app.apiClient;
            if (client != null) {
                try {
                    ApiResponse response = client.executeRequest(client.buildUrl("/sync/credentials", null), "GET", null);
                    JSONObject body = response.body;
                    // HTTP error responses are handed with their status and body to the handler in
                    // fifth; the success check below still applies.
                    if (response.errorKind == ErrorKind.HTTP) {
                        ((BinaryFunction) this.fifth).combine(response.statusCode, body);
                    }
                    if (response.success && body != null) {
                        Map map = parseCredentials(body);
                        // After the request the app's client must still be the same instance and
                        // syncing still enabled, so a result from a replaced client or after
                        // disabling is dropped.
                        if (map != null && appSource.app.apiClient == client && (Boolean) enabled.call()) {
                            ChannelController store = ((CommunityStore) second).app.localDb;
                            if (store != null) {
                                store.saveCredentials(map);
                                ((Preferences) fourth).put("credentials_updated_at", String.valueOf(System.currentTimeMillis()));
                                ListUtils.joinToString(map.keySet(), null, null, null, 63);
                            }
                        }
                    }
                } catch (Throwable e) {
                    SyncErrorLogger.logSyncFailure("sync_credentials_pull_failed", e);
                    return;
                }
            }
        }
    }

    /**
     * Fetches the network list; returns null without a client, without a body or networks array,
     * or when the response is not a success.
     */
    public JSONArray fetchNetworks() {
        RadioApiClient client = ((CommunityStore) first).app.apiClient;
        if (client != null) {
            ApiResponse response = client.executeRequest(client.buildUrl("/networks", RadioApiClient.protocolsQuery), "GET", null);
            JSONObject body = response.body;
            if (body != null) {
                JSONArray array = body.optJSONArray("networks");
                if (array != null) {
                    if (!response.success) {
                        array = null;
                    }
                    if (array != null) {
                        // Only a non-empty list is cached, so an empty answer is returned but
                        // fetched again on the next call.
                        if (array.length() > 0) {
                            synchronized (this.third) {
                                // Writing takes the same lock as the read in getNetworks.
                                fourth = new TimedJsonArray(array, ((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.call()).longValue());
                            }
                            return array;
                        }
                        return array;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Zeroes all five float-constructor buffers that decodeFrame uses.
     */
    public void reset() {
        float[] gains = (float[]) this.first;
        Arrays.fill(gains, 0, gains.length, 0.0F);
        float[] means = (float[]) this.second;
        Arrays.fill(means, 0, means.length, 0.0F);
        float[] block = (float[]) this.third;
        Arrays.fill(block, 0, block.length, 0.0F);
        float[] residuals = (float[]) this.fourth;
        Arrays.fill(residuals, 0, residuals.length, 0.0F);
        double[] predicted = (double[]) this.fifth;
        Arrays.fill(predicted, 0, predicted.length, 0.0);
    }

    /**
     * Runs select first and stops on a refusal; then, when the store task answers true, the
     * channel becomes the one held in fourth, else fourth is cleared and the channel goes to the
     * queue transform in third. Returns true whenever select accepted.
     */
    public boolean activate(AnalogChannelInfo channel) {
        if (!select(channel)) {
            return false;
        }
        if ((Boolean) ((Task) first).call()) {
            this.fourth = channel;
            return true;
        }
        this.fourth = null;
        ((Transform) this.third).apply(channel);
        return true;
    }

    // Schedules the next day/night check: steps ahead in 15-minute slices for up to two days,
    // then bisects down to 30 seconds around the switch.
    public void scheduleNextSwitch(long now) {
        MainHandler mainHandler = (MainHandler) this.first;
        OwnerRunnable task = (OwnerRunnable) this.fifth;
        Handler handler = mainHandler.handler;
        // Any earlier pending check is removed first, so this method leaves at most one queued.
        handler.removeCallbacks(task);
        ObserverLocation location = (ObserverLocation) ((CommunityStore) this.second).call();
        ZoneId zone = ZoneId.systemDefault();
        Long nextSwitch;
        if (location != null) {
            double latitude = location.latDeg;
            double longitude = location.lngDeg;
            // The walk keeps low in the current state and steps ahead until a probe shows the
            // other state.
            boolean night = AppLocator.isNight(latitude, longitude, now);
            long low = now;
            search: while (true) {
                // No flip within 48 hours leaves nextSwitch null, which falls back to a 15-minute
                // recheck below.
                if (low - now >= 172800000L) {
                    nextSwitch = null;
                    break;
                }
                long probe = low + 900000L;
                if (AppLocator.isNight(latitude, longitude, probe) != night) {
                    while (true) {
                        long high = probe;
                        while (true) {
                            long span = high - low;
                            // Bisection keeps low in the starting state and high in the other,
                            // halving until they are within 30 seconds; high is then the first
                            // known time after the switch.
                            if (span > 30000L) {
                                probe = span / 2L + low;
                                if (AppLocator.isNight(latitude, longitude, probe) == night) {
                                    low = probe;
                                    continue;
                                }
                                break;
                            }
                            nextSwitch = high;
                            break search;
                        }
                    }
                }
                low = probe;
            }
        } else {
            // Without a location the candidates are 07:00 and 19:00 today and 07:00 tomorrow in
            // the system zone; the first strictly after now wins, e.g. at 20:30 or at exactly
            // 19:00 it is 07:00 tomorrow.
            ZonedDateTime[] times = new ZonedDateTime[3];
            ZonedDateTime time = Instant.ofEpochMilli(now).atZone(zone);
            times[0] = time.toLocalDate().atTime(7, 0).atZone(zone);
            times[1] = time.toLocalDate().atTime(19, 0).atZone(zone);
            ZonedDateTime nextDay = time.plusDays(1L);
            times[2] = nextDay.toLocalDate().atTime(7, 0).atZone(zone);
            Iterable iterable = CollectionUtils2.listOf(times);
            ArrayList list = new ArrayList<>(CollectionUtils3.sizeOrDefault(iterable));
            for (ZonedDateTime candidate : (Iterable<ZonedDateTime>) iterable) {
                list.add(Long.valueOf(candidate.toInstant().toEpochMilli()));
            }
            int size = list.size();
            int index = 0;
            Object value;
            do {
                if (index >= size) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                value = list.get(index);
                index++;
            } while (((Number) value).longValue() <= now);
            nextSwitch = (Long) value;
        }
        // The delay is clamped to 1 s through 15 min, so a switch two hours away is rechecked
        // after 15 min and a past-due one after 1 s.
        handler.postDelayed(task, RadioUtils.coerceInLong((nextSwitch != null ? nextSwitch.longValue() : now + 900000L) - now, 1000L, 900000L));
    }

    /**
     * Starts a call record via POST /calls only within 30 s of startedAt; later requests are
     * reported as start_expired and return null. hasCaller (sourceId > 0) goes into each
     * diagnostic event, sent only when eventName is set.
     */
    public CallInfo startCall(RadioApiClient client, Task bodySource, CallInfo call, long startedAt, String eventName) {
        boolean hasCaller;
        if (call.sourceId > 0) {
            hasCaller = true;
        } else {
            hasCaller = false;
        }
        long now = ((Number) CurrentTimeFunction.INSTANCE.call()).longValue();
        if (now - startedAt <= 30000L) {
            try {
                JSONObject body = (JSONObject) bodySource.call();
                ApiResponse response = client.executeRequest(client.buildUrl("/calls", null), "POST", body);
                // A rejected or bodyless answer is reported but still passed to enrich, with the
                // stored callsign normalized when present.
                if ((!response.success || response.body == null) && eventName != null) {
                    Pair2[] fields = new Pair2[3];
                    fields[0] = new Pair2("result", "start_rejected");
                    fields[1] = new Pair2("has_caller", Boolean.valueOf(hasCaller));
                    fields[2] = new Pair2("http_status", response.statusCode);
                    DiagReporter.reportEvent(eventName, fields);
                }
                RadioApp app = (RadioApp) this.first;
                String callsign = app.preferences.getString(PrefKeys.callsignKey.key);
                return SyncSupport.enrich(response, call, callsign != null ? AppLocator.normalizeCallsign(callsign) : null);
            } catch (Throwable e) {
                SyncErrorLogger.logSyncFailure("sync_calls_enrich_failed", e);
                if (eventName != null) {
                    Pair2[] fields = new Pair2[3];
                    fields[0] = new Pair2("result", "start_failed");
                    fields[1] = new Pair2("has_caller", Boolean.valueOf(hasCaller));
                    fields[2] = new Pair2("exception", e.getClass().getSimpleName());
                    DiagReporter.reportEvent(eventName, fields);
                }
                return null;
            }
        }
        if (eventName != null) {
            Pair2[] fields = new Pair2[2];
            fields[0] = new Pair2("result", "start_expired");
            fields[1] = new Pair2("has_caller", Boolean.valueOf(hasCaller));
            DiagReporter.reportEvent(eventName, fields);
            return null;
        }
        return null;
    }

    /**
     * The caller lookup of a received call: posts the query body to /calls and reads the caller
     * from the answer, the draft filling the fields it leaves out. An answer later than timeoutMs
     * is dropped; null also when the answer names no caller, or on a failure (logged as eventName).
     */
    public CallerInfo enrichCallStart(RadioApiClient client, Task bodySource, CallerInfo draft, long timeoutMs, String eventName) {
        long started = ((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.call()).longValue();
        try {
            JSONObject body = (JSONObject) bodySource.call();
            ApiResponse response = client.executeRequest(client.buildUrl("/calls", null), "POST", body);
            // The elapsed time covers building the body and the request together.
            if (((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.call()).longValue() - started > timeoutMs) {
                return null;
            }
            return CallerParser.parseCaller(response, draft, null);
        } catch (Throwable e) {
            SyncErrorLogger.logSyncFailure(eventName != null ? eventName : "sync_calls_enrich_failed", e);
            return null;
        }
    }

    // Returns the cached server list for a network while it is younger than ten minutes, else fetches it.
    public JSONArray getServers(String network) throws UnsupportedEncodingException {
        // Cache keys are the uppercased network name, so lookups ignore case, while the request
        // sends the name as given, URL-encoded as UTF-8.
        String key = network.toUpperCase(Locale.ROOT);
        JSONArray cachedArray;
        // Shares the lock in third with the network-list cache; entries aged 600000 ms or more are
        // ignored.
        synchronized (this.third) {
            TimedJsonArray cached = (TimedJsonArray) ((HashMap) fifth).get(key);
            if (cached != null) {
                if (!(((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.call()).longValue() - cached.timestamp < 600000L)) {
                    cached = null;
                }
                if (cached != null) {
                    cachedArray = cached.array;
                } else {
                    cachedArray = null;
                }
            } else {
                cachedArray = null;
            }
        }
        if (cachedArray != null) {
            return cachedArray;
        }
        ObserverLocation location = (ObserverLocation) ((CommunityStore) second).call();
        RadioApiClient client = ((CommunityStore) this.first).app.apiClient;
        if (client != null) {
            Double latitude = location != null ? Double.valueOf(location.latDeg) : null;
            Double longitude = location != null ? Double.valueOf(location.lngDeg) : null;
            String[] params = new String[1];
            String encoded = URLEncoder.encode(network, "UTF-8");
            params[0] = "network=".concat(encoded);
            ArrayList list = CollectionUtils2.arrayListOf(params);
            // Coordinates are appended only when a location is known; parameters are then joined
            // with &.
            RadioApiClient.appendLatLng(list, latitude, longitude);
            ApiResponse response = client.executeRequest(client.buildUrl("/servers", ListUtils.joinToString(list, "&", null, null, 62)), "GET", null);
            JSONObject body = response.body;
            if (body != null) {
                JSONArray array = body.optJSONArray("servers");
                if (array != null) {
                    if (!response.success) {
                        array = null;
                    }
                    if (array != null) {
                        // As with networks, only non-empty lists from successful responses are
                        // cached.
                        if (array.length() > 0) {
                            synchronized (this.third) {
                                ((HashMap) fifth).put(key, new TimedJsonArray(array, ((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.call()).longValue()));
                            }
                            return array;
                        }
                        return array;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Network and server list role: third is a fresh lock object and fifth the per-network server
     * cache; fourth stays null until a network list is cached.
     */
    public NetworkSync(CommunityStore appSource, CommunityStore locationSource) {
        this.first = appSource;
        this.second = locationSource;
        third = new Object();
        fifth = new HashMap<>();
    }

    /**
     * Channel selection role for select and activate.
     */
    public NetworkSync(Task store, Task restriction, Transform queue) {
        this.first = store;
        this.second = restriction;
        this.third = queue;
    }

    /**
     * Day/night role: fifth is the runnable posted by scheduleNextSwitch; fourth holds no flag
     * here, so refreshNightMode does nothing until one is set.
     */
    public NetworkSync(MainHandler handler, CommunityStore locationSource, CommunityStore onChange) {
        this.first = handler;
        this.second = locationSource;
        this.third = onChange;
        fifth = new OwnerRunnable(this, (byte) 24);
    }

    /**
     * Credentials pull role; fifth is the handler that receives HTTP error responses.
     */
    public NetworkSync(CommunityStore appSource, CommunityStore storeSource, CommunityStore enabled, Preferences settings) {
        ActionHandler3 logger = new ActionHandler3((byte) 1);
        this.first = appSource;
        this.second = storeSource;
        this.third = enabled;
        this.fourth = settings;
        fifth = logger;
    }

    /**
     * Keeps its four collaborators in the first four fields.
     */
    public NetworkSync(ActionScheduler scheduler, CommunityStore source, Task probe, CommunityStore target) {
        this.first = scheduler;
        this.second = source;
        this.third = probe;
        this.fourth = target;
    }

    /**
     * first starts as an empty list and fifth as an osmdroid GarbageCollector around a dispatch
     * runnable; the StateDrawableTable goes in fourth.
     */
    public NetworkSync(StateDrawableTable table) {
        first = new ArrayList<>();
        second = new SegmentFilter();
        fifth = new GarbageCollector(new DispatchRunnable(this, (byte) 10));
        this.fourth = table;
    }

    /**
     * Kind 9 allocates byte buffers and a ByteCursor; every other kind allocates the float and
     * double buffers sized for decodeFrame and reset.
     */
    public NetworkSync(byte kind) {
        switch (kind) {
            case 9:
                first = new byte[6];
                this.second = new ByteCursor((byte) 0);
                third = new byte[13];
                fourth = new byte[13];
                fifth = new byte[25];
                return;
            default:
                first = new float[6];
                this.second = new float[6];
                third = new float[20];
                fourth = new float[57];
                fifth = new double[57];
                return;
        }
    }
}
