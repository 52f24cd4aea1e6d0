/*
 * Calls a JSON sync API over HttpURLConnection. The public request methods build a URL from
 * baseUrl, a path and an optional query string. They then go either through executeRequest, which
 * catches exceptions and reports every outcome as an ApiResponse, or through fetchParsed, which
 * hands a successful body stream to a transform and throws HttpException on non-2xx codes.
 * openAuthorizedConnection reads the shared token field for each connection and adds the bearer,
 * gzip, JSON and version headers. readBody decodes a whole body, gunzipping it when the server
 * says it is gzip.
 */
package unnamed;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class RadioApiClient {
    /**
     * Computed once at class load by joining BandEntry.entries with commas.
     */
    public static final String protocolsQuery = "protocols=".concat(ListUtils.joinToString(BandEntry.entries, ",", null, new UiActionHandler((byte) 9), 30));
    /**
     * Built from the device's SDK_INT and the two fixed fragments.
     */
    public static final String userAgent = MixUtils.concatIntString(Build.VERSION.SDK_INT, "SyncApp/26.10.107 (311; Android ", ")");
    public final String baseUrl = "https://sync.example/api/v1";

    /**
     * Volatile so that a token set on one thread is seen by requests made on other threads. While
     * it is still empty, the header sent is just "Bearer ".
     */
    public volatile String token = "";

    public static ApiResponse repeatersNear(RadioApiClient radioApiClient, double d, double d2) {
        // Coordinates are added as plain double strings; for example, 51.5 and -0.12 give
        // "/repeaters?lat=51.5&lng=-0.12&radius=80.0&limit=200".
        return radioApiClient.executeRequest(radioApiClient.buildUrl("/repeaters", "lat=" + d + "&lng=" + d2 + "&radius=80.0&limit=200"), "GET", null);
    }

    public final ApiResponse activeCommunity(double d, double d2) {
        return executeRequest(buildUrl("/community/active", "lat=" + d + "&lng=" + d2), "GET", null);
    }

    /**
     * Each coordinate is skipped on its own when it is null, so a query may carry only one of
     * them.
     */
    public static void appendLatLng(ArrayList list, Double d, Double d2) {
        if (d != null) {
            list.add("lat=" + d);
        }
        if (d2 != null) {
            list.add("lng=" + d2);
        }
    }

    public static JSONObject buildAction(String str, String str2) throws JSONException {
        JSONObject put = new JSONObject().put("action", str).put("callsign", str2);
        return put;
    }

    /**
     * For example, ("/talkgroups", "q=x") gives baseUrl + "/talkgroups?q=x", and a null query adds
     * no "?". An empty query would still add a trailing "?", which is why callers pass null
     * instead.
     */
    public final String buildUrl(String str, String str2) {
        if (str2 != null) {
            StringBuilder sb = new StringBuilder(this.baseUrl);
            sb.append(str);
            sb.append("?");
            sb.append(str2);
            return sb.toString();
        }
        return this.baseUrl.concat(str);
    }

    public final ApiResponse getFriends(Double lat, Double lng) {
        ArrayList arrayList = new ArrayList();
        appendLatLng(arrayList, lat, lng);
        String d0 = ListUtils.joinToString(arrayList, "&", null, null, 62);
        String str = d0;
        // When both coordinates are null the joined string is empty; turning it into null avoids a
        // bare trailing "?".
        if (d0.length() == 0) {
            str = null;
        }
        return executeRequest(buildUrl("/community/friends", str), "GET", null);
    }

    public final ApiResponse searchTalkgroups(String callsign, String network, int limit, boolean broadcast) throws UnsupportedEncodingException {
        callsign.getClass();
        network.getClass();
        // callsign and network are URL-encoded, but limit is appended as is. For example, "AB 1",
        // "X", 10 and broadcast=true give "q=AB+1&network=X&limit=10&exact=1".
        String encode = URLEncoder.encode(callsign, "UTF-8");
        encode.getClass();
        String encode2 = URLEncoder.encode(network, "UTF-8");
        encode2.getClass();
        String str = broadcast ? "&exact=1" : "";
        StringBuilder sb = new StringBuilder("q=");
        sb.append(encode);
        sb.append("&network=");
        sb.append(encode2);
        sb.append("&limit=");
        sb.append(limit);
        sb.append(str);
        return executeRequest(buildUrl("/talkgroups", sb.toString()), "GET", null);
    }

    /**
     * The cast throws ClassCastException for a URL that does not open an HttpURLConnection.
     * Connect and read time out after 30 seconds each. All headers are set here, before any output
     * or response call connects.
     */
    public final HttpURLConnection openAuthorizedConnection(String urlString, String method) throws IOException {
        URLConnection openConnection = new URL(urlString).openConnection();
        openConnection.getClass();
        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
        httpURLConnection.setRequestMethod(method);
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(30000);
        httpURLConnection.setRequestProperty("Authorization", "Bearer ".concat(this.token));
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Accept", "application/json");
        httpURLConnection.setRequestProperty("User-Agent", userAgent);
        httpURLConnection.setRequestProperty("X-App-Version", "26.10.107");
        return httpURLConnection;
    }

    public static String readBody(HttpURLConnection connection, InputStream inputStream) throws IOException {
        // The stream is wrapped in GZIPInputStream only when Content-Encoding is exactly "gzip".
        // The whole body is decoded as UTF-8.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(RadioHelpers.safeEquals(connection.getContentEncoding(), "gzip") ? new GZIPInputStream(inputStream) : inputStream, Charsets.UTF_8), 8192);
        String text;
        try {
            text = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable th) {
            // The reader and the failure are handed to AppConfig.closeSuppressing before the
            // exception is rethrown.
            AppConfig.closeSuppressing(bufferedReader, th);
            throw th;
        }
        bufferedReader.close();
        return text;
    }

    /**
     * notifyOnline is unboxed, so it must not be null. The body sent is
     * {"action":"add","callsign":…,"notify_online":…}, with "nickname" added only when it is
     * given.
     */
    public final ApiResponse addFriend(String callsign, String nickname, Boolean notifyOnline) throws JSONException {
        callsign.getClass();
        JSONObject buildAction = buildAction("add", callsign);
        if (nickname != null) {
            buildAction.put("nickname", (Object) nickname);
        }
        buildAction.put("notify_online", notifyOnline.booleanValue());
        return executeRequest(buildUrl("/community/friends", null), "POST", buildAction);
    }

    public final ApiResponse executeRequest(String urlString, String method, JSONObject body) {
        // Path relative to the base URL, used in log messages
        String path = TextUtils2.removePrefix(urlString, this.baseUrl);
        HttpURLConnection conn = null;
        // Set once the body has been fully read. While it is false, the finally block disconnects
        // the connection instead of leaving it open for reuse.
        boolean fullyDrained = false;
        try {
            try {
                conn = openAuthorizedConnection(urlString, method);
                if (body != null) {
                    // setDoOutput has to come before getOutputStream; the body is sent as UTF-8
                    // JSON text.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream output = conn.getOutputStream();
                    try {
                        String jSONObject = body.toString();
                        jSONObject.getClass();
                        byte[] bytes = jSONObject.getBytes(Charsets.UTF_8);
                        bytes.getClass();
                        output.write(bytes);
                    } catch (Throwable th) {
                        AppConfig.closeSuppressing(output, th);
                        throw th;
                    }
                    AppConfig.closeSuppressing(output, null);
                }

                int responseCode = conn.getResponseCode();
                InputStream stream;
                // A non-2xx response reads the error stream when there is one. Otherwise it falls
                // back to getInputStream, which throws for error codes, and that lands in the
                // catch below as a NETWORK failure.
                if (!(responseCode >= 200 && responseCode < 300) && (stream = conn.getErrorStream()) != null) {
                } else {
                    stream = conn.getInputStream();
                }
                stream.getClass();
                String readBody = readBody(conn, stream);
                fullyDrained = true;
                if (200 <= responseCode && responseCode < 300) {
                    // A 2xx body that is not a JSON object throws JSONException and becomes
                    // INVALID_RESPONSE, even though the status was a success.
                    return new ApiResponse(true, responseCode, new JSONObject(readBody), null, null, 56);
                }
                // Only the first 200 characters of the body are logged.
                Logger.log('W', "UR-SYNC", "SyncClient %s %s \u2192 %d: %s", new Object[]{method, path, Integer.valueOf(responseCode), TextUtils2.take(readBody, 200)});
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject(readBody);
                } catch (JSONException e) {
                    jSONObject = null;
                }

                if (jSONObject != null) {
                    // The message is taken from "message" first, then "error", then the raw body;
                    // for example, {"error":"bad"} gives "bad".
                    String optString = jSONObject.optString("message", jSONObject.optString("error", readBody));
                    if (optString != null) {
                        readBody = optString;
                    }
                }
                ErrorKind httpError = ErrorKind.HTTP;
                String retryAfterHeader = conn.getHeaderField("Retry-After");
                // The Retry-After header is trimmed and given to IntParser.toLongOrNull; a missing
                // header gives null.
                return new ApiResponse(false, responseCode, jSONObject, readBody, httpError, retryAfterHeader != null ? IntParser.toLongOrNull(TextUtils2.trim(retryAfterHeader).toString()) : null);
            } catch (Exception e2) {
                Logger.log('W', "UR-SYNC", "SyncClient %s %s failed: %s", new Object[]{method, path, e2.getMessage()});
                // A JSONException maps to INVALID_RESPONSE. Any other exception, such as an IO
                // failure or a timeout, maps to NETWORK with status 0.
                boolean z = e2 instanceof JSONException;
                return new ApiResponse(false, 0, null, z ? "Invalid server response" : "Unable to reach server",
                        z ? ErrorKind.INVALID_RESPONSE : ErrorKind.NETWORK, 36);
            }
        } finally {
            if (!fullyDrained && conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * On a 2xx code the transform receives the decompressed stream, its result is returned and the
     * stream is then closed. Any other code throws HttpException carrying the error body as JSON,
     * or null.
     */
    public final Object fetchParsed(String url, Transform transform) throws IOException {
        // Path relative to the base URL, used in log messages
        String path = TextUtils2.removePrefix(url, this.baseUrl);
        HttpURLConnection conn = null;
        boolean fullyDrained = false;
        try {
            conn = openAuthorizedConnection(url, "GET");
            int code = conn.getResponseCode();
            if (200 <= code && code < 300) {
                InputStream inputStream = conn.getInputStream();
                inputStream.getClass();
                if (RadioHelpers.safeEquals(conn.getContentEncoding(), "gzip")) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                Object g;
                try {
                    g = transform.apply(inputStream);
                } catch (Throwable th) {
                    AppConfig.closeSuppressing(inputStream, th);
                    throw th;
                }
                inputStream.close();
                fullyDrained = true;
                return g;
            } else {
                Logger.log('W', "UR-SYNC", "SyncClient GET %s \u2192 %d", new Object[]{path, Integer.valueOf(code)});
                String str;
                try {
                    InputStream ec = conn.getErrorStream();
                    // A missing error stream leaves the body null, so the connection stays
                    // undrained and is disconnected.
                    if (ec != null) {
                        str = readBody(conn, ec);
                        fullyDrained = true;
                    } else {
                        str = null;
                    }
                } catch (IOException e) {
                    // An unreadable error body is logged and treated as absent, so the
                    // HttpException is still thrown with the status code.
                    Logger.log('W', "UR-SYNC", "SyncClient GET %s error body unreadable: %s", new Object[]{path, e.getMessage()});
                    str = null;
                }
                JSONObject jSONObject = null;
                if (str != null) {
                    try {
                        // An error body that is not JSON is dropped, and the exception carries
                        // null.
                        jSONObject = new JSONObject(str);
                    } catch (JSONException e2) {
                    }
                }
                throw new HttpException(code, jSONObject);
            }
        } finally {
            if (!fullyDrained && conn != null) {
                conn.disconnect();
            }
        }
    }

    public final Object fetchRadioIds(String radioIds, ActionRouter transform) throws IOException {
        // A null or empty since value asks for "/sync/radioid" with no query. Otherwise it is
        // encoded; for example, "a b" gives "/sync/radioid?since=a+b".
        return fetchParsed((radioIds == null || radioIds.length() == 0) ? buildUrl("/sync/radioid", null) : buildUrl("/sync/radioid", "since=" + URLEncoder.encode(radioIds, "UTF-8")), transform);
    }
}
