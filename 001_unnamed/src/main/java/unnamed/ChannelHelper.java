package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.res.ResourcesCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Base of the load callbacks: font requests (onFontRetrieved or onTypefaceRetrieved on success,
 * onFontRequestFailed on failure; applyTypeface, onFailure(int) and onError(int) are the entry
 * points the loaders call), background loads (onSuccess, onFailure), emoji metadata loads
 * (onLoaded, onFailed) and banners (showBanner). Each subclass handles the callbacks of the load it
 * is handed to; any other callback reaching it is a wiring error and throws.
 */
public abstract class ChannelHelper extends ResourcesCompat.FontCallback {

    /**
     * The label of talkgroup (or channel) id: "id name" when a name is known. Null without a name,
     * so the caller shows the bare number; a module of a mode with module letters is "Module A".
     * source is the network, mode or host the id belongs to.
     */
    public static String resolveChannel(String source, int id, String name, BinaryFunction res) {
        // A reflector module is named by its letter, as the status line names it (ActionHandler3).
        Character letter = ModeUtils.isModeAvailable(source) ? ModeUtils.toChannelLetter(id) : null;
        if (letter != null) {
            return name == null || name.length() == 0 ? "Module " + letter : letter + " \u2014 " + name;
        }
        if (name == null || name.length() == 0) {
            return null;
        }
        return ArrayMapper.getString(res, 2131821573, id, name);
    }

    /**
     * The radio service notification's content for the latest event: the channel as title (the app
     * name without one) and the mode as text; a dormant radio reads idle. handler holds the
     * RadioNotificationController whose service resolves the strings. The reconnect action is
     * offered while an IP session is up, Stop TX while the radio transmits.
     */
    public static NotificationContent buildStatus(CallbackEvent event, boolean dormant, DelegateHolder handler) {
        android.content.Context context = ((RadioNotificationController) handler.delegate).service;
        String title = event != null && event.title != null ? event.title : context.getString(R.string.app_name);
        RadioMode2 mode = event != null ? event.source : null;
        String text = dormant ? context.getString(R.string.status_idle)
                : mode != null ? mode.label : context.getString(R.string.status_ready_idle);
        return new NotificationContent(title, text, event != null ? event.txStartElapsedMs : null, !dormant && mode == RadioMode2.IP, null);
    }

    private UnsupportedOperationException unhandled(String callback) {
        return new UnsupportedOperationException(getClass().getName() + " does not handle " + callback);
    }

    /** Success of a font request, on the main thread. */
    public void onFontRetrieved(Typeface typeface) {
        onTypefaceRetrieved(typeface);
    }

    public void onTypefaceRetrieved(Typeface typeface) {
        throw unhandled("onTypefaceRetrieved");
    }

    /** androidx's failure callback of a font request (ResourcesCompat.getFont). */
    @Override
    public void onFontRetrievalFailed(int reason) {
        onFontRequestFailed(reason);
    }

    /** Failure of a font request: the text keeps its current typeface. */
    public void onFontRequestFailed(int reason) {
        Logger.log('W', "UR-FONT", "Font request failed (%d); keeping the current typeface", reason);
    }

    /** Called on the main thread with a typeface loaded elsewhere. */
    public void applyTypeface(Typeface typeface) {
        onFontRetrieved(typeface);
    }

    /** Reports a font failure on the calling thread. */
    public void onFailure(int reason) {
        onFontRequestFailed(reason);
    }

    /** Reports a font failure on the main thread. */
    public void onError(int reason) {
        new Handler(Looper.getMainLooper()).post(() -> onFontRequestFailed(reason));
    }

    public void onSuccess(AppController value) {
        throw unhandled("onSuccess");
    }

    public void onFailure(Throwable t) {
        throw unhandled("onFailure");
    }

    public void onLoaded(Object metadataRepo) {
        throw unhandled("onLoaded");
    }

    public void onFailed(Throwable t) {
        throw unhandled("onFailed");
    }

    public void showBanner(int kind) {
        throw unhandled("showBanner");
    }

