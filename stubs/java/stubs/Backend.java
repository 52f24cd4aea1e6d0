/*
 * Stand-in for the program's own backend (RadioApiClient, https://sync.example/api/v1; reached
 * through Web, the loopback proxy). It starts from stubs/data/backend.json, keeps what is posted
 * and answers from it (satellite elements with today's epoch). Pairing is sign-in: a code from the data file becomes a fresh Bearer token;
 * every other path needs a token it issued. The account it answers with is unpaid (subscribed
 * false, no expiry, not licensed), and /telemetry never carries the account, so no check-in
 * happens. A code under revoked_pairing_codes signs in too, but every later request of its token
 * is refused as revoked (403, error "revoked" and the code's reason). A new memory posted into a
 * zone under zone_caps that is full is refused (422 memory_cap_exceeded). The server list for the IP
 * modes (/servers) names the running reflector stand-ins.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

final class Backend {
    final JSONObject state;
    final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    /** Tokens of revoked sign-ins, with the reason they are refused. */
    final Map<String, String> revoked = new ConcurrentHashMap<>();
    /** Every body posted, by path, in order. */
    final JSONObject posted = new JSONObject();

    Backend(Path data) throws Exception {
        state = new JSONObject(Files.readString(data.resolve("backend.json")));
    }

    synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().replaceFirst("^/api/v1", "");
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> q = Web.query(query);
        boolean post = ex.getRequestMethod().equals("POST");
        JSONObject body = post ? new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                : new JSONObject();
        if (post) {
            if (!posted.has(path)) posted.put(path, new JSONArray());
            posted.getJSONArray(path).put(body);
        }
        if (path.equals("/auth/pair")) {
            String refused = state.getJSONObject("revoked_pairing_codes").optString(body.optString("code", "-"), null);
            if (refused == null && !state.getJSONArray("pairing_codes").toString().contains(
                    JSONObject.quote(body.optString("code", "-")))) {
                Web.json(ex, 400, new JSONObject().put("message", "Invalid or expired pairing code"));
                return;
            }
            String token = UUID.randomUUID().toString();
            JSONObject account = state.getJSONObject("account");
            tokens.put(token, account);
            if (refused != null) revoked.put(token, refused);
            Web.json(ex, 200, new JSONObject().put("token", token).put("checkin_window_days", 14)
                    .put("account", account).put("terms_version", state.getJSONObject("terms").getString("version"))
                    .put("terms_url", state.getJSONObject("terms").getString("url")));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !tokens.containsKey(auth.replaceFirst("^Bearer ", ""))) {
            Web.json(ex, 401, new JSONObject().put("message", "Device not paired"));
            return;
        }
        String reason = revoked.get(auth.replaceFirst("^Bearer ", ""));
        if (reason != null) {
            Web.json(ex, 403, new JSONObject().put("error", "revoked").put("reason", reason));
            return;
        }
        JSONObject answer = new JSONObject().put("server_time", System.currentTimeMillis() / 1000);
        switch (path) {
            case "/auth/portal-link":
                answer.put("url", "https://my.portal.example/user-devices.php");
                break;
            case "/sync/credentials":
                answer.put("credentials", state.getJSONObject("credentials"));
                break;
            case "/networks":
                answer.put("networks", state.getJSONArray("networks"));
                break;
            case "/servers":
                JSONArray servers = new JSONArray(), running = Stubs.servers();
                for (int i = 0; i < running.length(); i++)
                    if (!q.containsKey("network") || running.getJSONObject(i).optString("network").equals(q.get("network")))
                        servers.put(running.getJSONObject(i));
                answer.put("servers", servers);
                break;
            case "/sync/memories":
            case "/memories":
                JSONObject over = post ? overCap(body.optJSONArray("memories")) : null;
                if (over != null) {
                    Web.json(ex, 422, over);
                    return;
                }
                if (post) merge(body.optJSONArray("memories"));
                answer.put("memories", state.getJSONArray("memories"))
                        .put("memories_updated_at", state.optString("memories_updated_at"));
                break;
            case "/sync/radioid":
                // The DMR-ID database in the short keys the import reads, the whole list each time.
                JSONArray ids = state.getJSONArray("radioid"), rows = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject r = ids.getJSONObject(i);
                    rows.put(new JSONObject().put("i", r.getLong("id")).put("c", r.optString("callsign"))
                            .put("n", r.optString("name")).put("y", r.optString("city"))
                            .put("s", r.optString("state")).put("g", r.optString("country")));
                }
                answer.put("server_time", java.time.Instant.now().toString())
                        .put("since", java.time.Instant.now().toString()).put("data", rows)
                        .put("deactivated", new JSONArray());
                break;
            case "/repeaters":
                answer.put("repeaters", state.getJSONArray("repeaters"));
                break;
            case "/repeaters/edit":
                // An edit replaces the fields it names on its repeater, or adds a new one.
                JSONArray repeaters = state.getJSONArray("repeaters");
                JSONObject target = null;
                for (int i = 0; i < repeaters.length(); i++)
                    if (repeaters.getJSONObject(i).optLong("repeater_id") == body.optLong("repeater_id", -1))
                        target = repeaters.getJSONObject(i);
                if (target == null) {
                    target = new JSONObject().put("repeater_id", repeaters.length() + 1);
                    repeaters.put(target);
                }
                for (java.util.Iterator<String> k = body.keys(); k.hasNext(); ) {
                    String key = k.next();
                    if (!key.equals("repeater_id")) target.put(key, body.get(key));
                }
                // The list's keys for what the form sends: rx is the frequency, tx - rx the
                // offset; a new one (the add form has tones, no DMR fields) is FM.
                if (body.has("rx")) target.put("frequency", body.getDouble("rx"))
                        .put("offset_mhz", Math.round((body.getDouble("tx") - body.getDouble("rx")) * 1e4) / 1e4);
                if (!target.has("mode")) target.put("mode", "FM");
                // A delete or restore (EntryAction's deleted flag) is the list's is_deleted, by
                // the signed-in account's callsign.
                if (body.has("deleted")) {
                    boolean deleted = body.getBoolean("deleted");
                    target.remove("deleted");
                    target.put("is_deleted", deleted).put("deleted_by", deleted
                            ? tokens.get(auth.replaceFirst("^Bearer ", "")).getString("callsign") : JSONObject.NULL);
                }
                answer.put("ok", true).put("repeater", target);
                break;
            case "/calls":
                // A caller lookup (NetworkSync.enrichCallStart posts the caller's radio_id) is answered
                // with the caller as the DMR ID database names it, the fields CallerParser reads; an id
                // it doesn't hold, or a call event (no radio_id), gets no caller.
                JSONArray holders = state.getJSONArray("radioid");
                for (int i = 0; i < holders.length(); i++)
                    if (holders.getJSONObject(i).getLong("id") == body.optLong("radio_id", -1)) {
                        JSONObject r = holders.getJSONObject(i);
                        answer.put("caller", new JSONObject().put("callsign", r.getString("callsign")).put("name", r.optString("name"))
                                .put("location", new JSONObject().put("city", r.optString("city"))
                                        .put("state", r.optString("state")).put("country", r.optString("country"))));
                    }
                answer.put("ok", true);
                break;
            case "/talkgroups":
                JSONArray found = new JSONArray();
                String text = q.getOrDefault("q", "").toLowerCase();
                JSONArray all = state.getJSONArray("talkgroups");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject tg = all.getJSONObject(i);
                    boolean match = q.containsKey("exact") ? String.valueOf(tg.opt("id")).equals(text)
                            : (tg.optString("name").toLowerCase() + " " + tg.opt("id")).contains(text);
                    if (match && tg.optString("network").equalsIgnoreCase(q.getOrDefault("network", tg.optString("network")))
                            && found.length() < Integer.parseInt(q.getOrDefault("limit", "50")))
                        found.put(q.containsKey("exact") ? tg.optString("name") : tg.opt("id") + " \u2014 " + tg.optString("name"));
                }
                // A search answers "91 — Worldwide" (TalkgroupSearchTask lists them as suggestions,
                // ArrayMapper.parseTalkgroup reads a picked one); the exact look-up answers the
                // name, and its first one names the channel.
                answer.put("results", found);
                break;
            case "/community/friends":
                JSONArray friends = state.getJSONArray("friends");
                if (post) {
                    JSONObject known = null;
                    for (int i = friends.length() - 1; i >= 0; i--)
                        if (friends.getJSONObject(i).optString("callsign").equals(body.optString("callsign")))
                            known = (JSONObject) friends.remove(i);
                    if (body.optString("action").equals("update") && known != null) {
                        // an update changes only the fields it sends
                        for (String key : new String[] {"nickname", "notify_online"})
                            if (body.has(key)) known.put(key, body.get(key));
                        friends.put(known);
                    } else if (body.optString("action").equals("add"))
                        friends.put(new JSONObject().put("callsign", body.optString("callsign"))
                                .put("nickname", body.optString("nickname", null))
                                .put("notify_online", body.optBoolean("notify_online")));
                }
                // each friend with what is known of its station: on the air (active) with its network,
                // server and talkgroup, else its DMR id from the ID database
                JSONArray listed = new JSONArray();
                for (int f = 0; f < friends.length(); f++) {
                    JSONObject friend = new JSONObject(friends.getJSONObject(f).toString()).put("is_online", false);
                    for (JSONArray from : new JSONArray[] {state.getJSONArray("radioid"), state.getJSONArray("active")})
                        for (int i = 0; i < from.length(); i++)
                            if (from.getJSONObject(i).optString("callsign").equals(friend.getString("callsign"))) {
                                JSONObject station = from.getJSONObject(i);
                                friend.put("radio_id", station.optLong("radio_id", station.optLong("id")));
                                if (from == state.getJSONArray("active")) {
                                    for (String key : new String[] {"network", "server", "talkgroup", "lat", "lng"})
                                        friend.put(key, station.opt(key));
                                    friend.put("is_online", true);
                                }
                            }
                    listed.put(friend);
                }
                answer.put("friends", listed);
                break;
            case "/community/active":
                answer.put("users", state.getJSONArray("active")).put("friends", state.getJSONArray("friends"));
                break;
            case "/community/check": {
                // friends on the air as stations, the other friends' callsigns as offline
                JSONArray online = new JSONArray(), offline = new JSONArray(), active = state.getJSONArray("active"),
                        friendList = state.getJSONArray("friends");
                for (int f = 0; f < friendList.length(); f++) {
                    String callsign = friendList.getJSONObject(f).getString("callsign");
                    JSONObject station = null;
                    for (int a = 0; a < active.length(); a++)
                        if (callsign.equals(active.getJSONObject(a).optString("callsign"))) station = active.getJSONObject(a);
                    if (station != null) online.put(station); else offline.put(callsign);
                }
                answer.put("online", online).put("offline", offline).put("server_time", java.time.Instant.now().toString());
                break;
            }
            case "/propagation":
                answer = state.getJSONObject("propagation");
                break;
            case "/satellites":
                // Fresh elements, as a live catalogue serves them: each set's epoch is the start
                // of the current UTC day (the other elements as in the data file), so the orbits
                // don't age with the data file.
                answer = new JSONObject(state.getJSONObject("satellites").toString());
                JSONArray sats = answer.getJSONArray("satellites");
                for (int i = 0; i < sats.length(); i++)
                    sats.getJSONObject(i).put("tle_line1", todaysEpoch(sats.getJSONObject(i).getString("tle_line1")));
                break;
            case "/telemetry": {
                // The newest build the data file offers, when it is newer than the one the app
                // posts (its version_code); its file is a small page on downloads.radio.example (Web).
                JSONObject latest = state.getJSONObject("app_update");
                JSONObject update = new JSONObject().put("available", latest.getInt("version_code") > body.optInt("version_code"));
                if (update.getBoolean("available"))
                    update.put("version", latest.getString("version")).put("url", latest.getString("url")).put("force", latest.optBoolean("force"));
                answer.put("diag_enabled", false).put("app_update", update);
                break;
            }
            default:
                // /repeaters/talkgroup, /repeaters/report, /qrz/upload,
                // /terms/accept, /crashes, /diag-events: kept in posted.
                if (!post) { Web.json(ex, 404, new JSONObject().put("message", "Not found")); return; }
                answer.put("ok", true);
        }
        Web.json(ex, 200, answer);
    }

    /**
     * The refusal of a posted new memory that a zone under zone_caps has no room for (memory_cap_exceeded,
     * cap "zone", with the zone's count and limit), or null.
     */
    private JSONObject overCap(JSONArray memories) throws Exception {
        JSONObject caps = state.getJSONObject("zone_caps");
        for (int n = 0; memories != null && n < memories.length(); n++) {
            JSONObject m = memories.getJSONObject(n);
            String zone = m.optString("zone_name");
            if (m.optBoolean("deleted") || m.optInt("memory_id") > 0 || !caps.has(zone)) continue;
            int current = 0;
            JSONArray kept = state.getJSONArray("memories");
            for (int k = 0; k < kept.length(); k++) {
                if (zone.equals(kept.getJSONObject(k).optString("zone_name"))) current++;
            }
            if (current >= caps.getInt(zone)) {
                return new JSONObject().put("error", "memory_cap_exceeded").put("cap", "zone").put("zone", zone)
                        .put("current", current).put("limit", caps.getInt(zone));
            }
        }
        return null;
    }

    /** A TLE line 1 with its epoch (columns 19-32) set to today 00:00 UTC and its checksum redone. */
    static String todaysEpoch(String line1) {
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        String body = line1.substring(0, 18) + String.format(java.util.Locale.US, "%02d%03d.00000000",
                today.getYear() % 100, today.getDayOfYear()) + line1.substring(32, 68);
        int sum = 0;
        for (char c : body.toCharArray()) sum += Character.isDigit(c) ? c - '0' : c == '-' ? 1 : 0;
        return body + sum % 10;
    }

    /** Posted memories replace those with the same local_id; deleted ones leave. */
    private void merge(JSONArray memories) throws Exception {
        if (memories == null) return;
        JSONArray kept = state.getJSONArray("memories");
        for (int n = 0; n < memories.length(); n++) {
            JSONObject m = memories.getJSONObject(n);
            for (int i = kept.length() - 1; i >= 0; i--)
                if (kept.getJSONObject(i).optString("local_id").equals(m.optString("local_id"))) kept.remove(i);
            if (!m.optBoolean("deleted")) {
                if (!m.has("memory_id")) m.put("memory_id", kept.length() + 1000);
                kept.put(m);
            }
        }
        state.put("memories_updated_at", java.time.Instant.now().toString());
    }
}
