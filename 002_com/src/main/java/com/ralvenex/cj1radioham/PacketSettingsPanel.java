/*
 * Edits the local callsign, node callsign and digipeater path kept in the "packet-terminal"
 * preferences, which the packet terminal reads when it connects. initialize writes N0CALL-7 into
 * "local" once, guarded by a marker flag; the packet panel and this panel both call it before
 * reading. Saving is refused while a packet session is running. Otherwise the inputs go through
 * Ax25Frame, are checked to differ, and are written with a synchronous commit, and any failure is
 * shown as a toast.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

final class PacketSettingsPanel extends LinearLayout {
    /**
     * The first call overwrites any existing "local" value and sets the marker. Later calls leave
     * the stored callsign alone for as long as the marker stays in the preferences.
     */
    static void initialize(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("packet-terminal", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("localN0call7Applied", false)) {
            prefs.edit().putString("local", "N0CALL-7")
                    .putBoolean("localN0call7Applied", true).apply();
        }
    }

    PacketSettingsPanel(Activity host, int ink, int muted, int accent) {
        super(host);
        setOrientation(VERTICAL);
        initialize(host);
        SharedPreferences prefs =
                host.getSharedPreferences("packet-terminal", Context.MODE_PRIVATE);
        EditText local = field("Your callsign / SSID", prefs.getString("local", "N0CALL-7"),
                ink, muted);
        EditText peer = field("BBS / node callsign / SSID",
                prefs.getString("peer", ""), ink, muted);
        EditText path = field("Digipeater path · optional",
                prefs.getString("path", ""), ink, muted);
        TextView freqLabel = new TextView(host);
        freqLabel.setText("Frequency follows ANALOG FM");
        freqLabel.setTextColor(muted);
        freqLabel.setGravity(Gravity.CENTER);
        addView(freqLabel);
        TextView save = new TextView(host);
        save.setText("SAVE");
        save.setTextColor(accent);
        save.setGravity(Gravity.CENTER);
        // The 48 dp minimum height is truncated to whole pixels, with no rounding.
        save.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        addView(save);
        save.setOnClickListener(view -> {
                    try {
                        RadioService service = RadioService.current;
                        if (service != null && service.packetSession != null
                                && service.packetSession.running)
                            throw new IllegalStateException("Disconnect the packet session before "
                                    + "changing settings");
                        // The value Ax25Frame.call returns is what gets compared, stored and
                        // written back into the field. Anything it throws ends in the toast.
                        String localCall = Ax25Frame.call(local.getText().toString());
                        String peerCall = Ax25Frame.call(peer.getText().toString());
                        String digis = path.getText().toString().trim();
                        // The path is only checked here; the trimmed text, not any parsed form, is
                        // what gets stored.
                        Ax25Frame.path(digis);
                        if (localCall.equals(peerCall))
                            throw new IllegalArgumentException(
                                    "Local and node callsigns must differ");
                        // commit writes synchronously and returns false on failure. The fields are
                        // rewritten with the normalized callsigns only after the write succeeds.
                        if (!prefs.edit().putString("local", localCall)
                                .putString("peer", peerCall).putString("path", digis).commit())
                            throw new IllegalStateException("Unable to save settings");
                        local.setText(localCall);
                        peer.setText(peerCall);
                        Toast.makeText(host, "Packet radio settings saved",
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception error) {
                        Toast.makeText(host, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Adds a centered caption and a centered one-line input straight into this panel, so fields
     * appear in the order they are created.
     */
    private EditText field(String label, String value, int ink, int muted) {
        TextView tag = new TextView(getContext());
        tag.setText(label);
        tag.setTextColor(muted);
        tag.setGravity(Gravity.CENTER);
        addView(tag);
        EditText input = new EditText(getContext());
        input.setSingleLine(true);
        input.setTextColor(ink);
        input.setGravity(Gravity.CENTER);
        input.setText(value);
        addView(input);
        return input;
    }
}