    /**
     * The outcome a finished VoIP connection attempt reports (ConnectionTracker): a session that
     * ended with no reason or with AuthSuccess went through; the server's refusals are REFUSED, its
     * errors ERROR. A login with no answer is a TIMEOUT and a server that never answered is
     * NO_RESPONSE, except that a restricted (friend-only or already refused) or encrypted session
     * left unanswered counts as refused.
     */
    public static Status resolveOutcome(AuthResponse reason, boolean restricted, boolean encrypted) {
        if (reason == null || reason instanceof AuthSuccess) {
            return Status.OK;
        }
        if (reason instanceof NoResponse || reason instanceof NoServerResponse) {
            if (restricted || encrypted) {
                return Status.REFUSED;
            }
            return reason instanceof NoResponse ? Status.TIMEOUT : Status.NO_RESPONSE;
        }
        if (reason instanceof ServerError || reason instanceof UnsupportedProtocol) {
            return Status.ERROR;
        }
        return Status.REFUSED;
    }

    /**
     * The spans of a face text: the whole text as the receive span and/or the transmit span
     * (StateSpans.rx/tx); an empty text has none.
     */
    public static StateSpans buildSpans(String text, boolean rx, boolean tx) {
        IntRange2 whole = text.length() > 0 ? RadioUtils.range(0, text.length()) : null;
        return new StateSpans(rx ? whole : null, tx ? whole : null);
    }

    /** Talk/listen timer text: elapsed milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis, BinaryFunction res) {
        return android.text.format.DateUtils.formatElapsedTime(Math.max(0L, millis) / 1000L);
    }
    /**
     * Lays passes (PassRow) out as list rows: a HeaderItem with the day's date, then that day's
     * passes as ValueItems. Passes already over at now are left out, so are those starting at or
     * after windowEnd (no limit when null) and, with aboveThreshold, those peaking below 20°.
     * Days follow in date order; within a day the given order is kept. A pass in progress has
     * no start text.
     */
    public static ArrayList build(List rows, long now, ZoneId zone, boolean aboveThreshold, Long windowEnd,
            Transform timeFormat, Transform dateFormat, BinaryFunction strings) {
        ArrayList<PassRow> kept = new ArrayList<>();
        for (Object o : rows) {
            PassRow row = (PassRow) o;
            SatellitePass pass = row.pass;
            if (pass.losTimeMs <= now
                    || (windowEnd != null && pass.aosTimeMs >= windowEnd.longValue())
                    || (aboveThreshold && pass.maxElevation < 20.0)) {
                continue;
            }
            kept.add(row);
        }
        // List.sort is stable, so passes of one day keep their order.
        kept.sort(Comparator.comparing(row -> Instant.ofEpochMilli(row.pass.aosTimeMs).atZone(zone).toLocalDate()));
        ArrayList result = new ArrayList<>();
        LocalDate day = null;
        int index = 0;
        for (PassRow row : kept) {
            SatellitePass pass = row.pass;
            LocalDate passDay = Instant.ofEpochMilli(pass.aosTimeMs).atZone(zone).toLocalDate();
            if (!passDay.equals(day)) {
                day = passDay;
                result.add(new HeaderItem((String) dateFormat.apply(passDay)));
            }
            PassQuality quality = pass.maxElevation >= 45.0 ? PassQuality.HIGH
                    : (pass.maxElevation >= 20.0 ? PassQuality.MEDIUM : PassQuality.LOW);
            String startText = pass.aosTimeMs <= now ? null : (String) timeFormat.apply(pass.aosTimeMs);
            String endText = (String) strings.combine(R.string.pass_ends_at,
                    new Object[]{timeFormat.apply(pass.losTimeMs)});
            String elevationText = String.format(Locale.US, "%.0f°", pass.maxElevation);
            long seconds = Math.max(0L, pass.losTimeMs - pass.aosTimeMs) / 1000L;
            String durationText = (String) strings.combine(R.string.duration_min_sec,
                    new Object[]{seconds / 60, seconds % 60});
            result.add(new ValueItem(index++, row, quality, startText, endText, elevationText, durationText));
        }
        return result;
    }

    /** {@link #build} for a window that ends at windowEnd. */
    public static List buildRows(List rows, long now, ZoneId zone, boolean aboveThreshold, long windowEnd,
            Transform timeFormat, Transform dateFormat, BinaryFunction strings) {
        return build(rows, now, zone, aboveThreshold, Long.valueOf(windowEnd), timeFormat, dateFormat, strings);
    }

