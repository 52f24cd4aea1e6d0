/*
 * Android view for the APRS beacon screen. It builds the frequency, callsign, SSID, path and
 * comment inputs, saves each change to the "fm-aprs" preferences, tracks GPS fixes from
 * LocationManager, lists heard packets from AprsReceive, and starts or stops smart beaconing
 * through RadioService.current. The host drives it with resume, pause and close: active gates the
 * listener, GPS start and receive tuning, and closed makes close final. refresh re-reads service
 * and receive state and redraws everything; it runs after fixes, GPS changes, frequency changes
 * and toggles.
 */
package com.ralvenex.cj1radioham;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class AnalogAprsPanel extends LinearLayout {
    private final Activity host;
    private final int ink, muted; private final SharedPreferences prefs;
    private final Spinner frequency, ssid; private final EditText call, path, comment;
    private final TextView gps, gpsSettings, status, smart, smartInfo, heardStatus; private final LinearLayout heardRows;
    /**
     * Last AprsReceive revision drawn; refresh rebuilds the heard rows only when the current
     * revision differs.
     */
    private long heardRevision = -1;
    /**
     * fix holds a copy of the latest GPS-provider location, and tracking records whether the
     * listener is registered, so updates are not requested twice or removed when never added.
     */
    private Location fix; private boolean active, tracking, closed; private String gpsState = "Waiting for GPS fix";
    /**
     * Hz of the selected channel; it keys the per-channel path preference and is what refresh
     * passes to aprsReceive.
     */
    private long channelHz;
    private final LocationListener listener = new LocationListener() {
        @Override public void onLocationChanged(Location location) {
            // Fixes are ignored once paused or closed, and only the GPS provider is accepted; the
            // Location is copied before being stored.
            if (active && !closed && LocationManager.GPS_PROVIDER.equals(location.getProvider())) { fix = new Location(location); refresh(); }
        }
        @Override public void onProviderDisabled(String provider) { fix = null; gpsState = "GPS disabled · tap Enable GPS to enable"; refresh(); }
        // startGps(false) re-registers without prompting and does nothing while paused or closed.
        @Override public void onProviderEnabled(String provider) { startGps(false); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    AnalogAprsPanel(Activity h, int ink, int muted, int accent) {
        super(h); host = h; this.ink = ink; this.muted = muted;
        prefs = host.getSharedPreferences("fm-aprs", Context.MODE_PRIVATE);
        setOrientation(VERTICAL);
        addView(label("GPS position beacon · 1200-baud AX.25 · 5W", 17, ink));
        addView(label("Frequency · MHz", 13, muted));
        frequency = new Spinner(host);
        frequency.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"144.3900", "145.8250"}));
        // Clamps a stored index to 0–1 so a stale value cannot make AnalogAprs.frequency throw.
        frequency.setSelection(Math.max(0, Math.min(1, prefs.getInt("frequency", 0))));
        addView(frequency);
        // channelHz must be set before the path field is built, because the saved path is looked
        // up under "path-" plus the channel Hz; the default is WIDE1-1,WIDE2-1 on 144.39 MHz and
        // ARISS otherwise.
        channelHz = AnalogAprs.frequency(frequency.getSelectedItemPosition());
        // Falls back to the callsign saved in IpSettings preferences when this screen has none
        // stored.
        call = input("Callsign", prefs.getString("callsign", IpSettings.prefs(host).getString("callsign", "")), false);
        ssid = new Spinner(host);
        String[] ssids = new String[16];
        for (int i = 0; i < ssids.length; i++) ssids[i] = "SSID " + i;
        ssid.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item, ssids));
        // SSID defaults to 7, and a stored value is clamped to 0–15.
        ssid.setSelection(Math.max(0, Math.min(15, prefs.getInt("ssid", 7))));
        addView(ssid);
        path = input("Digipeater path · optional", prefs.getString("path-" + channelHz, channelHz == 144_390_000 ? "WIDE1-1,WIDE2-1" : "ARISS"), false);
        comment = input("Comment · up to 60 characters", prefs.getString("comment", "CJ1 Radio Command"), false);
        gps = label("Waiting for GPS", 15, ink); addView(gps);
        addView(label("GPS updates automatically every 5 seconds", 12, muted));
        gpsSettings = button("Enable GPS", accent, () -> startGps(true)); addView(gpsSettings);
        status = label("", 14, muted); addView(status);
        smart = button("Start Smart Beaconing", accent, this::toggleSmart); addView(smart);
        smartInfo = label("", 13, muted); addView(smartInfo);
        addView(label("LAST HEARD", 12, accent));
        heardStatus = label("", 12, muted); addView(heardStatus);
        ScrollView heardScroll = new ScrollView(host);
        heardRows = new LinearLayout(host); heardRows.setOrientation(VERTICAL);
        heardScroll.addView(heardRows);
        // While a finger is down, the parent is asked not to intercept touches so this nested list
        // can scroll; ACTION_UP or ACTION_CANCEL lifts that request, and returning false lets the
        // ScrollView still handle the event.
        heardScroll.setOnTouchListener((v, event) -> {
            boolean end = event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL;
            v.getParent().requestDisallowInterceptTouchEvent(!end); return false;
        });
        // -1 is MATCH_PARENT width; the list height is fixed at 260 dp.
        addView(heardScroll, new LayoutParams(-1, dp(260)));

        watch(call, "callsign"); watch(comment, "comment");
        path.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {
                // Saved under the key of whichever channel is selected at the moment of the edit.
                prefs.edit().putString("path-" + channelHz, s.toString()).apply();
            }
        });
        frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // channelHz is updated before setText because the path watcher fires on setText;
                // this way the loaded text is saved under the new channel's key and the old
                // channel's path is left untouched.
                channelHz = AnalogAprs.frequency(position);
                prefs.edit().putInt("frequency", position).apply();
                AnalogAprsPanel.this.path.setText(prefs.getString("path-" + channelHz,
                        channelHz == 144_390_000 ? "WIDE1-1,WIDE2-1" : "ARISS"));
                refresh();
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
        ssid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs.edit().putInt("ssid", position).apply();
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
        refresh();
    }

    TextView button(String text, int color, Runnable action) { TextView b = label(text, 16, color); b.setGravity(Gravity.CENTER); b.setMinimumHeight(dp(48)); b.setOnClickListener(v -> action.run()); return b; }
    /**
     * Converts dp to pixels, rounding to the nearest pixel.
     */
    int dp(int value) { return (int) (value * getResources().getDisplayMetrics().density + 0.5f); }
    EditText input(String hint, String value, boolean number) { addView(label(hint, 13, muted)); EditText edit = new EditText(host); edit.setSingleLine(true); edit.setText(value); edit.setTextColor(ink); edit.setTextSize(16); edit.setInputType(number ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT); addView(edit); return edit; }
    TextView label(String text, int sp, int color) { TextView t = new TextView(host); t.setText(text); t.setTextSize(sp); t.setTextColor(color); t.setPadding(dp(4), dp(6), dp(4), dp(6)); return t; }
    /**
     * Every text change is written straight to the given preference key with apply.
     */
    void watch(EditText edit, String key) { edit.addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
        @Override public void afterTextChanged(Editable s) {}
        @Override public void onTextChanged(CharSequence s, int a, int b, int c) { prefs.edit().putString(key, s.toString()).apply(); }
    }); }

    /**
     * Milliseconds since the fix on the elapsed-realtime clock, or Long.MAX_VALUE when there is no
     * fix.
     */
    private long age() { return fix == null ? Long.MAX_VALUE : (android.os.SystemClock.elapsedRealtimeNanos() - fix.getElapsedRealtimeNanos()) / 1_000_000L; }

    /**
     * Uses AprsPosition.message as a check on the current fix, passing NaN when the fix has no
     * accuracy. Returns null when the check passes and the exception message when it fails; with
     * no fix it returns gpsState.
     */
    private String gpsError() {
        if (fix == null) return gpsState;
        try { AprsPosition.message(fix.getLatitude(), fix.getLongitude(),
                fix.hasAccuracy() ? fix.getAccuracy() : Float.NaN, age()); return null; }
        catch (Exception e) { return e.getMessage(); }
    }

    /**
     * closed is set first so that resume and startGps never restart tracking; afterwards 0 is
     * handed to aprsReceive.
     */
    void close() { closed = true; pause(); RadioService s = RadioService.current; if (s != null) s.aprsReceive(0); }
    void pause() {
        active = false;
        if (tracking) {
            // Removal failures are ignored, and tracking is cleared either way.
            try { ((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener); }
            catch (Exception ignored) {}
            tracking = false;
        }
    }
    /**
     * The permission dialog appears automatically only until permissionAsked is saved; after that
     * it comes only from the Enable GPS button.
     */
    void resume() { if (closed) return; active = true; startGps(!prefs.getBoolean("permissionAsked", false)); }

    void refresh() {
        // While active, receive is tuned to channelHz, or to 0 during smart beaconing.
        RadioService sMon = RadioService.current; if (active && sMon != null) sMon.aprsReceive(sMon.smartBeaconing ? 0 : channelHz);
        AprsReceive heard = AprsReceive.get(host);
        heardStatus.setText(sMon == null || !sMon.connected ? "Connect the hardware radio first" : sMon.smartBeaconing ? "Background beaconing · voice channel available" : heard.status);
        // Rows are rebuilt only on a revision change, so repeated refreshes leave unchanged rows
        // alone.
        if (heardRevision != heard.revision) {
            heardRevision = heard.revision; heardRows.removeAllViews();
            java.util.List<AprsReceive.Entry> entries = heard.entries();
            if (entries.isEmpty()) heardRows.addView(label("Waiting for APRS packets", 14, muted));
            for (AprsReceive.Entry e : entries) {
                AprsPacket p = e.packet;
                heardRows.addView(label(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(e.time)) + " · " + p.call, 15, ink));
                heardRows.addView(label(String.format(Locale.US, "%.4f MHz", e.frequency / 1_000_000.0), 12, muted));
                heardRows.addView(label(p.positioned() ? String.format(Locale.US, "%.5f, %.5f", p.latitude, p.longitude)
                        : "Position not included / unavailable", 13, muted));
                heardRows.addView(label(p.comment.isEmpty() ? "No comment" : p.comment, 14, ink));
                View divider = new View(host); divider.setBackgroundColor(0xff173c23);
                heardRows.addView(divider, new LayoutParams(-1, dp(1)));
            }
        }
        // Enable GPS stays visible until precise permission is granted and the GPS provider is
        // also on; any exception counts as not ready.
        boolean permission = false; try { permission = host.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER); } catch (Exception ignored) {}
        gpsSettings.setVisibility(permission ? GONE : VISIBLE);
        // fix is read only when gpsError returned null, which requires a non-null fix.
        String error = gpsError(); gps.setText(error == null ? String.format(Locale.US, "GPS: %.5f, %.5f · ±%d m", fix.getLatitude(), fix.getLongitude(), Math.round(fix.getAccuracy())) : error);
        RadioService s = RadioService.current; boolean sending = s != null && s.aprsSending; boolean beaconing = s != null && s.smartBeaconing;
        smart.setText(beaconing ? "Stop Smart Beaconing" : "Start Smart Beaconing");
        // The button stays enabled while beaconing so it can stop, and can start only when
        // connected and no packet is being sent.
        smart.setEnabled(beaconing || (s != null && s.connected && !sending));
        smartInfo.setText(s == null ? "Smart beaconing stopped" : s.smartStatus);
        status.setText(s != null && s.connected ? s.aprsStatus : "Connect the hardware radio first");
        // Settings are locked while a packet is sending or beaconing runs.
        frequency.setEnabled(!sending && !beaconing); call.setEnabled(!sending && !beaconing); ssid.setEnabled(!sending && !beaconing);
        path.setEnabled(!sending && !beaconing); comment.setEnabled(!sending && !beaconing);
    }

    void startGps(boolean requestNow) {
        if (closed || !active) return;
        // Without precise permission only the message is shown; when requestNow is true,
        // permissionAsked is saved and fine and coarse location are requested with request code
        // 33.
        if (host.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            gpsState = "Precise GPS permission required"; gps.setText(gpsState);
            if (requestNow) {
                prefs.edit().putBoolean("permissionAsked", true).apply();
                host.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 33);
            }
            return;
        }
        try {
            LocationManager manager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fix = null; gpsState = "GPS disabled · tap Enable GPS to enable"; gps.setText(gpsState);
                // With GPS off the fix is dropped, and requestNow opens the system location
                // settings.
                if (requestNow) host.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)); return;
            }
            // Updates arrive every 5000 ms with no minimum distance; tracking prevents registering
            // the listener twice.
            if (!tracking) { manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5_000, 0, listener); tracking = true; }
            // The last known GPS location seeds fix at once, and gpsError then checks its age.
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) fix = new Location(last);
            refresh();
        } catch (Exception e) { gpsState = "GPS unavailable: " + e.getMessage(); gps.setText(gpsState); }
    }

    /**
     * Any failure, including a missing service, is shown as a toast with the exception message.
     */
    private void toggleSmart() { try { RadioService s = RadioService.current;
        if (s == null) throw new IllegalStateException("Connect hardware first");
        if (s.smartBeaconing) s.stopSmartBeaconing();
        else s.startSmartBeaconing(channelHz, call.getText().toString(), ssid.getSelectedItemPosition(), path.getText().toString(), comment.getText().toString());
        refresh(); } catch (Exception e) { Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show(); } }

}
