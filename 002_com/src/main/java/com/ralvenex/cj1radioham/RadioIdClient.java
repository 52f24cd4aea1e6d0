/*
 * Looks up a numeric DMR ID over HTTPS, reads the JSON reply under a 64 KiB cap, and turns the
 * matching result into a Person with sanitized fields. fetch validates the ID and issues a GET
 * without following redirects. It maps 404 to null and rate-limit replies to a RateLimit whose
 * wait is clamped between one minute and one day. Otherwise it passes the body through read to
 * parse. Person also converts to and from a plain JSON object for caching, where a stored found
 * entry with a schema below 2 is flagged for a location refetch.
 */
package com.ralvenex.cj1radioham;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** ID-to-callsign lookup against the RadioID HTTPS JSON endpoint. Retry-After
 * delays from HTTP 429 and 503 responses are clamped locally. */
public final class RadioIdClient {
    /** Looked-up station record. Cached found entries below schema 2 need a
     * location refresh. */
    public static final class Person {
        public final String callsign, name, city, state, country;
        public Person(String callsign, String name) { this(callsign, name, "", "", ""); }
        public Person(String callsign, String name, String city, String state, String country) {
            this.callsign = callsign; this.name = name; this.city = city;
            this.state = state; this.country = country;
        }
        /**
         * Joins only the non-empty parts with commas, so city "Austin", an empty state and country
         * "United States" give "Austin, United States". If all three are empty the result is an
         * empty string.
         */
        public String location() {
            StringJoiner joiner = new StringJoiner(", ");
            for (String part : new String[] { city, state, country })
                if (!part.isEmpty()) joiner.add(part);
            return joiner.toString();
        }
        public JSONObject json() throws JSONException {
            return new JSONObject().put("callsign", callsign).put("name", name)
                    .put("city", city).put("state", state).put("country", country);
        }
        /**
         * Missing keys become empty strings, so a partial cache entry still yields a usable
         * Person.
         */
        public static Person cached(JSONObject value) {
            return new Person(value.optString("callsign", ""), value.optString("name", ""),
                    value.optString("city", ""), value.optString("state", ""),
                    value.optString("country", ""));
        }
        public static boolean needsLocationRefresh(JSONObject value) {
            // An entry without a schema key counts as schema 0.
            return value.optBoolean("found") && value.optInt("schema", 0) < 2;
        }
    }

    /** Capped local wait requested after RadioID asks clients to slow down. */
    public static final class RateLimit extends IOException {
        public final long delay;
        RateLimit(long delay) { super("RadioID rate limited"); this.delay = delay; }
    }

    public static final String ENDPOINT = "https://radioid.net/api/dmr/user/?id=";
    private RadioIdClient() { }

    /** Parses the returned record whose registered ID is exactly the request. */
    public static Person parse(String json, int requested) throws Exception {
        JSONArray results = new JSONObject(json).getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject value = results.getJSONObject(i);
            // Records carry their ID under radio_id or, failing that, id. Going through BigDecimal
            // accepts either a number or numeric text, and intValueExact throws on a fractional or
            // out-of-int value instead of truncating it.
            String key = value.has("radio_id") ? "radio_id" : "id";
            int found = new BigDecimal(String.valueOf(value.get(key))).intValueExact();
            if (found == requested) {
                String call = clean(value.optString("callsign", "")).toUpperCase(Locale.US);
                String name = (clean(value.optString("fname", "")) + " "
                        + clean(value.optString("surname", ""))).trim();
                if (name.isEmpty()) name = clean(value.optString("name", ""));
                return new Person(call, name,
                        clean(value.optString("city", "")),
                        clean(value.optString("state", "")),
                        clean(value.optString("country", "")));
            }
        }
        // An empty result list means the ID is unregistered and yields null, while results that
        // never match the requested ID are treated as an error.
        if (results.length() > 0) throw new IOException("RadioID returned a different ID");
        return null;
    }

    private static String clean(String value) {
        // Treats the literal text "null", which optString returns for a JSON null, as empty.
        if (value.equals("null")) return "";
        // Control characters become spaces and whitespace runs collapse to one space before the
        // value is capped at 100 characters.
        value = value.replaceAll("[\\p{Cntrl}]", " ").trim().replaceAll("\\s+", " ");
        return value.substring(0, Math.min(100, value.length()));
    }

    /** Keeps malformed or hostile responses from exhausting app memory. */
    public static String read(InputStream input) throws IOException {
        if (input == null) throw new IOException("RadioID response unavailable");
        // Try-with-resources closes the caller's stream on every path, including the size-limit
        // throw.
        try (InputStream source = input; ByteArrayOutputStream result = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            for (int read; (read = source.read(buffer)) != -1;) {
                // The check runs before each write, so a body of exactly 65536 bytes passes but
                // one byte more throws and the partial data is dropped.
                if (result.size() + read > 64 * 1024)
                    throw new IOException("RadioID response too large");
                result.write(buffer, 0, read);
            }
            return result.toString("UTF-8");
        }
    }

    /** Runs synchronously; call it off the main thread. */
    public static Person fetch(int radioId) throws Exception {
        // IDs outside 1 to 16776415 are rejected before any network call.
        if (radioId < 1 || radioId > 16776415) throw new IllegalArgumentException("Invalid DMR ID");
        URL url = new URL(ENDPOINT + radioId);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setConnectTimeout(5000);
        http.setReadTimeout(5000);
        // With redirects off, a 3xx reply falls through to the generic HTTP error below.
        http.setInstanceFollowRedirects(false);
        http.setRequestProperty("Accept", "application/json");
        http.setRequestProperty("User-Agent",
                "CJ1-Field-Radio/1.0.1 (N0CALL personal amateur-radio station)");
        try {
            int code = http.getResponseCode();
            if (code == 429 || code == 503) {
                long retryMs;
                // Retry-After is either seconds or an HTTP date. When it is not a number the date
                // form is tried, and a missing or unreadable header gives a default of five
                // minutes.
                try { retryMs = Long.parseLong(http.getHeaderField("Retry-After")) * 1000; }
                catch (Exception ex) {
                    long date = http.getHeaderFieldDate("Retry-After", 0);
                    retryMs = date > 0 ? date - System.currentTimeMillis() : 5 * 60_000;
                }
                // Clamped to between 1 minute and 24 hours. A Retry-After of 30 becomes 60000 ms,
                // and a date already past gives a negative value that also becomes 60000.
                retryMs = Math.max(60_000, Math.min(24 * 60 * 60_000, retryMs));
                throw new RateLimit(retryMs);
            }
            if (code == 404) return null;
            if (code != 200) throw new IOException("RadioID HTTP " + code);
            // Only a 200 reply reaches the body reader and parser.
            return parse(read(http.getInputStream()), radioId);
        } finally { http.disconnect(); }
    }

}
