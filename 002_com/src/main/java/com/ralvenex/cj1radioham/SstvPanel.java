/*
 * Builds a vertical Android panel for receiving and sending SSTV images. Receive status and the
 * decoded image are read from the shared SstvSession whenever refresh() runs. Picking and saving
 * go through document requests 401 and 402, which the host passes back to result(). Image loading,
 * saving and encoding run on one background thread, with results posted back to the UI thread. A
 * transmit is confirmed in a dialog, encoded off the UI thread and handed to RadioService only if
 * the page, channel settings and service are unchanged.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SstvPanel extends LinearLayout {
    private final Activity host;
    private final SstvSession session;
    private final TextView frequency, status, txStatus, send, stop;
    private final TextView pick, save;
    private final Spinner mode;
    private final ImageView received, chosen;
    /**
     * Being single-threaded, it runs image loads, saves and encodes one at a time, in submission
     * order.
     */
    private final ExecutorService work = Executors.newSingleThreadExecutor();
    /**
     * True while an image is loading or encoding; refresh() disables picking, sending and mode
     * changes during that time.
     */
    private volatile boolean preparing;
    private volatile boolean closed;
    /**
     * Starts at -1 so the first refresh() always shows the session's image, since the session
     * revision starts at 0 or above.
     */
    private long revision = -1;
    /**
     * Static, so the chosen transmit image and the image awaiting a save survive the panel being
     * rebuilt.
     */
    private static volatile Bitmap selected, pendingSave;

    SstvPanel(Activity host, int accentColor, int txtColor, int btnColor) {
        super(host); this.host = host; this.session = SstvSession.get(host); setOrientation(VERTICAL);
        frequency = text("", 20, accentColor); addView(frequency);
        status = text(session.receiveStatus, 14, txtColor); addView(status);
        received = new ImageView(host); received.setAdjustViewBounds(true); received.setMinimumHeight(dp(170));
        received.setBackgroundColor(0xff07140b); received.setContentDescription("Received SSTV image");
        addView(received, new LayoutParams(-1, -2));
        // The session image is copied into pendingSave before the picker opens, so a decode that
        // finishes in the meantime cannot change what gets saved; the file name carries a
        // timestamp.
        save = button("Save received image", btnColor, () -> { Bitmap image = session.image; if (image == null) toast("No received image yet"); else { pendingSave = image; host.startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("image/png").addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_TITLE, "CJ1-SSTV-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".png"), 402); } });
        addView(save);

        addView(text("Send an image", 20, accentColor));
        chosen = new ImageView(host); chosen.setAdjustViewBounds(true); chosen.setMaxHeight(dp(220));
        chosen.setContentDescription("Selected SSTV transmit image");
        // A panel rebuilt after an earlier pick shows that image straight away.
        if (selected != null) chosen.setImageBitmap(selected); addView(chosen, new LayoutParams(-1, -2));
        // Clicks are ignored while an image is loading, encoding or transmitting.
        pick = button("Choose image", btnColor, () -> { if (!preparing && !sending()) host.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), 401); }); addView(pick);
        mode = new Spinner(host); mode.setAdapter(new ArrayAdapter<>(host,
                android.R.layout.simple_spinner_dropdown_item, SstvEncoder.MODES)); addView(mode);
        txStatus = text(session.transmitStatus, 14, txtColor); addView(txStatus);
        send = button("Transmit image", btnColor, this::prepare);
        stop = button("Stop transmit", 0xffad3528, () -> { RadioService service = RadioService.current; if (service != null) service.stopSstv(); });
        addView(send); addView(stop);
        addView(text("Auto receive uses radio audio on FM channels, including in the background. Robot36 decoder by Jordan Vale (0BSD).", 12, txtColor));
        refresh();
    }

    private void prepare() {
        // Does nothing without a chosen image or while busy. Transmitting also needs a connected
        // service and the FM mode stored in the "radio" preferences.
        if (selected == null || preparing || sending()) return; RadioService service = RadioService.current;
        SharedPreferences prefs = host.getSharedPreferences("radio", 0);
        if (service == null || !service.connected || !prefs.getString("mode", "FM").equals("FM")) { toast("Connect an analog FM channel first"); return; }
        // The transmit frequency falls back to the receive frequency, which itself defaults to
        // 446,000,000 Hz.
        int which = mode.getSelectedItemPosition(); long tx = prefs.getLong("tx", prefs.getLong("rx", 446_000_000));
        // A snapshot of every radio preference, compared again after encoding; any change at all
        // cancels the transmit.
        String before = prefs.getAll().toString();
        // Estimated from the encoder timings. For example, Robot36 takes 240 lines × 150 ms = 36
        // s, plus about 2 s of header and tail.
        int seconds = which == 0 ? 38 : which == 1 ? 117 : 112;
        new AlertDialog.Builder(host).setTitle("Transmit " + SstvEncoder.MODES[which] + " image?")
                .setMessage(String.format(Locale.US, "Transmit on %.4f MHz for about %d seconds. Stop transmit ends it immediately.", tx / 1e6, seconds))
                .setNegativeButton("Cancel", null).setPositiveButton("Transmit", (dialog, button) -> {
                    // The bitmap is captured here, so picking another image during encoding does
                    // not change what is sent.
                    preparing = true; refresh(); Bitmap source = selected;
                    work.execute(() -> {
                        // Scaled to exactly 320 × 240 or 320 × 256 regardless of aspect ratio,
                        // which meets encode()'s size check.
                        try { Bitmap scaled = Bitmap.createScaledBitmap(source, 320, SstvEncoder.height(which), true);
                            int[] pixels = new int[320 * SstvEncoder.height(which)]; scaled.getPixels(pixels, 0, 320, 0, 0, 320, SstvEncoder.height(which));
                            byte[] wave = SstvEncoder.encode(pixels, which);
                            host.runOnUiThread(() -> { preparing = false; try {
                                // Encoding takes time, so state is checked again on the UI thread.
                                // A closed panel, a hidden or finishing activity, or any changed
                                // preference aborts, and the exception message becomes the toast.
                                if (closed || !MainActivity.visible || host.isFinishing() || !before.equals(host.getSharedPreferences("radio", 0).getAll().toString())) throw new IllegalStateException("Channel changed or page closed; transmit cancelled");
                                // A different RadioService instance means the connection was
                                // replaced, so the captured service is not used.
                                if (RadioService.current != service) throw new IllegalStateException("Radio reconnected; try again");
                                service.sendSstv(wave); } catch (Exception e) { toast(e.getMessage()); } refresh(); });
                        } catch (Exception e) { host.runOnUiThread(() -> { preparing = false; toast("SSTV encoding failed: " + e.getMessage()); refresh(); }); }
                    }); }).show();
    }

    /**
     * Syncs every view with the stored frequencies, service connection, session state and busy
     * flags. It is safe to call repeatedly.
     */
    void refresh() {
        SharedPreferences prefs = host.getSharedPreferences("radio", 0);
        long rx = prefs.getLong("rx", 446_000_000), tx = prefs.getLong("tx", rx);
        RadioService service = RadioService.current; String text = rx == tx ? String.format(Locale.US, "%.4f MHz", rx / 1e6)
                : String.format(Locale.US, "RX %.4f · TX %.4f MHz", rx / 1e6, tx / 1e6);
        // The suffix warns when the radio is disconnected or the stored mode is not FM.
        frequency.setText(text + (service != null && service.connected ? (prefs.getString("mode", "FM").equals("FM") ? "" : " · Select FM") : " · Disconnected"));
        status.setText(session.receiveStatus); txStatus.setText(preparing ? "Preparing SSTV image…" : session.transmitStatus);
        // The bitmap is replaced only when the session revision changes; a null session image
        // leaves the last one on screen.
        if (revision != session.revision) { revision = session.revision; if (session.image != null) received.setImageBitmap(session.image); }
        boolean active = sending(); send.setEnabled(!active && !preparing && selected != null); pick.setEnabled(!active && !preparing);
        save.setEnabled(session.image != null); mode.setEnabled(!active && !preparing); stop.setEnabled(active);
    }

    /**
     * Cancelled requests and results without a URI are ignored.
     */
    void result(int request, int result, Intent data) {
        if (result != Activity.RESULT_OK || data == null || data.getData() == null) return; Uri uri = data.getData();
        if (request == 401) { preparing = true; refresh(); work.execute(() -> {
            // The first pass reads only the image dimensions, so the sample size can be chosen
            // before any pixels are decoded.
            try { BitmapFactory.Options bounds = new BitmapFactory.Options(); bounds.inJustDecodeBounds = true;
                try (InputStream in = host.getContentResolver().openInputStream(uri)) { BitmapFactory.decodeStream(in, null, bounds); }
                if (bounds.outWidth < 1 || bounds.outHeight < 1) throw new IOException("Unsupported image");
                // Doubles the sample size until the longest side is at most 1024. For example,
                // 4000 × 3000 gives 4000 at 1, then 2000 at 2, then 1000 at 4, so the decoder uses
                // 4.
                BitmapFactory.Options options = new BitmapFactory.Options(); options.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1024) options.inSampleSize *= 2;
                Bitmap picked; try (InputStream in = host.getContentResolver().openInputStream(uri)) { picked = BitmapFactory.decodeStream(in, null, options); }
                // Assigned on the worker thread; the field is volatile, so the UI thread sees the
                // new bitmap.
                if (picked == null) throw new IOException("Could not open image"); selected = picked;
                host.runOnUiThread(() -> { preparing = false; chosen.setImageBitmap(picked); session.transmitStatus = "Image ready"; refresh(); });
            } catch (Exception e) { host.runOnUiThread(() -> { preparing = false; toast("Image selection failed: " + e.getMessage()); refresh(); }); }
        }); } else if (request == 402) { Bitmap image = pendingSave; pendingSave = null; if (image == null) { toast("Image no longer available"); return; }
            // Mode "wt" truncates the target, so a shorter PNG leaves none of the old bytes
            // behind.
            work.execute(() -> { try (OutputStream out = host.getContentResolver().openOutputStream(uri, "wt")) {
                // A null stream or a failed compress becomes an IOException, which ends up in the
                // failure toast.
                if (out == null || !image.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("Cannot write image");
                host.runOnUiThread(() -> toast("SSTV image saved")); } catch (Exception e) { host.runOnUiThread(() -> toast("Save failed: " + e.getMessage())); } }); }
    }

    boolean sending() { return RadioService.current != null && RadioService.current.sstvSending; }
    /**
     * Marks the panel closed so an encode still in flight cancels its transmit. Shutdown lets
     * queued tasks finish but takes no new ones.
     */
    void close() { closed = true; work.shutdown(); }
    /**
     * Converts dp to pixels, rounding to the nearest pixel.
     */
    int dp(int value) { return (int) (value * getResources().getDisplayMetrics().density + .5f); }
    void toast(String message) { Toast.makeText(host, message, Toast.LENGTH_LONG).show(); }
    TextView text(String value, int size, int color) { TextView view = new TextView(host); view.setText(value); view.setTextSize(size); view.setTextColor(color); view.setPadding(dp(6), dp(8), dp(6), dp(8)); return view; }
    /**
     * Buttons are clickable TextViews with a 48 dp minimum touch height.
     */
    TextView button(String value, int color, Runnable action) { TextView view = text(value, 16, color); view.setGravity(Gravity.CENTER); view.setMinimumHeight(dp(48)); view.setOnClickListener(v -> action.run()); return view; }
}