    /**
     * Why the radio can't be tuned to this transmitter, or null when it can: it must be active,
     * have a downlink, carry an FM-based mode (PassPrefs.FM_CARRIED_MODES) and lie in an amateur
     * VHF/UHF band, its uplink too when it has one.
     */
    public static TuneBlockReason checkTuneBlock(Transmitter transmitter) {
        if (!transmitter.isActive()) {
            return TuneBlockReason.INACTIVE;
        }
        if (transmitter.downlinkLowHz == null) {
            return TuneBlockReason.NO_DOWNLINK;
        }
        String mode = transmitter.mode;
        if (mode == null || !PassPrefs.FM_CARRIED_MODES.contains(mode.toUpperCase(Locale.ROOT))) {
            return TuneBlockReason.NOT_FM;
        }
        if (!transmitter.isVhfOrUhf()) {
            return TuneBlockReason.NOT_VHF_UHF;
        }
        if (!transmitter.isInAmateurBand()) {
            return TuneBlockReason.NOT_AMATEUR_BAND;
        }
        Long uplinkHz = transmitter.uplinkLowHz;
        if (uplinkHz != null && BandLabels.labelFor(uplinkHz) == null) {
            return TuneBlockReason.UPLINK_OUT_OF_RANGE;
        }
        return null;
    }

    /**
     * The downlink at a passband position (0 the low edge, 1 the high edge); a transmitter with a
     * single frequency gives that frequency, one without a downlink null.
     */
    public static Long downlinkHz(Transmitter transmitter, double position) {
        return atPosition(transmitter.downlinkLowHz, transmitter.downlinkHighHz, position);
    }

    /**
     * The uplink matching a passband position. An inverting transponder maps the low end of the
     * downlink to the high end of the uplink.
     */
    public static Long uplinkHz(Transmitter transmitter, double position) {
        return atPosition(transmitter.uplinkLowHz, transmitter.uplinkHighHz,
                transmitter.isInverted ? 1.0 - position : position);
    }

    private static Long atPosition(Long lowHz, Long highHz, double position) {
        if (lowHz == null || highHz == null) {
            return lowHz;
        }
        return Long.valueOf(lowHz + Math.round((highHz - lowHz) * position));
    }

