/*
 * Builds the packet-terminal screen: a frequency line, a status line, Connect and Disconnect
 * buttons, a scrolling monospace transcript, and a one-line input with Send. The panel keeps no
 * session of its own; each action and each refresh reads RadioService.current and its
 * packetSession at call time. Connect reads the "radio" preferences for mode and receive
 * frequency, and the "packet-terminal" preferences for callsigns and path, then asks the service
 * to start. refresh can be called any number of times: it sets the controls from the session state
 * and rewrites the transcript only when something changed. The typed draft is stored under
 * "draft".
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

final class PacketPanel extends LinearLayout {
    private final SharedPreferences prefs;
    private final Activity host;
    private final TextView frequency;
    private final TextView status;
    private final TextView connect;
    private final TextView disconnect;
    private final TextView terminal;
    private final ScrollView scroll;
    private final EditText input;
    private final TextView send;
    private final int ink;
    private final int muted;
    private final int accent;
    /**
     * Records the session and the revision last copied into the transcript view, and refresh
     * redraws when either one differs. Starting at -1 with no session seen means the first session
     * found is always drawn.
     */
    private long revision = -1;
    private PacketSession seen;

    PacketPanel(Activity host, int ink, int muted, int accent) {
        super(host);
        this.host = host;
        this.ink = ink;
        this.muted = muted;
        this.accent = accent;
        prefs = host.getSharedPreferences("packet-terminal", Context.MODE_PRIVATE);
        setOrientation(VERTICAL);

        addView(label("1200-baud AX.25 · Connected BBS / node", 15, muted));
        frequency = label("", 17, ink);
        frequency.setContentDescription("Frequency from ANALOG FM");
        addView(frequency);
        // Runs before any preference read here, so the one-time seeding of the "local" callsign is
        // done before connect can use it.
        PacketSettingsPanel.initialize(host);
        status = label("Disconnected", 15, ink);
        addView(status);

        LinearLayout controls = new LinearLayout(host);
        connect = button("Connect", this::connect);
        // Does nothing when there is no service or no session. Any state change shows up only on
        // the next refresh.
        disconnect = button("Disconnect", () -> {
            RadioService service = RadioService.current;
            if (service != null && service.packetSession != null) service.packetSession.disconnect();
        });
        controls.addView(connect, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        controls.addView(disconnect, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(controls);

        scroll = new ScrollView(host);
        terminal = label("Connect to a BBS or packet node to begin.", 14, ink);
        terminal.setGravity(Gravity.START);
        terminal.setTypeface(Typeface.MONOSPACE);
        terminal.setTextIsSelectable(true);
        scroll.addView(terminal);
        scroll.setBackgroundColor(0xff07140b);
        // Keep the parent from stealing vertical drags while the transcript is being scrolled.
        scroll.setOnTouchListener((view, event) -> {
            view.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
            return false;
        });
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, dp(290)));

        // field adds its own caption and the EditText straight into this panel, so the input row
        // sits below the transcript and above Send. The last saved draft is restored into it.
        input = field("Text / command · Enter sends",
                prefs.getString("draft", ""));
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Only the IME Send action is consumed. Other actions return false so their default
        // handling goes on.
        input.setOnEditorActionListener((view, action, event) -> {
            if (action == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        send = button("Send", this::send);
        addView(send);
        // Sets the initial enabled state and transcript from whatever session the service already
        // holds when the panel is built.
        refresh();
    }

    TextView button(String text, Runnable action) {
        TextView view = label(text, 16, accent);
        view.setGravity(Gravity.CENTER);
        view.setMinimumHeight(dp(48));
        view.setOnClickListener(item -> action.run());
        return view;
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating. For
     * example, 6 dp at density 1.75 gives 10.5 + 0.5, which is 11 px.
     */
    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    EditText field(String label, String value) {
        addView(label(label, 13, muted));
        EditText field = new EditText(host);
        field.setSingleLine(true);
        field.setTextColor(ink);
        field.setText(value);
        addView(field);
        return field;
    }

    TextView label(String text, int sp, int color) {
        TextView view = new TextView(host);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setPadding(dp(4), dp(6), dp(4), dp(6));
        return view;
    }

    void save() {
        prefs.edit().putString("draft", input.getText().toString()).apply();
    }

    /**
     * Saves the draft first, so it survives even when the connect attempt fails. The radio must be
     * in FM mode, which is also the default when none is stored. Any exception ends in a long
     * toast showing its message.
     */
    private void connect() {
        try {
            save();
            SharedPreferences radio = host.getSharedPreferences("radio", Context.MODE_PRIVATE);
            if (!radio.getString("mode", "FM").equals("FM"))
                throw new IllegalStateException("Select a channel on ANALOG FM first");
            long rx = radio.getLong("rx", 446_000_000L);
            RadioService service = RadioService.current;
            if (service == null) throw new IllegalStateException("Connect the hardware radio first");
            // When nothing is stored, the local callsign falls back to N0CALL-7, and peer and path
            // fall back to empty strings.
            service.startPacket(rx, prefs.getString("local", "N0CALL-7"),
                    prefs.getString("peer", ""), prefs.getString("path", ""));
            refresh();
        } catch (Exception error) {
            Toast.makeText(host, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void close() {
        save();
    }

    /**
     * The input is cleared and the empty draft saved only after the session accepts the text. If
     * send throws, the typed text stays in the field.
     */
    private void send() {
        try {
            RadioService service = RadioService.current;
            if (service == null || service.packetSession == null)
                throw new IllegalStateException("Connect to a node first");
            service.packetSession.send(input.getText().toString());
            input.setText("");
            save();
            refresh();
        } catch (Exception error) {
            Toast.makeText(host, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void refresh() {
        // Shows the stored receive frequency in Hz as MHz with four decimals, so 446_000_000
        // becomes "446.0000 MHz". Locale.US fixes the decimal point.
        frequency.setText(String.format(Locale.US, "%.4f MHz",
                host.getSharedPreferences("radio", Context.MODE_PRIVATE)
                        .getLong("rx", 446_000_000L) / 1_000_000.0));
        RadioService service = RadioService.current;
        PacketSession session = service == null ? null : service.packetSession;
        boolean active = session != null && session.running;
        status.setText(session == null ? "Disconnected" : session.status());
        // Connect is enabled only when the service exists, reports the radio connected, and no
        // session is running.
        connect.setEnabled(!active && service != null && service.connected);
        disconnect.setEnabled(active);
        // Typing is allowed only on a running session whose link is connected and which has no
        // BinarySink attached. While a sink is set, received payload goes to the sink instead of
        // the transcript.
        send.setEnabled(active && session.link.connected() && session.binarySink == null);
        input.setEnabled(active && session.link.connected() && session.binarySink == null);
        // The scroll to the bottom is posted so it runs after the new text has been laid out.
        if (session != null && (seen != session || revision != session.revision)) {
            seen = session;
            revision = session.revision;
            terminal.setText(session.transcript());
            scroll.post(() -> scroll.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }
}
