/*
 * Builds a vertical Android form that loads EchoLink account and proxy settings from shared
 * preferences and, when SAVE is tapped, checks them and writes them back. Each text field comes
 * from input(), which appends a hint label and then the field, so the screen order follows the
 * order of calls in the constructor. Passwords are written through EchoSettings.secret rather than
 * the plain preference editor, and their fields always start empty, so leaving one blank keeps the
 * stored value. Any check or save failure is shown as a long toast carrying the exception message.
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

import java.util.Locale;

final class EchoSettingsPanel extends LinearLayout {
    private final Activity host;
    private final int ink;
    private final int muted;
    private final int accent;

    EchoSettingsPanel(Activity host, int ink, int muted, int accent) {
        super(host);
        this.host = host;
        this.ink = ink;
        this.muted = muted;
        this.accent = accent;
        setOrientation(VERTICAL);
        SharedPreferences p = EchoSettings.prefs(host);
        EditText call = input("Validated EchoLink callsign", p.getString("call", "N0CALL"));
        EditText name = input("Your display name", p.getString("name", "N0CALL"));
        EditText description = input("Directory description · up to 27 characters",
                p.getString("description", "CJ1 Radio Command"));
        // The hint depends only on whether a non-empty "secret" string is in the preferences; the
        // field itself always starts blank.
        EditText secret = input(p.getString("secret", "").isEmpty() ? "EchoLink password"
                : "Password saved · leave blank to keep", "");
        secret.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Turning off view state saving keeps Android from restoring typed password text into the
        // field when the view is recreated.
        secret.setSaveEnabled(false);
        addView(label("Connection", 13, muted));
        Spinner mode = new Spinner(host);
        mode.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"Direct · UDP 5198/5199", "Manual proxy · TCP"}));
        // Position 1 means proxy mode; the save handler reads it back through
        // getSelectedItemPosition() == 1.
        mode.setSelection(p.getBoolean("proxy", false) ? 1 : 0);
        addView(mode);
        EditText proxy = input("Proxy hostname · only for proxy mode", p.getString("proxyHost", ""));
        EditText port = input("Proxy port", String.valueOf(p.getInt("proxyPort", 8100)));
        EditText proxySecret = input("Proxy password · blank keeps saved / PUBLIC", "");
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        proxySecret.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        proxySecret.setSaveEnabled(false);
        addView(label("Use your EchoLink account password. Direct mode may need UDP forwarding; a reachable EchoLink proxy can help on cellular.", 13, muted));
        TextView save = label("SAVE", 16, accent);
        save.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        save.setGravity(Gravity.CENTER);
        addView(save);
        save.setOnClickListener(v -> {
            try {
                RadioService service = RadioService.current;
                // Settings are refused while a current RadioService exists whose echoVoice client
                // has wanted set.
                if (service != null && service.echoVoice != null && service.echoVoice.client.wanted)
                    throw new IllegalStateException("Sign out before changing settings");
                // Upper-casing with Locale.US keeps the result independent of the device language,
                // so " n0call " becomes "N0CALL".
                String value = call.getText().toString().trim().toUpperCase(Locale.US);
                String desc = description.getText().toString().trim();
                String display = name.getText().toString().trim();
                // Description is limited to 27 characters and display name to 32, checked after
                // trimming.
                if (desc.length() > 27 || display.length() > 32)
                    throw new IllegalArgumentException("Shorten display name or description");
                // A blank field falls back to the stored secret, so a password is required only
                // when none was saved before.
                String password = secret.length() > 0 ? secret.getText().toString() : EchoSettings.secret(host, "secret");
                if (password.isEmpty()) throw new IllegalArgumentException("Enter your EchoLink password");
                // The return value is not used; if this call throws, the save stops before
                // anything is stored.
                EchoProtocol.registration(value, password, desc, true);
                // A blank or non-numeric port makes parseInt throw, which the catch below shows as
                // a toast.
                int proxyPort = Integer.parseInt(port.getText().toString());
                String proxyHost = proxy.getText().toString().trim();
                // The port range is checked in both modes, but the hostname is checked only when
                // proxy mode is selected.
                if (proxyPort < 1 || proxyPort > 65535 || (mode.getSelectedItemPosition() == 1
                        && (proxyHost.isEmpty() || proxyHost.contains("/") || proxyHost.contains(" "))))
                    throw new IllegalArgumentException("Enter a valid proxy hostname and port");
                // Secrets are written only after every check has passed, and only when something
                // was typed.
                if (secret.length() > 0) EchoSettings.secret(this.host, "secret", password);
                if (proxySecret.length() > 0) EchoSettings.secret(this.host, "proxySecret",
                        proxySecret.getText().toString());
                // commit() writes synchronously and returns false on failure, which is turned into
                // an error toast.
                if (!p.edit().putString("call", value).putString("name", display)
                        .putString("description", desc)
                        .putBoolean("proxy", mode.getSelectedItemPosition() == 1)
                        .putString("proxyHost", proxyHost).putInt("proxyPort", proxyPort).commit())
                    throw new Exception("Unable to save settings");
                // Password fields are cleared after a successful save so the typed text does not
                // stay on screen.
                secret.setText("");
                proxySecret.setText("");
                Toast.makeText(this.host, "EchoLink settings saved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private TextView label(String text, int size, int color) {
        TextView t = new TextView(host);
        t.setText(text);
        t.setTextSize(size);
        t.setTextColor(color);
        t.setPadding(4, 12, 4, 8);
        return t;
    }

    /**
     * Adds its hint label and then the new field to this layout as a side effect before returning
     * the field.
     */
    private EditText input(String hint, String value) {
        addView(label(hint, 13, muted));
        EditText edit = new EditText(host);
        edit.setSingleLine(true);
        edit.setTextColor(ink);
        edit.setText(value);
        addView(edit);
        return edit;
    }
}
