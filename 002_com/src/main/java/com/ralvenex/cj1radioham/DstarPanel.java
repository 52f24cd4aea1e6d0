/*
 * Shows the D-STAR dashboard using the views of a RoipPage: the reflector address, the destination
 * module, the connection status, the volume and the call history. refresh reads the live state
 * from RadioService.current and rebuilds the history rows only when the history revision has
 * changed. The static helpers read the dstar-dcs preferences that DstarSettingsPanel writes.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** D-STAR dashboard: reflector/module, live status and call history. */
final class DstarPanel extends LinearLayout {
    private final Activity host; private final int ink, muted, accent;
    private final DstarHistory history;
    /**
     * Starts at -1 so the first refresh always builds the rows, because the history revision
     * starts at 0.
     */
    private long revision = -1;
    private RoipPage dashboard;
    private TextView volume, status, profile, destination, connect, voice;
    private LinearLayout rows;

    DstarPanel(Activity host, int ink, int muted, int accent) {
        super(host); this.host = host; this.ink = ink; this.muted = muted; this.accent = accent;
        history = DstarHistory.get(host); setOrientation(VERTICAL);
        dashboard = new RoipPage(host, ink, muted, accent);
        volume = dashboard.volume; status = dashboard.status; profile = dashboard.server;
        destination = dashboard.destination; connect = dashboard.connect; voice = dashboard.detail;
        rows = dashboard.rows; VolumeControl.bind(volume, this::refresh); connect.setOnClickListener(v -> {
            try {
                RadioService service = RadioService.current;
                if (service == null) throw new IllegalStateException("Start the radio service with the top-bar icon first");
                // The choice depends on the client's wanted flag and not on its status text, so a
                // link that is still retrying can be disconnected.
                if (service.dstarVoice != null && service.dstarVoice.client.wanted) service.disconnectDstar();
                else service.connectDstar();
                // Redraws at once so the button label follows the new wanted flag.
                refresh();
            } catch (Exception e) { Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show(); }
        });
        addView(dashboard, new LayoutParams(-1, -1));
        refresh();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dstar-dcs", Context.MODE_PRIVATE);
    }

    static DcsFrame.Profile profile(Context context) {
        SharedPreferences prefs = prefs(context);
        // These defaults must match those in refresh and in DstarSettingsPanel; charAt(0) throws
        // if the stored module is an empty string.
        return new DcsFrame.Profile(prefs.getString("call", "N0CALL"),
                prefs.getString("host", "ref048.dstargateway.org"), prefs.getInt("port", 20001),
                prefs.getString("reflector", "REF048"), prefs.getString("module", "B").charAt(0),
                prefs.getString("text", "CJ1 Radio Command"));
    }

    /**
     * Converts dp to pixels with rounding; for example, at a density of 2.75, 48 dp gives 132.5,
     * which is cast down to 132.
     */
    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density + .5f); }

    private TextView label(String text, int size, int color) {
        TextView view = new TextView(host); view.setText(text); view.setTextSize(size);
        view.setTextColor(color); view.setPadding(dp(4), dp(8), dp(4), dp(8)); return view;
    }

    private TextView button(String text, Runnable action) {
        TextView view = label(text, 16, accent); view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(48)); view.setOnClickListener(v -> action.run()); return view;
    }

    void refresh() {
        RadioService service = RadioService.current;
        DstarVoice dv = service == null ? null : service.dstarVoice;
        SharedPreferences prefs = prefs(host);
        profile.setText(prefs.getString("host", "ref048.dstargateway.org") + ":" + prefs.getInt("port", 20001));
        destination.setText(prefs.getString("reflector", "REF048") + " " + prefs.getString("module", "B"));
        status.setText(dv == null ? "Disconnected" : dv.client.status);
        dashboard.detail(dv == null ? "" : dv.status + (dv.client.notice.isEmpty() ? "" : "\n" + dv.client.notice));
        connect.setText(dv != null && dv.client.wanted ? "Disconnect D-STAR" : "Connect D-STAR");
        // Status, detail and volume are updated on every call, but the return skips the row
        // rebuild when the history has not changed since the last refresh.
        volume.setText(VolumeControl.text(host)); if (revision == history.revision) return; revision = history.revision; rows.removeAllViews();
        // An empty history shows the page's empty placeholder in place of rows.
        JSONArray calls = history.entries(); if (calls.length() == 0) dashboard.empty();
        for (int i = 0; i < calls.length(); i++) {
            JSONObject row = calls.optJSONObject(i); if (row == null) continue;
            // Times are formatted as local time in the default locale; a record with no time shows
            // the epoch in local time.
            String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(row.optLong("time")));
            // The reflector field already holds the reflector and module, for example "REF048 B",
            // and the text is only added on a second line when it is not empty.
            dashboard.row(time + " · " + row.optString("call"), row.optString("reflector") +
                    (row.optString("text").isEmpty() ? "" : "\n" + row.optString("text")));
        }
    }
}
