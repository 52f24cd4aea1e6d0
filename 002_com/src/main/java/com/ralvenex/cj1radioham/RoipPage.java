/*
 * Builds a vertical page of monospaced text views: volume, connection status, server, destination,
 * a focusable connect control and an optional detail line. Below them sits a titled, scrolling
 * list of heard calls. The views are package-visible so the owner sets their text directly, while
 * detail, empty and row add the few behaviours beyond plain text.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/// Pager page with connection status, controls and a last-heard list.
final class RoipPage extends LinearLayout {
    private final int ink, muted, accent;

    final TextView volume, status, server, destination, connect, detail;
    final LinearLayout rows;

    RoipPage(Context context, int ink, int muted, int accent) {
        super(context);
        this.ink = ink; this.muted = muted; this.accent = accent;
        setOrientation(VERTICAL);
        volume = text("", 14, accent); addView(volume);
        status = text("Disconnected", 20, muted); addView(status);
        server = text("", 16, ink); server.setSingleLine(true);
        server.setEllipsize(TextUtils.TruncateAt.END); addView(server);
        destination = text("", 22, accent);
        destination.setGravity(Gravity.CENTER); destination.setMinHeight(dp(48));
        addView(destination);
        connect = text("", 16, accent); connect.setGravity(Gravity.CENTER);
        connect.setMinHeight(dp(48)); connect.setFocusable(true); addView(connect);
        detail = text("", 13, muted); addView(detail);
        LinearLayout heardTitle = new LinearLayout(context);
        heardTitle.setOrientation(VERTICAL);
        heardTitle.setBackgroundColor(0xFF091B10); heardTitle.setPadding(dp(12), dp(12), dp(12), dp(8));
        heardTitle.addView(text("LAST HEARD", 11, accent));
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context); rows.setOrientation(VERTICAL); scroll.addView(rows);
        // Zero height with weight 1 lets the list box take all space left under the controls, and
        // lets the scroll view fill that box. Long lists then scroll instead of pushing the
        // controls off-screen.
        heardTitle.addView(scroll, new LayoutParams(-1, 0, 1));
        addView(heardTitle, new LayoutParams(-1, 0, 1));
    }

    /**
     * Converts dp to pixels, rounding to nearest; at density 1.5, 5 dp gives 8 px.
     */
    private int dp(int dp) { return (int) (dp*getResources().getDisplayMetrics().density + .5f); }

    private TextView text(String s, int sp, int color) {
        TextView view=new TextView(getContext()); view.setText(s);
        view.setTypeface(Typeface.MONOSPACE); view.setTextSize(sp);
        view.setTextColor(color); view.setGravity(Gravity.CENTER_VERTICAL); return view;
    }

    /**
     * An empty string hides the line with GONE so it takes no space.
     */
    void detail(String s) { detail.setText(s); detail.setVisibility(s.isEmpty()?GONE:VISIBLE); }
    /**
     * Only appends a placeholder and does not remove any existing rows.
     */
    void empty() { rows.addView(text("No received calls yet", 14, muted)); }

    /**
     * Each call appends two children to rows: the two-line entry and a 1 dp divider.
     */
    void row(String caller, String reception) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(VERTICAL); row.setPadding(0, dp(5), 0, dp(5));
        TextView name = text(caller, 12, ink);
        name.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        row.addView(name); row.addView(text(reception, 11, muted));
        rows.addView(row);
        View divider = new View(getContext());
        divider.setBackgroundColor(0xFF173C23);
        rows.addView(divider, new LayoutParams(-1, dp(1)));
    }
}
