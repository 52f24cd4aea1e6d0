/*
 * Shows a panel of cached radio propagation data: solar indices, HF day and night band conditions,
 * VHF notes, a global absorption map and local weather tied to a GPS fix. Downloads run on one
 * background thread in refresh, which writes results into a SharedPreferences cache and a cached
 * image file. On the main thread, draw rebuilds the body views from that cache alone. GPS fixes
 * reach acceptGps through the location listener, which stores rounded coordinates and forces a
 * refresh when the position moves or the weather ages. The host calls resume to start GPS and
 * refreshing, pause to stop them, and close once at the end.
 */
package com.ralvenex.cj1radioham;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AtomicFile;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** Cached propagation, HF/VHF conditions, NOAA D-RAP map, and local weather. */
final class PropagationPanel extends LinearLayout {
    static final String SOLAR = "https://www.hamqsl.com/solarxml.php";
    static final String DRAP = "https://services.swpc.noaa.gov/images/d-rap/global.png";

    /**
     * The main-thread handler carries the five-minute automatic refresh and the results that the
     * worker posts back, so view and state changes stay on the UI thread.
     */
    private final Activity activity; private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single thread means at most one batch of downloads runs at a time; the busy flag also
     * keeps a second batch from being queued.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final SharedPreferences cache;
    private final TextView status; private final LinearLayout body;
    private final int ink, muted, accent, surface;
    /**
     * busy and pending are only touched on the main thread. active and closed are volatile because
     * the worker reads them when deciding whether to fetch weather.
     */
    private boolean busy, pending; private volatile boolean active, closed;
    private boolean tracking; private String gpsState = "Waiting for GPS"; private String failure = "";
    /**
     * Volatile because freshGps reads it from the worker thread while the main thread may replace
     * it.
     */
    private volatile Location gpsFix;
    private final Runnable automatic = () -> refresh(false);
    private final LocationListener gpsListener = new LocationListener() {
        @Override public void onLocationChanged(Location location) { acceptGps(location); }
        @Override public void onProviderDisabled(String provider) { gpsFix = null; gpsState = "GPS disabled"; draw(); }
        @Override public void onProviderEnabled(String provider) { gpsState = "Waiting for GPS"; draw(); }
        @Override public void onStatusChanged(String p, int s, Bundle e) {}
    };

    PropagationPanel(Activity a, int ink, int muted, int accent, int surface) {
        super(a); activity = a; this.ink = ink; this.muted = muted; this.accent = accent; this.surface = surface;
        cache = a.getSharedPreferences("propagation", Context.MODE_PRIVATE);
        // One-time migration: the first time the gpsOnly flag is missing, stored location and
        // weather keys are cleared. commit writes synchronously, so the first draw already sees
        // the cleared cache.
        if (!cache.getBoolean("gpsOnly", false))
            cache.edit().putBoolean("gpsOnly", true).remove("location").remove("lat").remove("lon")
                    .remove("weather").remove("weatherTime").commit();
        setOrientation(VERTICAL); setPadding(dp(16), dp(12), dp(16), dp(16));
        status = label("", 13, muted); addView(status);
        LinearLayout actions = new LinearLayout(a);
        actions.addView(button("Refresh", () -> refresh(true)), new LayoutParams(0, dp(48), 1));
        actions.addView(button("GPS location", () -> startGps(true)), new LayoutParams(0, dp(48), 1));
        addView(actions); body = new LinearLayout(a); body.setOrientation(VERTICAL); addView(body); draw();
    }

