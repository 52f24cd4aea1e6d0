/*
 * Records call activity in a CallLog and saves it as JSON in SharedPreferences. There are two
 * process-wide instances, each backed by its own preference file. Local radio events arrive
 * through begin, caller, end and analogMdc. Network frames arrive through networkPacket and
 * networkIdle, which track one active stream and close it after 1500 ms without frames. Each
 * change the log reports bumps revision and schedules a background write on a single-thread
 * executor, and readers can poll revision() to notice updates. Public methods lock the instance,
 * and the writer takes the same lock only to snapshot the JSON.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HeardStore {

    /**
     * Instance backed by the "last-heard" preference file.
     */
    private static HeardStore instance;
    /**
     * Instance backed by the "brandmeister-last-heard" preference file, used for network traffic.
     */
    private static HeardStore network;

    private final Context context;
    private final SharedPreferences prefs;

    private final CallLog log = new CallLog();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Counts changes; the writer compares it before and after a save to detect changes made during
     * the write.
     */
    private long revision;
    /**
     * True while a writer task is queued or running, so at most one task is pending at a time.
     */
    private boolean saving;

    /**
     * Stream id of the network call currently open in the log.
     */
    private int stream;
    private boolean networkActive;
    /**
     * elapsedRealtime of the last accepted network frame, used for the 1500 ms timeout.
     */
    private long networkSeen;
    /**
     * Wall-clock time of the last accepted network frame, used as the end time when a call times
     * out.
     */
    private long networkWall;

    public static synchronized HeardStore get(Context context) {
        if (instance == null)
            instance = new HeardStore(context.getApplicationContext());
        return instance;
    }

    public static synchronized HeardStore network(Context context) {
        if (network == null)
            network = new HeardStore(context.getApplicationContext(),
                    "brandmeister-last-heard");
        return network;
    }

    private HeardStore(Context context) {
        this(context, "last-heard");
    }

    private HeardStore(Context context, String name) {
        this.context = context;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Load failures are ignored, so the store starts with whatever the log holds after the
        // attempt.
        try {
            log.load(prefs.getString("calls", "[]"));
        }
        catch (Exception ignored) {
        }
        RadioIdLookup lookup = RadioIdLookup.get(context);
        List<CallLog.Entry> entries = log.entries();
        // Prefetches ID lookups for the source of at most the first ten entries.
        for (int i = 0; i < Math.min(10, entries.size()); i++)
            lookup.lookup(entries.get(i).source);
    }

    /**
     * Bytes 5–7 and 8–10 are big-endian 24-bit source and destination IDs, byte 15 is flags and
     * bytes 16–19 are the stream id. For example, 00 0C 1D gives 3101. A frame shorter than 20
     * bytes throws.
     */
    public synchronized void networkPacket(byte[] frame) {
        int src = (frame[5] & 0xff) << 16 | (frame[6] & 0xff) << 8
                | (frame[7] & 0xff);
        int dst = (frame[8] & 0xff) << 16 | (frame[9] & 0xff) << 8
                | (frame[10] & 0xff);
        // IDs outside 1..16776415 drop the frame, the same range that IpSettings.save accepts for
        // a DMR ID.
        if (src < 1 || src > 16776415 || dst < 1 || dst > 16776415)
            return;
        int flags = frame[15] & 0xff;
        int id = ByteBuffer.wrap(frame, 16, 4).getInt();
        long now = android.os.SystemClock.elapsedRealtime();
        // Bit 0x20 with low nibble 2 closes the call, but only if it belongs to the open stream.
        if ((flags & 0x20) != 0 && (flags & 15) == 2) {
            if (networkActive && stream == id) {
                end();
                networkActive = false;
            }
        }
        else if ((flags & 0x20) == 0 || (flags & 15) == 1) {
            // A new call starts when none is open, the stream id differs, or more than 1500 ms
            // passed since the last frame.
            if (!networkActive || stream != id
                    || now - networkSeen > 1500) {
                // A timed-out call is closed at the wall time of its last frame. Otherwise end()
                // closes any open entry at the current time, for example when another stream
                // interrupts.
                if (networkActive && now - networkSeen > 1500) {
                    if (log.end(networkWall))
                        changed();
                }
                else
                    end();
                begin(true, "BrandMeister", 0);
                stream = id;
                networkActive = true;
                // Bit 0x40 selects contact type 0, otherwise type 1, for the target name lookup.
                caller(src, dst, (flags & 0x40) != 0 ? 0 : 1);
            }
            // Each accepted frame refreshes both timestamps, including frames of a call already in
            // progress.
            networkSeen = now;
            networkWall = System.currentTimeMillis();
        }
    }

    /**
     * Closes the open network call only after more than 1500 ms without frames, stamping it with
     * the last frame's wall time.
     */
    public synchronized void networkIdle() {
        if (!networkActive || android.os.SystemClock.elapsedRealtime()
                - networkSeen <= 1500)
            return;
        if (log.end(networkWall))
            changed();
        networkActive = false;
    }

    public synchronized List<CallLog.Entry> entries() {
        return log.entries();
    }

    public synchronized long revision() {
        return revision;
    }

    public synchronized void begin(boolean group, String target, long id) {
        if (log.begin(System.currentTimeMillis(), group, target, id))
            changed();
    }

    public synchronized void end() {
        if (log.end(System.currentTimeMillis()))
            changed();
    }

    /**
     * Names come from the "contacts" JSON in the "radio" preferences. The source is matched
     * against type 0 entries, and the target against entries of the given type. Later matches
     * overwrite earlier ones. A parse failure keeps whatever names were found so far. The source
     * ID lookup runs only when the log reports a change.
     */
    public synchronized void caller(int source, int target, int type) {
        String sourceName = "";
        String targetName = "";
        try {
            SharedPreferences contactPrefs = context
                    .getSharedPreferences("radio", Context.MODE_PRIVATE);
            JSONArray contacts = new JSONArray(
                    contactPrefs.getString("contacts", "[]"));
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject item = contacts.getJSONObject(i);
                if (item.optInt("type") == 0 && item.optInt("id") == source)
                    sourceName = item.optString("name");
                if (item.optInt("type") == type
                        && item.optInt("id") == target)
                    targetName = item.optString("name");
            }
        }
        catch (Exception ignored) {
        }
        if (!log.caller(System.currentTimeMillis(), source, target, type,
                sourceName, targetName))
            return;
        changed();
        RadioIdLookup.get(context).lookup(source);
    }

    public synchronized void analogMdc(String decoder, long id, String unit) {
        if (log.analogMdc(System.currentTimeMillis(), decoder, id, unit))
            changed();
    }

    public synchronized void clear() {
        log.clear();
        changed();
    }

    /**
     * Coalesces saves. If a task is already pending, it will see revision moved and loop again.
     * For example, if it snapshots revision 5 and two changes raise it to 7, it writes once more
     * with 7.
     */
    private void changed() {
        ++revision;
        if (saving)
            return;
        saving = true;
        writer.execute(() -> {
            while (true) {
                String json;
                long saved;
                // The revision and JSON are snapshotted together under the lock, and the
                // preference write happens outside it.
                synchronized (this) {
                    saved = revision;
                    try {
                        json = log.json().toString();
                    }
                    catch (Exception ignored) {
                        // Clearing saving on failure lets the next change schedule a fresh
                        // attempt.
                        saving = false;
                        return;
                    }
                }
                prefs.edit().putString("calls", json).apply();
                synchronized (this) {
                    if (saved == revision) {
                        saving = false;
                        return;
                    }
                }
            }
        });
    }

}