    /**
     * Reads the backend's propagation report (the /propagation answer, also kept as the cached
     * JSON): "drap" {image_url}, "solar" {sfi, sunspots, a_index, k_index, storm_level,
     * geomag_field, xray, updated}, "bands" {name: {day, night, condition, sporadic_e, tropo}},
     * "weather" {pressure_mbar, pressure_trend, temperature_c, tropo_ducting, conditions, station}
     * and "alerts" [{message}]. Only "solar" is required; the other parts may be absent.
     */
    public static ImageMetadata parsePropagation(JSONObject json) throws JSONException {
        JSONObject drapJson = json.optJSONObject("drap");
        DrapInfo drap = drapJson != null ? new DrapInfo(drapJson.optString("image_url", "")) : null;
        JSONObject solarJson = json.getJSONObject("solar");
        SolarData solar = new SolarData(solarJson.optInt("sfi"), solarJson.optInt("sunspots"), solarJson.optInt("a_index"),
                solarJson.optInt("k_index"), optText(solarJson, "storm_level"), optText(solarJson, "geomag_field"),
                optText(solarJson, "xray"), optText(solarJson, "updated"));
        LinkedHashMap<String, BandCondition> bands = new LinkedHashMap<>();
        JSONObject bandsJson = json.optJSONObject("bands");
        if (bandsJson != null) {
            Iterator<String> names = bandsJson.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject band = bandsJson.getJSONObject(name);
                bands.put(name, new BandCondition(optText(band, "day"), optText(band, "night"), optText(band, "condition"),
                        optFlag(band, "sporadic_e"), optFlag(band, "tropo")));
            }
        }
        WeatherData weather = null;
        JSONObject weatherJson = json.optJSONObject("weather");
        if (weatherJson != null) {
            JSONObject stationJson = weatherJson.optJSONObject("station");
            WeatherStation station = null;
            if (stationJson != null) {
                station = new WeatherStation(optText(stationJson, "id"), optDouble(stationJson, "distance_km"),
                        stationJson.has("observed_at_ms") ? Long.valueOf(stationJson.getLong("observed_at_ms")) : null,
                        optDouble(stationJson, "temperature_c"), optDouble(stationJson, "dewpoint_c"),
                        optInt(stationJson, "wind_dir_deg"), optInt(stationJson, "wind_kt"), optInt(stationJson, "gust_kt"),
                        optDouble(stationJson, "visibility_mi"), optDouble(stationJson, "pressure_mbar"),
                        optText(stationJson, "sky_cover"), optInt(stationJson, "cloud_base_ft"),
                        optText(stationJson, "flight_category"), optText(stationJson, "raw"));
            }
            weather = new WeatherData(weatherJson.getDouble("pressure_mbar"), weatherJson.optString("pressure_trend", ""),
                    weatherJson.getDouble("temperature_c"), weatherJson.optBoolean("tropo_ducting"),
                    weatherJson.optString("conditions", ""), station);
        }
        ArrayList<PropagationAlert> alerts = new ArrayList<>();
        JSONArray alertsJson = json.optJSONArray("alerts");
        if (alertsJson != null) {
            for (int i = 0; i < alertsJson.length(); i++) {
                alerts.add(new PropagationAlert(alertsJson.getJSONObject(i).optString("message", "")));
            }
        }
        return new ImageMetadata(drap, solar, bands, weather, alerts);
    }

    private static String optText(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private static Boolean optFlag(JSONObject json, String key) {
        return json.isNull(key) ? null : Boolean.valueOf(json.optBoolean(key));
    }

    private static Double optDouble(JSONObject json, String key) {
        return json.isNull(key) ? null : Double.valueOf(json.optDouble(key));
    }

    private static Integer optInt(JSONObject json, String key) {
        return json.isNull(key) ? null : Integer.valueOf(json.optInt(key));
    }

    /**
     * The propagation report in a backend answer, or null when the answer has no body or the body
     * is not a report.
     */
    public static ImageMetadata parseImageMetadata(ApiResponse response) {
        if (response.body == null) {
            return null;
        }
        try {
            return parsePropagation(response.body);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    // Vocoder codebooks CodecTables searches and RateTable reads (numbers absent from the tree:
    // shape only, all zero; sizes as NotificationUtils.filterCoefficientsA..D, RATE_V1's band
    // codebooks).
    /** Profile 0's (RATE_V0's) band codebooks: 32, 16, 16 and 8 entries of 4 components. */
    public static final float[] binsA = new float[32 * 4];
    public static final float[] binsB = new float[16 * 4];
    public static final float[] binsC = new float[16 * 4];
    public static final float[] binsD = new float[8 * 4];
    /** Profile 1's (RATE_V1's) first-stage codebook: 512 entries of 3 components. */
    public static final float[] binsE = new float[512 * 3];

    /**
     * The memory caps (all memories, zones, memories of one zone). The radio's numbers are absent
     * from the tree: no cap until one is set.
     */
    public static int maxMemories = Integer.MAX_VALUE;
    public static int maxZones = Integer.MAX_VALUE;
    public static int maxZoneMemories = Integer.MAX_VALUE;

    /**
     * The status pill of the face and the notification: TX with its elapsed time (and the
     * time-out when one runs), RX with the time heard, then connecting, the IP standby countdown,
     * ready or offline. plurals is the quantity-string formatter; no pill text needs one.
     */
    public static Pill buildPill(Timing status, BinaryFunction res, Combiner3 plurals) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (status.transmitting) {
            String elapsed = formatDuration(now - status.txStartTime, res);
            if (status.timeoutMs != null) {
                String limit = formatDuration(status.timeoutMs.longValue(), res);
                return new Pill(ArrayMapper.getString(res, R.string.tx_with_detail, elapsed, limit), DeviceState.TX,
                        ArrayMapper.getString(res, R.string.ptt_talking_timeout, elapsed, limit));
            }
            String text = ArrayMapper.getString(res, R.string.tx_only, elapsed);
            return new Pill(text, DeviceState.TX, text);
        }
        if (status.receiving) {
            String elapsed = formatDuration(now - status.startTime, res);
            return new Pill(elapsed, DeviceState.RX, ArrayMapper.getString(res, R.string.ptt_busy_talking) + ", " + elapsed);
        }
        if (status.connecting) {
            String text = ArrayMapper.getString(res, R.string.status_connecting);
            return new Pill(text, DeviceState.BUSY, text);
        }
        if (status.standbySeconds > 0) {
            String text = ArrayMapper.getString(res, R.string.radio_state_standby, status.standbySeconds);
            return new Pill(text, DeviceState.STANDBY, text);
        }
        if (status.rfState == RadioPowerState.READY || status.mode == RadioMode2.IP && status.connState != ConnectionState3.DISCONNECTED) {
            String text = ArrayMapper.getString(res, R.string.status_ready);
            return new Pill(text, DeviceState.READY, text);
        }
        String text = ArrayMapper.getString(res, R.string.unit_offline);
        return new Pill(text, DeviceState.OFFLINE, text);
    }

    /** Who is heard now: the caller's callsign (or radio id); null when nothing is received. */
    public static Headline buildHeadline(Timing status, BinaryFunction res) {
        CallerInfo caller = status.caller;
        if (!status.receiving || caller == null) {
            return null;
        }
        String name = TextUtils2.isBlank(caller.callsign) ? String.valueOf(caller.radioId) : caller.callsign;
        return new Headline(name, ArrayMapper.getString(res, R.string.caller_info_message, name, caller.radioId));
    }

    /** The parts the face joins with " · ": callsign (or radio id), first name, city, country. */
    public static List describeCaller(CallerInfo caller, BinaryFunction res) {
        List parts = new ArrayList();
        parts.add(TextUtils2.isBlank(caller.callsign) ? String.valueOf(caller.radioId) : caller.callsign);
        String[] more = {caller.firstName, caller.city, caller.countryName != null ? caller.countryName : caller.country};
        for (String part : more) {
            if (part != null && !TextUtils2.isBlank(part)) {
                parts.add(part);
            }
        }
        return parts;
    }

    /**
     * The label as a screen reader should say it: runs of capitals and digits (callsigns, ids)
     * are spelt out one character at a time.
     */
    public static String spokenText(String text, BinaryFunction res) {
        return text.replaceAll("(?<=[A-Z0-9])(?=[A-Z0-9])", " ");
    }

    /**
     * The talkgroup the face shows beside the level (guess from its use with resolveChannel): the
     * caller's while one is heard, else the channel's; 0 or less shows nothing.
     */
    public static int signalLevel(Timing status) {
        CallerInfo caller = status.caller;
        if (status.receiving && caller != null && caller.talkgroupId > 0) {
            return caller.talkgroupId;
        }
        return status.talkgroup;
    }

    /**
     * The cap that saving newEntry over oldEntry (null for a new memory) would pass: all
     * memories, the number of zones, or the memories of its zone; null when it fits.
     */
    public static ZoneSpec findConflict(DelegateHolder store, MemoryEntry oldEntry, MemoryEntry newEntry) throws java.io.IOException {
        String zone = newEntry.zoneName;
        boolean joinsZone = oldEntry == null || !RadioHelpers.safeEquals(oldEntry.zoneName, zone);
        GradientOrTintHolder after = new GradientOrTintHolder(store, zone, joinsZone ? 1 : 0);
        if (oldEntry == null && store.size() + 1 > maxMemories) {
            return new TotalCount(maxMemories);
        }
        if (after.count() > maxZones) {
            return new ZoneTotal(maxZones);
        }
        if (after.indexOf(zone) > maxZoneMemories) {
            return new ZoneCount(zone, maxZoneMemories);
        }
        return null;
    }

    public static String describeConflict(RadioActivity activity, ZoneSpec conflict) {
        if (conflict instanceof TotalCount) {
            return activity.getString(R.string.memory_limit_total, ((TotalCount) conflict).count);
        }
        if (conflict instanceof ZoneTotal) {
            return activity.getString(R.string.memory_limit_zones, ((ZoneTotal) conflict).count);
        }
        ZoneCount zoneCount = (ZoneCount) conflict;
        return activity.getString(R.string.memory_limit_zone, zoneCount.zoneName, zoneCount.count);
    }

    /** "Save and program" in the memory editor: tunes the radio to the saved memory. */
    public static void showMemoryEntry(RadioActivity activity, MemoryEntry entry) {
        MemoryActions.applyMemory(activity, entry);
    }
}
