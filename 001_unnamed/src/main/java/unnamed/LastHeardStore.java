/*
 * Keeps the Last Heard transmissions both in memory and in a JSON file; serialize and parse are
 * the two halves of that file format. load takes the version under lock, then reads and parses the
 * file holding only writeLock, then takes lock again and installs the result only if nothing
 * changed in between, so the file read never holds lock. Listeners are called after lock is
 * released, with a copy of the list taken under it. A read or parse error throws out of load
 * before the install step, so current stays null and no listener is called.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import kotlin.collections.EmptyList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kept Last Heard list and its file. current is null until the file is loaded; a new list
 * waits in snapshot until the delayed write takes it. Under lock: current, version, listeners,
 * snapshot and pending; the file is read and written under writeLock.
 */
public final class LastHeardStore {
    public final File file;
    public final ScheduledExecutorService executor;
    /**
     * Guards the in-memory fields; load never holds it across the file read.
     */
    public final Object lock = new Object();
    /**
     * Guards the file itself, apart from lock, so a slow read does not block code that only needs
     * the in-memory fields.
     */
    public final Object writeLock = new Object();
    public List current;
    /**
     * load compares it before and after its read; any change in between makes load drop what it
     * read.
     */
    public int version;
    public final ArrayList listeners = new ArrayList();
    public List snapshot;
    public ScheduledFuture pending;

    public LastHeardStore(File file, ScheduledExecutorService executor) {
        this.file = file;
        this.executor = executor;
    }

    /**
     * Reads the file once; a clear or a list set while it was read wins over what was read. The
     * listeners get the loaded list.
     */
    public final void load() throws IOException, JSONException {
        // Taken before the read, so a clear or set that lands during the read can be detected
        // afterwards.
        int startVersion;
        synchronized (lock) {
            startVersion = version;
        }
        List loaded;
        synchronized (writeLock) {
            // When there is no file, the result is the empty list, which is still installed and
            // handed to the listeners.
            loaded = file.exists() ? parse(StringUtils2.readText(file)) : EmptyList.INSTANCE;
        }
        ArrayList toNotify;
        synchronized (lock) {
            // Either check skips the install. A changed version means a newer list was set or
            // cleared, and a non-null current means an earlier load already won. In both cases the
            // listeners hear nothing from this call.
            if (version != startVersion || current != null) {
                return;
            }
            current = loaded;
            // Copied under lock, so the callbacks below run without the lock, and a listener added
            // or removed during them does not disturb the loop.
            toNotify = new ArrayList(listeners);
        }
        for (Object listener : toNotify) {
            ((Transform) listener).apply(loaded);
        }
    }

    /** The list as the JSON text of its file. */
    public static String serialize(List transmissions) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object item : transmissions) {
            Transmission t = (Transmission) item;
            CallInfo call = t.callInfo;
            // The call part is nested under "call". The call type is stored by enum name, so
            // renaming a ContactType constant makes older files fail at parse's valueOf.
            JSONObject callJson = new JSONObject()
                    .put("source_id", call.sourceId)
                    .put("target_id", call.targetId)
                    .put("call_type", call.callType.name())
                    .put("source_callsign", call.sourceCallsign)
                    .put("announcement", call.isAnnouncement);
            // org.json removes a key whose value is put as null, so a null optional field leaves
            // no key in the file.
            JSONObject json = new JSONObject()
                    .put("call", callJson)
                    .put("started_at", t.startedAt)
                    .put("duration_ms", t.durationMs)
                    .put("mode", t.mode)
                    .put("network", t.network)
                    .put("network_name", t.networkName)
                    .put("server", t.server)
                    .put("talkgroup", t.talkgroup)
                    .put("frequency", t.frequency)
                    .put("rx_tone", t.rxTone)
                    .put("tx_tone", t.txTone)
                    .put("timeslot", t.timeslot)
                    .put("latitude", t.latitude)
                    .put("longitude", t.longitude);
            // Written only when present. parse reads it with optJSONObject, so an entry with no
            // caller comes back with caller == null.
            CallerInfo c = t.caller;
            if (c != null) {
                json.put("caller", new JSONObject()
                        .put("radio_id", c.radioId)
                        .put("callsign", c.callsign)
                        .put("first_name", c.firstName)
                        .put("city", c.city)
                        .put("state", c.state)
                        .put("country", c.country)
                        .put("talkgroup_id", c.talkgroupId)
                        .put("talkgroup_name", c.talkgroupName)
                        .put("country_name", c.countryName)
                        .put("location_source", c.locationSource.name())
                        .put("location_updated", c.locationUpdated)
                        .put("distance", c.distanceValue)
                        .put("distance_unit", c.distanceUnit)
                        .put("bearing", c.bearing)
                        .put("device_model", c.deviceModel)
                        .put("device_manufacturer", c.deviceManufacturer)
                        .put("aprs_ssid", c.aprsSsid)
                        .put("enriched", c.enrichedFromServer)
                        .put("invalid_id", c.invalidId));
            }
            array.put(json);
        }
        return array.toString();
    }

    /** The list written by serialize. */
    public static List parse(String text) throws JSONException {
        // Text that is not a JSON array, or an entry missing a required key such as "call" or
        // "started_at", throws JSONException. The whole list is then lost; the bad entry is not
        // skipped.
        JSONArray array = new JSONArray(text);
        ArrayList result = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            JSONObject callJson = json.getJSONObject("call");
            // Required keys are read with the get methods, which throw when the key is absent.
            // Optional keys go through the AppLocator helpers.
            CallInfo call = new CallInfo(callJson.getInt("source_id"), callJson.getInt("target_id"),
                    ContactType.valueOf(callJson.getString("call_type")), AppLocator.stringOrNull(callJson, "source_callsign"),
                    callJson.getBoolean("announcement"));
            JSONObject c = json.optJSONObject("caller");
            CallerInfo caller = null;
            if (c != null) {
                caller = new CallerInfo(c.getInt("radio_id"), c.getString("callsign"), c.getString("first_name"),
                        c.getString("city"), c.getString("state"), c.getString("country"), c.getInt("talkgroup_id"),
                        AppLocator.stringOrNull(c, "talkgroup_name"), AppLocator.stringOrNull(c, "country_name"),
                        LocationSourceType.valueOf(c.getString("location_source")), AppLocator.stringOrNull(c, "location_updated"),
                        AppLocator.doubleOrNull(c, "distance"), AppLocator.stringOrNull(c, "distance_unit"),
                        AppLocator.doubleOrNull(c, "bearing"), AppLocator.stringOrNull(c, "device_model"),
                        AppLocator.stringOrNull(c, "device_manufacturer"), AppLocator.intOrNull(c, "aprs_ssid"),
                        c.getBoolean("enriched"), c.getBoolean("invalid_id"));
            }
            result.add(new Transmission(call, caller, json.getLong("started_at"), json.getLong("duration_ms"),
                    json.getString("mode"), AppLocator.stringOrNull(json, "network"), AppLocator.stringOrNull(json, "network_name"),
                    AppLocator.stringOrNull(json, "server"), AppLocator.stringOrNull(json, "talkgroup"),
                    AppLocator.longOrNull(json, "frequency"), AppLocator.intOrNull(json, "rx_tone"),
                    AppLocator.intOrNull(json, "tx_tone"), AppLocator.intOrNull(json, "timeslot"),
                    AppLocator.doubleOrNull(json, "latitude"), AppLocator.doubleOrNull(json, "longitude"), 0));
        }
        return result;
    }
}
