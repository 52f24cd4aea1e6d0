/*
 * Builds either an M17 settings form or an M17 dashboard, chosen by the constructor's flag. The
 * form reads and writes the "m17" shared preferences, and the static profile() reads the same keys
 * with the same defaults to build a connection profile. The dashboard borrows the views of a
 * RoipPage, and its connect button toggles the running RadioService's M17 session. refresh()
 * re-reads the preferences, the service's voice state and the M17History, and it redraws the
 * history rows only when the history's revision has changed.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class M17Panel extends LinearLayout {
    private final Activity host;
    private final int ink, muted, accent;
    private TextView volume, status, profile, destination, connect, voice;
    private LinearLayout rows;
    private RoipPage dashboard;
    /**
     * Starts at -1 to mean no rows drawn yet; refresh() redraws whenever this differs from the
     * history's current revision.
     */
    private long revision = -1;

    M17Panel(Activity host, int ink, int muted, int accent, boolean settings) {
        super(host);
        this.host = host; this.ink = ink; this.muted = muted; this.accent = accent;
        setOrientation(VERTICAL);
        // Settings mode returns early and leaves status and the other dashboard fields null, which
        // is why refresh() returns at once when status is null.
        if (settings) { settings(); return; }
        dashboard = new RoipPage(host, ink, muted, accent);
        volume = dashboard.volume;
        status = dashboard.status;
        profile = dashboard.server;
        destination = dashboard.destination;
        connect = dashboard.connect;
        voice = dashboard.detail;
        rows = dashboard.rows;
        VolumeControl.bind(volume, this::refresh);
        connect.setOnClickListener(v -> {
            try {
                RadioService r = RadioService.current;
                // Thrown here so that it reaches the catch below, which shows any connect or
                // disconnect failure as a long toast.
                if (r == null) throw new IllegalStateException("Start the radio service with the top-bar icon first");
                // The toggle tests client.wanted, not client.connected, so a press while a session
                // is wanted but not yet connected disconnects it.
                if (r.m17Voice != null && r.m17Voice.client.wanted) r.disconnectM17(); else r.connectM17();
                refresh();
            } catch (Exception e) { Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show(); }
        });
        addView(dashboard, new LayoutParams(-1, -1));
        refresh();
    }

    static SharedPreferences prefs(Context c) { return c.getSharedPreferences("m17", Context.MODE_PRIVATE); }
    /**
     * The keys and defaults here must match those in settings() and refresh(); the module is the
     * first character of the stored string.
     */
    static M17Frame.Profile profile(Context c) {
        SharedPreferences p = prefs(c);
        return new M17Frame.Profile(p.getString("call", "N0CALL"), p.getString("host", "m17.openquad.net"), p.getInt("port", 17000), p.getString("reflector", "M17-M17"), p.getString("module", "C").charAt(0));
    }
    /**
     * Rounds dp to pixels; for example, 4 dp at density 1.5 gives 6 + 0.5 = 6.5, which truncates
     * to 6 px.
     */
    private int dp(int v) { return (int)(v * getResources().getDisplayMetrics().density + .5f); }
    private TextView label(String s, int sp, int c) { TextView t = new TextView(host); t.setText(s); t.setTextSize(sp); t.setTextColor(c); t.setGravity(Gravity.CENTER); t.setPadding(dp(4), dp(8), dp(4), dp(8)); return t; }
    private TextView button(String s, Runnable r) { TextView t = label(s, 16, accent); t.setMinHeight(dp(48)); t.setOnClickListener(v -> r.run()); return t; }
    /**
     * Adds the caption and then the field to this panel, so the order of the input() calls sets
     * the order of the form.
     */
    private EditText input(String labelText, String value) { addView(label(labelText, 13, muted)); EditText e = new EditText(host); e.setSingleLine(true); e.setTextColor(ink); e.setText(value); addView(e); return e; }

    private void settings() {
        SharedPreferences p = prefs(host);
        EditText callsign = input("Callsign", p.getString("call", "N0CALL"));
        EditText reflector = input("Reflector designator", p.getString("reflector", "M17-M17"));
        EditText hostName = input("Reflector hostname", p.getString("host", "m17.openquad.net"));
        EditText port = input("UDP port", String.valueOf(p.getInt("port", 17000)));
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(label("Module", 13, muted));
        Spinner module = new Spinner(host);
        // Module choices are the 26 letters A to Z, and the index of each letter equals its offset
        // from 'A'.
        String[] modules = new String[26]; for (int i = 0; i < modules.length; i++) modules[i] = String.valueOf((char)('A' + i));
        module.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item, modules));
        // Clamps the stored letter's offset into 0..25; for example, a stored "c" gives 99 - 65 =
        // 34, which clamps to 25 and selects Z.
        module.setSelection(Math.max(0, Math.min(25, p.getString("module", "C").charAt(0) - 'A')));
        addView(module);
        addView(label("Codec2 3200 bps transmit · 3200 / 1600 bps receive", 14, muted));
        addView(button("SAVE", () -> {
            try {
                RadioService r = RadioService.current;
                // Saving is refused while the running session is wanted, and the message appears
                // as a toast.
                if (r != null && r.m17Voice != null && r.m17Voice.client.wanted) throw new IllegalStateException("Disconnect M17 before changing settings");
                // Integer.parseInt throws on an empty or out-of-range port, so the catch shows the
                // error and nothing is written.
                M17Frame.Profile value = new M17Frame.Profile(callsign.getText().toString(), hostName.getText().toString(), Integer.parseInt(port.getText().toString()), reflector.getText().toString(), modules[module.getSelectedItemPosition()].charAt(0));
                // commit() writes synchronously and returns false on failure, which is turned into
                // an exception so the user sees a toast.
                if (!p.edit().putString("call", value.call).putString("host", value.host).putInt("port", value.port).putString("reflector", value.reflector).putString("module", String.valueOf(value.module)).commit()) throw new Exception("Unable to save settings");
                Toast.makeText(host, "M17 settings saved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) { Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show(); }
        }));
    }

    void refresh() {
        if (status == null) return;
        RadioService r = RadioService.current;
        M17Voice v = r == null ? null : r.m17Voice;
        SharedPreferences p = prefs(host);
        profile.setText(p.getString("host", "m17.openquad.net") + ":" + p.getInt("port", 17000));
        destination.setText(p.getString("reflector", "M17-M17") + " " + p.getString("module", "C"));
        // Without a voice session the status shows "Disconnected"; otherwise it shows the client's
        // own status text.
        status.setText(v == null ? "Disconnected" : v.client.status);
        // Adds the client's notice on a second line only when the notice is not empty.
        dashboard.detail(v == null ? "Codec2 voice · 3200 bps" : v.status + (v.client.notice.isEmpty() ? "" : "\n" + v.client.notice));
        connect.setText(v != null && v.client.wanted ? "Disconnect M17" : "Connect M17");
        volume.setText(VolumeControl.text(host));
        M17History history = M17History.get(host);
        // Redrawing only on a revision change keeps frequent refresh calls from rebuilding the
        // list each time.
        if (revision != history.revision) {
            revision = history.revision; rows.removeAllViews();
            JSONArray entries = history.entries();
            // The rows were cleared just above, so an empty history shows only the page's empty
            // state.
            if (entries.length() == 0) dashboard.empty();
            // Entries that are not JSON objects are skipped; a missing time reads as 0 and is
            // formatted from the epoch start in local HH:mm:ss.
            for (int i = 0; i < entries.length(); i++) { JSONObject row = entries.optJSONObject(i); if (row != null) dashboard.row(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(row.optLong("time"))) + " · " + row.optString("call"), row.optString("reflector")); }
        }
    }
}