    TextView button(String s, Runnable action) {
        TextView t = label(s, 15, accent); t.setGravity(Gravity.CENTER); t.setOnClickListener(v -> action.run()); return t;
    }
    /**
     * Converts dp to pixels, rounding to nearest: 16 dp at density 2.75 gives 44.5, which becomes
     * 44 + .5 and truncates to 44.
     */
    int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density + .5f); }
    void heading(String s) { TextView t = label(s, 18, ink); t.setTypeface(null, Typeface.BOLD); body.addView(t); }

    TextView label(String s, int sp, int color) {
        TextView t = new TextView(activity); t.setText(s); t.setTextSize(sp); t.setTextColor(color);
        t.setPadding(0, dp(6), 0, dp(6)); return t;
    }
    String time(long ms) {
        return new SimpleDateFormat("MMM d, HH:mm z", Locale.getDefault()).format(new Date(ms));
    }
    /**
     * close is final. closed blocks later resume, refresh, draw and GPS calls, and shutdownNow
     * interrupts any download in progress.
     */
    void close() { closed = true; pause(); worker.shutdownNow(); }
    void pause() { active = false; main.removeCallbacks(automatic); stopGps(); }
    /**
     * The permission prompt is shown automatically only until it has been asked once; after that
     * only the GPS button requests it.
     */
    void resume() { if (!closed) { active = true; startGps(!cache.getBoolean("gpsPermissionAsked", false)); refresh(false); } }
    /**
     * Removing first keeps a single automatic refresh pending; 300000 ms is five minutes.
     */
    void schedule() { main.removeCallbacks(automatic); if (active && !closed) main.postDelayed(automatic, 300000); }

    void draw() {
        if (closed) return;
        // Freshness is rechecked on every redraw, so a fix that has aged or lost accuracy changes
        // the shown status even without new GPS events.
        if (gpsFix != null && !freshGps()) gpsState = "Waiting for a fresh GPS fix";
        body.removeAllViews(); long fetched = cache.getLong("solarTime", 0); String xml = cache.getString("solar", "");
        status.setText((busy ? "Updating…" : failure.isEmpty() ? "Refreshes every 5 minutes while open" : failure) +
                (fetched > 0 ? "\nLast successful fetch: " + time(fetched) : ""));
        try {
            // An empty cache is routed into the same catch as a parse failure, so both show the
            // single "unavailable" message.
            if (xml.isEmpty()) throw new java.io.IOException("No data yet");
            PropagationData data = PropagationData.parse(xml);
            body.addView(label(data.verdict(), 18, accent));
            body.addView(label("Source updated: " + data.updated +
                    (System.currentTimeMillis() - fetched > 900000 ? "\nCached data · refresh needed" : ""), 12, muted));
            for (int i = 0; i < 8; i += 4) {
                LinearLayout r = new LinearLayout(activity); int n = 0;
                // Splits the first eight index entries into two rows of four. For i=0, n reaches
                // 1..4 after the increment for entries 0..3. For i=4, entries 4..7 pass with n
                // from 5 to 8. Later entries are never shown.
                for (Map.Entry<String, String> e : data.indices.entrySet()) if (n++ >= i && n <= i + 4) {
                    LinearLayout c = new LinearLayout(activity); c.setOrientation(VERTICAL);
                    c.setBackgroundColor(surface); c.setPadding(dp(5), dp(6), dp(5), dp(6));
                    c.addView(label(e.getKey(), 10, muted));
                    c.addView(label(e.getValue(), e.getKey().equals("Geomagnetic") ? 13 : 20, ink));
                    r.addView(c, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
                body.addView(r);
            }
            heading("Your bands"); body.addView(label(savedBands() +
                    "\nRegional conditions below are guidance, not a local link prediction.", 13, muted));
            heading("HF band conditions"); bandRow("Band", "Day", "Night", true);
            for (Map.Entry<String, String[]> row : data.bands.entrySet())
                bandRow(row.getKey(), row.getValue()[0], row.getValue()[1], false);
            heading("VHF conditions"); for (String v : data.vhf) body.addView(label(v, 13, ink));
        } catch (Exception e) { body.addView(label("Propagation data unavailable. Tap Refresh to retry.", 15, muted)); }

        heading("D-region absorption · NOAA D-RAP"); Bitmap map = BitmapFactory.decodeFile(
                new File(activity.getCacheDir(), "propagation-drap.png").toString());
        if (map != null) {
            ImageView image = new ImageView(activity); image.setImageBitmap(map); image.setAdjustViewBounds(true);
            image.setContentDescription("NOAA global D-region absorption prediction map");
            body.addView(image, new LayoutParams(-1, -2));
            // The map time falls back to 0, which formats as the epoch, if the key is missing
            // while the file exists.
            body.addView(label("Map downloaded: " + time(cache.getLong("mapTime", 0)), 12, muted));
            image.setOnClickListener(v -> {
                ImageView large = new ImageView(activity); large.setImageBitmap(map);
                large.setAdjustViewBounds(true);
                new AlertDialog.Builder(activity).setTitle("NOAA D-RAP").setView(large)
                        .setPositiveButton("Close", null).show();
            });
        } else body.addView(label("Map unavailable", 13, muted));

        heading("Local weather / tropospheric conditions");
        body.addView(label(gpsState + " · GPS coordinates are used for Open-Meteo weather.", 12, muted));
        // The location flag is set only by acceptGps after a usable fix, so weather is shown only
        // for coordinates that came from GPS.
        if (cache.getBoolean("location", false)) {
            body.addView(label("Last GPS location: " + cache.getString("lat", "") + ", " +
                    cache.getString("lon", ""), 12, muted));
            try {
                // Weather is re-parsed on each draw, and any missing field drops to the single
                // "unavailable" message.
                JSONObject c = new JSONObject(cache.getString("weather", "")).getJSONObject("current");
                body.addView(label("Pressure: " + c.getDouble("surface_pressure") + " hPa\n" +
                        "Temperature: " + c.getDouble("temperature_2m") + " °C\n" +
                        "Humidity: " + c.getDouble("relative_humidity_2m") + "%\n" +
                        "Model time: " + c.getString("time") + " UTC", 14, ink));
                body.addView(label("Weather downloaded: " + time(cache.getLong("weatherTime", 0)), 12, muted));
            } catch (Exception e) { body.addView(label("Local weather unavailable; tap Refresh.", 13, muted)); }
        } else body.addView(label("Waiting for a fresh GPS fix to load local weather. Tap GPS location to grant permission or enable GPS.", 13, muted));
        body.addView(label("Surface weather alone does not confirm tropospheric ducting.", 12, muted));
        body.addView(label("Sources: HamQSL / N0NBH solar and band data · NOAA SWPC D-RAP · Open-Meteo local weather. Cached data retain their source timestamps.", 12, muted));
    }

    String savedBands() {
        try {
            // Reads channel memories stored under another preferences file. A missing key yields
            // an empty array, and any malformed entry makes the whole result "Saved bands
            // unavailable".
            org.json.JSONArray memories = new org.json.JSONArray(activity.getSharedPreferences("radio", Context.MODE_PRIVATE).getString("memories", "[]"));
            java.util.Set<String> bands = new java.util.LinkedHashSet<>();
            for (int i = 0; i < memories.length(); i++) {
                long rx = memories.getJSONObject(i).optLong("rx", 0);
                // rx is compared in hertz: 145500000 falls in 136 to 174 MHz and maps to "VHF / 2
                // m", 446000000 maps to "UHF / 70 cm", and anything else is skipped.
                String band = rx >= 136_000_000L && rx < 174_000_000L ? "VHF / 2 m" :
                        rx >= 400_000_000L && rx <= 520_000_000L ? "UHF / 70 cm" : null;
                if (band != null) bands.add(band);
            }
            // LinkedHashSet drops duplicate bands and keeps the order in which they were first
            // found.
            return bands.isEmpty() ? "No saved bands" : android.text.TextUtils.join(" · ", bands);
        } catch (Exception e) { return "Saved bands unavailable"; }
    }
    void bandRow(String band, String day, String night, boolean head) {
        LinearLayout r = new LinearLayout(activity);
        for (String text : new String[]{band, day, night}) {
            // Header cells are all muted. Data cells reading exactly "Good" or "Poor" get their
            // own fixed colours, and any other text uses ink.
            int color = head ? muted : text.equals("Good") ? 0xff2d8050 : text.equals("Poor") ? 0xffb14835 : ink;
            TextView t = label(text, 14, color); if (head) t.setTypeface(null, Typeface.BOLD);
            r.addView(t, new LayoutParams(0, -2, 1));
        }
        body.addView(r);
    }

    /**
     * Returns the whole body only for HTTP 200. It throws if the bytes read would exceed limit, so
     * a large response is never fully buffered. The connection is disconnected on every path.
     */
    static byte[] get(String address, int limit) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setConnectTimeout(12000); c.setReadTimeout(12000);
        c.setRequestProperty("User-Agent", "CJ1FieldRadio/1.11.1");
        try {
            int code = c.getResponseCode(); if (code != 200) throw new java.io.IOException("HTTP " + code);
            try (java.io.InputStream in = c.getInputStream(); java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream()) {
                byte[] buffer = new byte[8192]; int read;
                while ((read = in.read(buffer)) != -1) { if (out.size() + read > limit) throw new java.io.IOException("Response too large"); out.write(buffer, 0, read); }
                return out.toByteArray();
            }
        } finally { c.disconnect(); }
    }

    void refresh(boolean force) {
        if (closed || !active) return;
        // A forced request made during a download is remembered in pending and run once the
        // current batch finishes. An automatic one is dropped.
        if (busy) { pending |= force; return; }
        // Automatic refreshes are limited to one attempt every 5 minutes.
        if (!force && System.currentTimeMillis() - cache.getLong("attempt", 0) < 300000) { schedule(); return; }
        // The attempt time is stored before fetching, so failed attempts also count toward the
        // five-minute limit.
        busy = true; failure = ""; cache.edit().putLong("attempt", System.currentTimeMillis()).apply(); draw();
        // Freshness and coordinates are captured on the main thread before the worker starts, so
        // the worker uses one consistent snapshot.
        boolean fresh = freshGps();
        String lat = cache.getString("lat", ""), lon = cache.getString("lon", "");
        worker.execute(() -> {
            String error = "";
            try {
                String xml = new String(get(SOLAR, 1_000_000), "UTF-8");
                PropagationData.parse(xml); // validate the document before replacing the cache
                // The solar cache is replaced only after the text parsed, leaving the previous
                // good copy in place on failure.
                cache.edit().putString("solar", xml).putLong("solarTime", System.currentTimeMillis()).commit();
            } catch (Exception e) { error = "Solar update failed · showing cache if available"; }
            try {
                byte[] map = get(DRAP, 2_000_000);
                android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options(); bounds.inJustDecodeBounds = true;
                android.graphics.BitmapFactory.decodeByteArray(map, 0, map.length, bounds);
                // BitmapFactory reports a width below 1 when the bytes are not a decodable image,
                // so this rejects non-images and anything over 4096 pixels per side without
                // decoding pixels.
                if (bounds.outWidth < 1 || bounds.outWidth > 4096 || bounds.outHeight > 4096) throw new java.io.IOException("Invalid map");
                AtomicFile file = new AtomicFile(new File(activity.getCacheDir(), "propagation-drap.png"));
                java.io.FileOutputStream out = file.startWrite();
                // failWrite discards the partial file, so the previously saved map stays readable.
                try { out.write(map); file.finishWrite(out); } catch (Exception e) { file.failWrite(out); throw e; }
                cache.edit().putLong("mapTime", System.currentTimeMillis()).commit();
            } catch (Exception e) { error += (error.isEmpty() ? "" : "\n") + "Map update failed · showing cache if available"; }
            // Weather is fetched only if the fix was fresh when refresh started and is still fresh
            // now.
            if (fresh && active && !closed && freshGps()) try {
                String url = "https://api.open-meteo.com/v1/forecast?latitude=" + lat + "&longitude=" + lon +
                        "&current=temperature_2m,relative_humidity_2m,surface_pressure&timezone=UTC";
                String weather = new String(get(url, 200_000), "UTF-8");
                new JSONObject(weather).getJSONObject("current");
                // The response is stored only if the stored coordinates still match the ones
                // requested. A newer fix saved during the download is not overwritten with weather
                // for the old position.
                if (cache.getBoolean("location", false) && lat.equals(cache.getString("lat", "")) &&
                        lon.equals(cache.getString("lon", "")))
                    cache.edit().putString("weather", weather).putLong("weatherTime", System.currentTimeMillis()).commit();
            } catch (Exception e) { error += (error.isEmpty() ? "" : "\n") + "Local weather update failed"; }
            // Errors from the three fetches are joined with newlines. The result is copied into a
            // final local for the posted lambda, which clears busy and then either runs a pending
            // forced refresh or schedules the next automatic one.
            String failureText = error; main.post(() -> { busy = false; if (closed) return; failure = failureText; draw();
                if (pending && active) { pending = false; refresh(true); } else schedule(); });
        });
    }

    private boolean freshGps() {
        Location fix = gpsFix;
        // Age in ms comes from the elapsed-realtime clock, unaffected by wall-clock changes: a fix
        // taken 3000000000 ns ago gives 3000. An accuracy that is missing is passed as NaN.
        return fix != null && PropagationGps.usable(fix.getLatitude(), fix.getLongitude(),
                fix.hasAccuracy() ? fix.getAccuracy() : Float.NaN,
                (SystemClock.elapsedRealtimeNanos() - fix.getElapsedRealtimeNanos()) / 1_000_000L);
    }
    private void stopGps() {
        // Errors while removing updates are ignored, and tracking is cleared either way so a later
        // startGps registers again.
        if (tracking) { try { ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsListener); } catch (Exception ignored) {} tracking = false; }
    }

    void startGps(boolean explicit) {
        if (closed || !active) return;
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            gpsState = "GPS permission needed"; if (explicit) {
                cache.edit().putBoolean("gpsPermissionAsked", true).apply();
                // Asks for fine and coarse location together under request code 32, and records
                // the attempt so resume stops prompting.
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 32);
            } draw(); return; }
        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsFix = null;
                gpsState = "GPS disabled · tap GPS location to enable";
                // Only an explicit tap opens the system location settings. Automatic starts just
                // update the status.
                if (explicit) activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                draw();
                return;
            }
            // Registers once per tracking session, with updates at least 10 s and 100 m apart. The
            // last known GPS fix is then offered so the status can become ready without waiting.
            if (!tracking) { manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10_000L, 100f, gpsListener); tracking = true; }
            gpsState = "Waiting for GPS fix"; Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) acceptGps(last);
            draw();
        } catch (Exception e) {
            gpsFix = null;
            gpsState = "GPS unavailable";
            draw();
        }
    }

    private void acceptGps(Location fix) {
        // Fixes from other providers, and any arriving after pause or close, are ignored.
        if (closed || !active || !LocationManager.GPS_PROVIDER.equals(fix.getProvider())) return;
        boolean accepted = PropagationGps.usable(fix.getLatitude(), fix.getLongitude(),
                fix.hasAccuracy() ? fix.getAccuracy() : Float.NaN,
                (SystemClock.elapsedRealtimeNanos() - fix.getElapsedRealtimeNanos()) / 1_000_000L);
        if (!accepted) { gpsState = "Waiting for a fresh, accurate GPS fix"; draw(); return; }
        // The fix is copied so later changes to the caller's object cannot alter the stored one.
        Location previous = gpsFix; gpsFix = new Location(fix);
        gpsState = "GPS ready · accuracy " + Math.round(fix.getAccuracy()) + " m";
        // A move of at least 2000 m from the previous accepted fix, or weather at least five
        // minutes old, triggers a coordinate save and a forced refresh that bypasses the attempt
        // limit.
        boolean moved = previous == null || previous.distanceTo(fix) >= 2000;
        long age = System.currentTimeMillis() - cache.getLong("weatherTime", 0);
        if (moved || age >= 300000) {
            // Locale.US keeps a dot as decimal separator for the query string; 51.1234567 becomes
            // "51.12346".
            String latitude = String.format(Locale.US, "%.5f", fix.getLatitude());
            String longitude = String.format(Locale.US, "%.5f", fix.getLongitude());
            cache.edit().putBoolean("location", true).putString("lat", latitude)
                    .putString("lon", longitude).commit(); refresh(true);
        }
        draw();
    }
}
