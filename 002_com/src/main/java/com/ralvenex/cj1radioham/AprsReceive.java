/*
 * Holds one heard-traffic list per process, persisted as JSON in shared preferences. receive
 * queues audio onto a single worker thread that owns the AprsDecoder. The decoder's frames come
 * back through heard, which drops repeats, prepends an entry, trims the list to 100 and saves it.
 * A generation counter, bumped on retune or queue overflow, makes stale queued work and late
 * frames be ignored. status and revision are volatile so other threads can read the latest state.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/** Process-wide persisted receiver for analog amateur APRS channels. */
final class AprsReceive {
    static final class Entry {
        long time, frequency;
        AprsPacket packet;
        byte[] frame;
    }

    private static AprsReceive instance;
    private final Context context;
    private final ArrayList<Entry> rows = new ArrayList<>();
    /**
     * One worker thread keeps samples in order; the 64-task bound caps the audio backlog.
     */
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(64));
    private AprsDecoder decoder;
    /**
     * decoder and decoderGeneration are touched only on the worker thread, while frequency and
     * generation are written from callers.
     */
    private long decoderGeneration = -1, lastAt;
    private volatile long frequency, generation;
    private byte[] last;
    volatile String status = "Select an APRS frequency to listen";
    volatile long revision;

    static synchronized AprsReceive get(Context context) {
        if (instance == null) instance = new AprsReceive(context.getApplicationContext());
        return instance;
    }

    private AprsReceive(Context context) {
        this.context = context;
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences("aprs-heard", 0)
                    .getString("rows", "[]"));
            // Stored frames are decoded again on load, and any that fail are left out.
            for (int i = 0; i < array.length() && i < 100; i++) {
                JSONObject object = array.getJSONObject(i);
                Entry entry = new Entry();
                entry.time = object.getLong("time");
                entry.frequency = object.getLong("frequency");
                entry.frame = Base64.decode(object.getString("frame"), Base64.DEFAULT);
                entry.packet = AprsPacket.decode(entry.frame);
                if (entry.packet != null) rows.add(entry);
            }
        } catch (Exception ignored) {
            // A corrupt heard-list cache is ignored.
        }
    }

    synchronized List<Entry> entries() { return new ArrayList<>(rows); }

    void listening(long hertz) {
        if (frequency == hertz) return;
        frequency = hertz;
        generation++;
        // Dropping queued audio keeps the old channel's samples from reaching the new decoder.
        worker.getQueue().clear();
        status = hertz == 0 ? "APRS receiver inactive" : "Listening · "
                + String.format(Locale.US, "%.4f MHz", hertz / 1e6);
        revision++;
    }

    void receive(short[] samples) {
        // The frequency and generation are captured when the task is submitted, so each frame is
        // tagged with the channel it was heard on. The array is read later on the worker thread,
        // so its contents must stay unchanged after the call.
        long tuned = frequency;
        long receiveGeneration = generation;
        if (tuned == 0) return;
        try {
            worker.execute(() -> {
                if (receiveGeneration != generation) return;
                // A new generation gets a fresh decoder so that bit state from a gap or an old
                // channel is discarded.
                if (decoderGeneration != receiveGeneration) {
                    decoder = new AprsDecoder(frame -> heard(frame, tuned, receiveGeneration));
                    decoderGeneration = receiveGeneration;
                }
                decoder.feed(samples);
            });
        } catch (RejectedExecutionException ignored) {
            // Queue full: drop the backlog and restart decoding under a new generation.
            generation++;
            worker.getQueue().clear();
            status = "APRS audio gap · resynchronizing";
            revision++;
        }
    }

    private synchronized void heard(byte[] frame, long channel, long receiveGeneration) {
        long now = SystemClock.elapsedRealtime();
        if (receiveGeneration != generation) return;
        // Several decoder banks usually deliver the same frame, so identical bytes within 1500 ms
        // are kept once.
        if (last != null && Arrays.equals(last, frame) && now - lastAt < 1500) return;
        last = frame.clone();
        lastAt = now;
        AprsPacket packet = AprsPacket.decode(frame);
        if (packet == null) return;
        Entry entry = new Entry();
        entry.time = System.currentTimeMillis();
        entry.frequency = channel;
        entry.packet = packet;
        entry.frame = frame.clone();
        // Newest first; the loop below keeps only the 100 most recent.
        rows.add(0, entry);
        while (rows.size() > 100) rows.remove(rows.size() - 1);
        status = "Received · " + packet.call;
        revision++;
        try {
            JSONArray array = new JSONArray();
            for (Entry row : rows) {
                JSONObject object = new JSONObject().put("time", row.time).put("frequency", row.frequency);
                object.put("frame", Base64.encodeToString(row.frame, Base64.NO_WRAP));
                array.put(object);
            }
            // The whole list is rewritten each time, with Base64 frames, in the format the
            // constructor reads.
            context.getSharedPreferences("aprs-heard", 0).edit().putString("rows", array.toString()).apply();
        } catch (Exception ignored) {
            // Preserve the in-memory decode even when storage is unavailable.
        }
    }
}
