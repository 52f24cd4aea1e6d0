/*
 * Shows the EchoLink page: status labels, a connect button, a station picker and the recent call
 * history. Its content is built from the running radio service and the saved EchoLink preferences.
 * The service is looked up through RadioService.current on each use, so the panel also works while
 * no service exists. Button taps and station choices change the client or the preferences and then
 * call refresh. refresh rewrites the labels every time but rebuilds the history rows only when the
 * history's revision has moved.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class EchoPanel extends LinearLayout {
    private final Activity host;
    private final int ink, muted, accent;
    private final RoipPage page;
    /**
     * Starts at -1 so the first refresh always builds the history rows.
     */
    private long revision = -1;

    EchoPanel(Activity host, int ink, int muted, int accent) {
        super(host);
        this.host = host;
        this.ink = ink;
        this.muted = muted;
        this.accent = accent;
        setOrientation(VERTICAL);
        page = new RoipPage(host, ink, muted, accent);
        VolumeControl.bind(page.volume, this::refresh);
        page.destination.setFocusable(true);
        page.destination.setOnClickListener(v -> stations());
        page.connect.setOnClickListener(v -> connect());
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    private EchoVoice voice() {
        RadioService service = RadioService.current;
        return service == null ? null : service.echoVoice;
    }

    /**
     * Steps the button through its states: sign in when nothing is wanted, disconnect when a peer
     * is linked or linking, otherwise link to the saved station. Any failure, including the guard
     * messages thrown below, is shown as a long toast carrying the exception message.
     */
    private void connect() {
        try {
            RadioService service = RadioService.current;
            if (service == null) throw new IllegalStateException("Start the radio service with the top-bar icon first");
            EchoVoice active = voice();
            if (active == null || !active.client.wanted) {
                service.connectEchoLink();
                refresh();
                return;
            }
            if (active.client.connected || active.client.connecting) {
                active.client.disconnectPeer();
                refresh();
                return;
            }
            if (!active.client.signedIn) throw new IllegalStateException("Wait for sign-in to finish");
            // The saved callsign must exactly match an entry in the client's current station list;
            // a station saved earlier but no longer listed leaves selected null.
            String entered = EchoSettings.prefs(host)
                    .getString("peerCall", "ECHOTEST");
            EchoProtocol.Station selected = null;
            for (EchoProtocol.Station candidate : active.client.stations()) {
                if (candidate.call.equals(entered)) {
                    selected = candidate;
                    break;
                }
            }
            if (selected == null)
                throw new IllegalStateException("Tap the station label and choose an online node");
            active.client.connect(selected);
            refresh();
        } catch (Exception exception) {
            Toast.makeText(host, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a searchable dialog over the station list as it stood when the dialog opened. The
     * refresh action only asks the client to reload, so an open list stays unchanged until the
     * dialog is opened again.
     */
    private void stations() {
        EchoVoice active = voice();
        if (active == null || !active.client.signedIn) {
            Toast.makeText(host, "Sign in to load the station list", Toast.LENGTH_SHORT).show();
            return;
        }
        List<EchoProtocol.Station> known = active.client.stations();
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(VERTICAL);
        EditText search = new EditText(host);
        search.setSingleLine(true);
        search.setHint("Search callsign or node number");
        search.setTextColor(ink);
        layout.addView(search);
        TextView refresh = new TextView(host);
        refresh.setText("REFRESH STATION LIST");
        refresh.setTextColor(accent);
        refresh.setPadding(12, 16, 12, 16);
        refresh.setOnClickListener(v -> {
            active.client.refreshDirectory();
            Toast.makeText(host, "Refreshing; reopen the list when complete",
                    Toast.LENGTH_SHORT).show();
        });
        layout.addView(refresh);
        ListView list = new ListView(host);
        layout.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().density * 360)));
        // filtered holds the stations in the same order as the adapter rows, so a tapped position
        // maps straight back to its station.
        ArrayList<EchoProtocol.Station> filtered = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(host, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        Runnable update = () -> {
            // Upper-casing in the US locale lets lowercase typing match upper-case callsigns; an
            // empty query matches every station.
            String query = search.getText().toString().trim().toUpperCase(Locale.US);
            filtered.clear();
            adapter.clear();
            for (EchoProtocol.Station station : known) {
                if (station.call.contains(query)
                        || String.valueOf(station.node).contains(query)) {
                    filtered.add(station);
                    adapter.add(station.call + " · " + station.node + "\n" + station.description);
                    // At most 200 matches are listed; for example, typing one digit stops after
                    // the first 200 stations that contain it.
                    if (filtered.size() >= 200) break;
                }
            }
            adapter.notifyDataSetChanged();
        };
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                update.run();
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        // Fills the list once before any typing.
        update.run();
        AlertDialog dialog = new AlertDialog.Builder(host)
                .setTitle("EchoLink stations")
                .setView(layout).setNegativeButton("Cancel", null).create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            EchoProtocol.Station station = filtered.get(position);
            // Saves both the callsign and the node so that the destination label and a later
            // connect use this choice.
            EchoSettings.prefs(host).edit().putString("peerCall", station.call)
                    .putInt("peerNode", station.node).apply();
            dialog.dismiss();
            refresh();
        });
        dialog.show();
    }

    /**
     * Rewrites every label on each call. The history list needs a full rebuild, so it is skipped
     * while the revision matches.
     */
    void refresh() {
        EchoVoice active = voice();
        SharedPreferences prefs = EchoSettings.prefs(host);
        page.volume.setText(VolumeControl.text(host));
        page.status.setText(active == null ? "Signed out" : active.client.status);
        page.server.setText("EchoLink · " + (prefs.getBoolean("proxy", false) ? "manual proxy" : "direct"));
        page.destination.setText(prefs.getString("peerCall", "ECHOTEST") + " · " +
                prefs.getInt("peerNode", 9999) + " ▾");
        // For example, wanted but not yet signed in and not linking shows Signing in…, and once
        // signed in it shows Connect EchoLink.
        page.connect.setText(active == null || !active.client.wanted ? "Sign in to EchoLink" :
                active.client.connected || active.client.connecting ? "Disconnect EchoLink" :
                        active.client.signedIn ? "Connect EchoLink" : "Signing in…");
        page.detail(active == null ? "Account: Settings → ECHOLINK SETTINGS" :
                active.status + (active.client.notice.isEmpty() ? "" : "\n" + active.client.notice));
        EchoHistory history = EchoHistory.get(host);
        // EchoHistory.revision only moves on a save, so an unchanged history keeps the existing
        // rows.
        if (revision == history.revision) return;
        revision = history.revision;
        page.rows.removeAllViews();
        JSONArray entries = history.entries();
        if (entries.length() == 0) page.empty();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject item = entries.optJSONObject(i);
            // Entries that aren't objects are skipped instead of aborting the rebuild.
            if (item == null) continue;
            page.row(new SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    .format(new Date(item.optLong("time"))) + " · " + item.optString("call"), "EchoLink");
        }
    }
}
