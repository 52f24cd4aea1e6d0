/*
 * Audio blocks from any caller are queued, and one background thread drains them to decode MDC1200
 * bursts and report unit IDs to the listener. A shared revision counter marks each settings
 * generation. When reload or a full queue bumps it, the worker rereads the "mdc1200" preferences,
 * encodes the start and end bursts, installs them on the attached RadioEngine and then drops
 * blocks tagged with an older revision. The constructor starts the thread at once, and attach
 * later points it at the engine. Any throwable in the worker clears the bursts and stops decoding
 * for good.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvenex.cj1radioham.hardware.RadioEngine;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs the MDC1200 modem on a background thread and applies settings without holding the main thread. */
final class MdcController implements AutoCloseable {
    interface Listener { void decoded(int unit, int operation, int status, String channel, long hertz); }

    /**
     * One copied audio block, tagged with the revision that was current when it was queued so the
     * worker can discard it after a settings change.
     */
    private static final class Block {
        final short[] pcm; final String channel; final long hz; final int revision;
        Block(short[] p, String c, long h, int r) { pcm = p; channel = c; hz = h; revision = r; }
    }

    private final Context context;
    private final Listener listener;
    private final ArrayBlockingQueue<Block> queue = new ArrayBlockingQueue<>(32);
    /**
     * Generation counter for settings. The worker keeps its own copy and reloads whenever the two
     * differ.
     */
    private final AtomicInteger revision = new AtomicInteger();
    /**
     * Written from caller threads and read by the worker. Only the worker's catch block sets
     * failed, and no code clears it, so a failure disables feed permanently.
     */
    private volatile boolean running = true, failed;
    volatile boolean receiveEnabled;
    volatile String status = "MDC1200 off";
    private volatile RadioEngine radio;
    private MdcCodec codec;

    /**
     * The worker's first pass sees rev -1, which differs from the initial revision 0, so it loads
     * settings immediately, even before attach.
     */
    MdcController(Context c, Listener l) { context = c; listener = l; new Thread(this::run, "cj1-mdc-modem").start(); }
    static SharedPreferences prefs(Context c) { return c.getSharedPreferences("mdc1200", Context.MODE_PRIVATE); }
    /**
     * Reload runs after the engine is stored so the worker installs the current bursts on the new
     * engine.
     */
    void attach(RadioEngine e) { radio = e; reload(); }

    /**
     * Receive and both TX bursts are cleared at once on the calling thread, and receive stays off
     * until the worker finishes rereading the preferences. Bumping the revision also makes any
     * block already queued stale.
     */
    void reload() { receiveEnabled = false; RadioEngine r = radio; if (r != null) { r.mdcStart = null; r.mdcEnd = null; } revision.incrementAndGet(); queue.clear(); }
    void feed(short[] pcm, String channel, long hertz) {
        // Reject out-of-range blocks before cloning the audio; the queue holds at most 32 blocks of 2048 samples.
        if (!running || !receiveEnabled || failed || pcm.length < 1 || pcm.length > 2048) return;
        // The revision is read before the block is built, so a block queued during a reload
        // carries the old tag and is ignored.
        int rev = revision.get();
        // On overflow all 32 queued blocks and this one are dropped, and the revision bump forces
        // the worker through a full settings reload and codec reset.
        if (!queue.offer(new Block(pcm.clone(), channel, hertz, rev))) { queue.clear(); revision.incrementAndGet(); }
    }

    private void run() {
        // channel and hertz record which stream the codec's state belongs to.
        int rev = -1; String channel = ""; long hertz = 0;
        try {
            while (running) {
                if (rev != revision.get()) {
                    // Snapshot taken before reading preferences. If a newer save arrives during
                    // encoding, the check further down notices it and the settings are read again.
                    int ready = revision.get();
                    SharedPreferences p = prefs(context);
                    boolean rx = p.getBoolean("rx", false), tx = p.getBoolean("tx", false);
                    // Read the whole configuration before applying any of it.
                    int id = p.getInt("id", 1), pos = p.getInt("position", 0);
                    receiveEnabled = false; queue.clear(); byte[] start = null, end = null;
                    // Receive stays off while settings change; out-of-range values fail
                    // instead of falling back to defaults.
                    if (rx || tx) {
                        // The codec is created only when RX or TX is on. It is reset on every
                        // settings change so no partial burst survives.
                        if (codec == null) codec = new MdcCodec(context); codec.reset();
                        if (id < 1 || id > 0xFFFE || pos < 0 || pos > 2) throw new IllegalArgumentException("Invalid MDC settings");
                        // Encode both bursts before touching either TX slot so a failure
                        // cannot leave an old start ID mixed with a new end ID.
                        if (tx) {
                            // Position 0 sends only a start burst, 1 only an end burst, and 2
                            // both; for example, position 1 leaves start null.
                            start = pos == 1 ? null : codec.encode(id, false);
                            end = pos == 0 ? null : codec.encode(id, true);
                        }
                    }
                    if (ready != revision.get()) continue; // A newer save has superseded this settings read.
                    RadioEngine current = radio; if (current != null) { current.mdcStart = start; current.mdcEnd = end; }
                    receiveEnabled = rx;
                    status = (rx || tx) ? "MDC1200 · RX " + (rx ? "on" : "off") + " · TX " + (tx ? "on" : "off") : "MDC1200 off";
                    // Clearing channel and hertz makes the first block after a reload trigger
                    // another codec reset.
                    channel = ""; hertz = 0; rev = ready;
                }
                // The 100 ms timeout lets the loop notice close() or a new revision even when no
                // audio arrives.
                Block b = queue.poll(100, TimeUnit.MILLISECONDS);
                if (b == null || !receiveEnabled || b.revision != rev) continue;
                // The codec resets on any change of frequency or channel name, so bits from two
                // channels never join into one burst.
                if (b.hz != hertz || !b.channel.equals(channel)) { codec.reset(); hertz = b.hz; channel = b.channel; }
                // Each decoded item holds unit, operation and status. Units 0 and 0xFFFF are
                // dropped, and the state is checked again per item so a reload during decoding
                // suppresses stale reports.
                for (int[] item : codec.decode(b.pcm))
                    if (item[0] > 0 && item[0] < 0xFFFF && running && receiveEnabled && revision.get() == rev)
                        listener.decoded(item[0], item[1], item[2], b.channel, b.hz);
            }
        } catch (Throwable e) {
            // The status text carries the exception's class name, and both TX bursts are removed
            // so no old ID is sent after a failure.
            failed = true; receiveEnabled = false; status = "MDC1200 unavailable · " + e.getClass().getSimpleName();
            RadioEngine current = radio; if (current != null) { current.mdcStart = null; current.mdcEnd = null; }
            Log.e("CJ1Hardware", "MDC modem stopped", e);
        }
        finally { if (codec != null) codec.close(); }
    }

    /**
     * Clearing running makes the worker leave its loop within one poll interval. The bursts are
     * removed here immediately instead of waiting for the worker.
     */
    @Override
    public void close() { running = false; receiveEnabled = false; queue.clear(); RadioEngine r = radio; if (r != null) { r.mdcStart = null; r.mdcEnd = null; } if (codec != null) codec.close(); }
}
