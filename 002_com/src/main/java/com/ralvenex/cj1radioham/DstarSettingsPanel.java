/*
 * Builds a form for the dstar-dcs preferences that DstarPanel.profile reads: callsign, reflector,
 * hostname, port, module and a short text. Each field is created from the stored value with the
 * same defaults the dashboard uses. Saving is refused while a D-STAR link is wanted, checks the
 * text length, builds a DcsFrame.Profile from the fields, and commits all values in one
 * synchronous write. Each error is shown as a long toast with the exception's message.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/** Callsign and reflector settings for D-STAR. */
final class DstarSettingsPanel extends LinearLayout {
    private final Activity host; private final int ink, muted, accent;

    DstarSettingsPanel(Activity host, int ink, int muted, int accent) {
        super(host); this.host = host; this.ink = ink; this.muted = muted; this.accent = accent;
        setOrientation(VERTICAL);
        SharedPreferences prefs = DstarPanel.prefs(host);
        // input adds a label and an edit field in that order, so the fields appear in the order of
        // these calls.
        EditText call = input("Callsign · no SSID", prefs.getString("call", "N0CALL"));
        EditText reflector = input("Reflector · REF, DCS or XLX plus three digits", prefs.getString("reflector", "REF048"));
        EditText hostName = input("Reflector hostname", prefs.getString("host", "ref048.dstargateway.org"));
        EditText port = input("UDP port", String.valueOf(prefs.getInt("port", 20001)));
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(label("Reflector module", 13, muted));
        Spinner module = new Spinner(host);
        String[] letters = new String[26];
        // Fills in the letters A to Z, so list position 0 is A and position 25 is Z.
        for (int i = 0; i < letters.length; i++) letters[i] = String.valueOf((char) ('A' + i));
        module.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item, letters));
        // The stored letter becomes an index clamped to 0–25; for example, "B" gives 1 and a
        // lowercase "b" gives 33, which is clamped to 25.
        module.setSelection(Math.max(0, Math.min(25, prefs.getString("module", "B").charAt(0) - 'A')));
        addView(module);
        addView(label("REF: DPlus, UDP 20001 · DCS/XLX: DCS, UDP 30051", 12, muted));
        EditText text = input("Short text · up to 20 characters", prefs.getString("text", "CJ1 Radio Command"));
        TextView save = label("Save D-STAR settings", 16, accent); save.setMinHeight(dp(48));
        save.setGravity(Gravity.CENTER);
        save.setOnClickListener(v -> {
            try {
                RadioService service = RadioService.current;
                // Settings cannot change while the service wants a link, so the live client keeps
                // the values it started with.
                if (service != null && service.dstarVoice != null && service.dstarVoice.client.wanted)
                    throw new IllegalStateException("Disconnect D-STAR before changing settings");
                if (text.length() > 20) throw new IllegalArgumentException("Short text is limited to 20 characters");
                // Integer.parseInt throws on an empty or non-numeric port, and its message reaches
                // the toast.
                DcsFrame.Profile profile = new DcsFrame.Profile(call.getText().toString(), hostName.getText().toString(),
                        Integer.parseInt(port.getText().toString()), reflector.getText().toString(),
                        letters[module.getSelectedItemPosition()].charAt(0), text.getText().toString());
                // commit() writes synchronously and returns false on failure, so the error toast
                // is shown in place of the success one; the module is stored as a one-letter
                // string so that readers can use charAt(0).
                if (!prefs.edit().putString("call", profile.call).putString("host", profile.host)
                        .putString("reflector", profile.reflector).putInt("port", profile.port)
                        .putString("module", String.valueOf(profile.module)).putString("text", profile.text).commit())
                    throw new Exception("Settings could not be saved");
                Toast.makeText(host, "D-STAR settings saved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) { Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show(); }
        });
        addView(save);
    }
    /**
     * Same dp-to-pixel rounding as in DstarPanel, used here for the 48 dp minimum height of the
     * save button and the label padding.
     */
    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density + .5f); }
    private TextView label(String text, int size, int color) {
        TextView view = new TextView(host); view.setText(text); view.setTextSize(size); view.setTextColor(color);
        view.setPadding(dp(4), dp(8), dp(4), dp(8)); return view;
    }
    private EditText input(String title, String value) {
        addView(label(title, 13, muted)); EditText view = new EditText(host); view.setSingleLine(); view.setText(value);
        addView(view); return view;
    }
}
