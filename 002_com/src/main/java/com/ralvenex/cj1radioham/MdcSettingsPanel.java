/*
 * Builds a vertical MDC1200 form from the "mdc1200" preferences: receive and transmit switches, a
 * four-digit hex unit ID, a burst-position spinner and a SAVE label. Saving is refused while PTT
 * is held. The input is validated, then committed synchronously, and the running service's
 * controller is asked to reload, which rereads the same keys on its worker thread. Every failure
 * is shown as a long toast with the exception message.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/** User-facing MDC1200 controls. */
final class MdcSettingsPanel extends LinearLayout {
    /**
     * p colours the controls, s the explanatory text and good the SAVE label.
     */
    MdcSettingsPanel(Activity a, int p, int s, int good) {
        super(a); setOrientation(VERTICAL); SharedPreferences prefs = MdcController.prefs(a);
        TextView head = new TextView(a);
        head.setText("MDC1200 on hardware ANALOG FM\nReceived unit IDs appear in Last Heard. Transmit and receive are independently selectable.");
        head.setTextColor(s); addView(head);
        Switch rx = new Switch(a); rx.setText("Receive MDC1200 IDs"); rx.setTextColor(p);
        rx.setChecked(prefs.getBoolean("rx", false)); addView(rx);
        Switch tx = new Switch(a); tx.setText("Transmit MDC1200 PTT ID"); tx.setTextColor(p);
        tx.setChecked(prefs.getBoolean("tx", false)); addView(tx);
        TextView idLabel = new TextView(a); idLabel.setText("Unit ID · 0001–FFFE hexadecimal");
        idLabel.setTextColor(s); addView(idLabel);
        EditText id = new EditText(a); id.setSingleLine(true); id.setTextColor(p);
        // The stored integer is shown as four uppercase hex digits; for example, 1 becomes "0001"
        // and 43981 becomes "ABCD".
        id.setText(String.format(Locale.US, "%04X", prefs.getInt("id", 1)));
        // The length filter stops typing beyond four characters. The regex check on save still
        // rejects shorter or non-hex text.
        id.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)}); addView(id);
        Spinner position = new Spinner(a);
        // Spinner indexes 0, 1 and 2 are saved directly as "position", which the controller reads
        // as start only, end only, or both.
        position.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"Beginning of transmission", "End of transmission", "Beginning and end"}));
        // Clamp the stored position to a valid spinner index.
        position.setSelection(Math.max(0, Math.min(2, prefs.getInt("position", 0)))); addView(position);
        TextView note = new TextView(a);
        note.setText("An end ID briefly holds the carrier after PTT release to finish the burst. Saved channel tones and squelch are unchanged.");
        note.setTextColor(s); addView(note);
        TextView save = new TextView(a); save.setText("SAVE"); save.setTextColor(good);
        // Minimum height is 48 density-independent pixels converted to pixels; at density 2.0 that
        // is 96 px.
        save.setGravity(Gravity.CENTER); save.setMinHeight((int)(48 * getResources().getDisplayMetrics().density)); addView(save);
        save.setOnClickListener(v -> {
            try {
                // With no running service the values are only stored, and nothing here asks a
                // controller to reload.
                RadioService service = RadioService.current;
                // Settings must not change while the transmitter is keyed.
                if (service != null && service.pttHeld()) throw new IllegalStateException("Release PTT before changing MDC1200");
                String hex = id.getText().toString().trim();
                // Exactly four hex digits in either case are required, so "1" fails and "00ff"
                // passes.
                if (!hex.matches("[0-9a-fA-F]{4}")) throw new IllegalArgumentException("Enter four hexadecimal digits");
                int unit = Integer.parseInt(hex, 16);
                // 0000 and FFFF are rejected, matching the range the controller enforces before it
                // encodes.
                if (unit < 1 || unit > 0xFFFE) throw new IllegalArgumentException("Use unit ID 0001–FFFE");
                // commit() writes synchronously so the controller's reload reads the saved values.
                boolean saved = prefs.edit().putBoolean("rx", rx.isChecked()).putBoolean("tx", tx.isChecked())
                        .putInt("id", unit).putInt("position", position.getSelectedItemPosition()).commit();
                // A failed commit is reported through the same toast path as validation errors.
                if (!saved) throw new Exception("Unable to save settings");
                if (service != null && service.mdc != null) {
                    // Reload bumps the controller's revision, so its worker applies the newly
                    // committed values and discards audio queued under the old settings.
                    service.mdc.reload();
                }
                Toast.makeText(a, "MDC1200 settings saved", Toast.LENGTH_SHORT).show(); } catch (Exception e) { Toast.makeText(a, e.getMessage(), Toast.LENGTH_LONG).show(); }
        });
    }
}
