/*
 * Holds process-wide SSTV receive state as a lazily created singleton. Callers pass blocks of
 * 16-bit audio to receive(), which queues them for a single decode thread running a FieldDecoder.
 * The image, status text and revision counter it publishes are polled by SstvPanel. listening()
 * and queue overflow bump a generation number that makes queued work stale and forces a fresh
 * decoder. Each completed image is written atomically to sstv-last.png, which the constructor
 * loads again on the next start.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import xdsopl.robot36.FieldDecoder;

final class SstvSession {
    private static SstvSession instance;
    private final Context context;
    /**
     * One thread with 64 queued tasks; when the queue is full, execute() rejects and receive()
     * restarts reception.
     */
    private final ThreadPoolExecutor decode = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<>(64));
    private FieldDecoder decoder;
    private int decoderGeneration = -1;
    /**
     * Tasks compare this with the value captured when they were queued, and drop out if
     * listening() or an overflow has moved it on since.
     */
    private volatile int generation;
    private long preview;
    private boolean completed;
    private volatile boolean listening;
    volatile String receiveStatus = "Auto receive · select an analog channel";
    volatile String transmitStatus = "";
    volatile Bitmap image;
    volatile long revision;

    static synchronized SstvSession get(Context context) {
        if (instance == null) instance = new SstvSession(context.getApplicationContext());
        return instance;
    }
    /**
     * Holds the application context and restores the last saved image, or null if none loads.
     */
    private SstvSession(Context context) { this.context = context; image = BitmapFactory.decodeFile(new File(context.getFilesDir(), "sstv-last.png").toString()); }

    /**
     * Any change of listening state throws away queued audio and starts a new decoder generation.
     */
    void listening(boolean on) { generation++; listening = on; decode.getQueue().clear(); receiveStatus = on ? "Auto receive · waiting for SSTV" : "Auto receive · select a connected analog channel"; revision++; }
    void receive(short[] samples) {
        if (!listening) return; int captured = generation;
        // On rejection, queued chunks are dropped and the generation is bumped, because decoding
        // across the gap would corrupt the image.
        try { decode.execute(() -> {
            if (!listening || captured != generation) return;
            // decoder, decoderGeneration, completed and preview are only touched on the decode
            // thread. Any decode exception in the current generation discards the decoder and
            // shows an error status.
            try { if (decoder == null || decoderGeneration != captured) { decoder = new FieldDecoder(); decoderGeneration = captured; completed = false; }
            // Scales samples to about -1..1; for example, -32768 becomes -1.0.
            float[] audio = new float[samples.length]; for (int i = 0; i < audio.length; i++) audio[i] = samples[i] / 32768f;
            boolean fresh = decoder.process(audio); int lines = decoder.lines(), height = decoder.height(); if (lines < height) completed = false;
            // Previews are limited to one every 300 ms, except when a frame first reaches full
            // height. The completed flag resets once a new image has fewer lines than the full
            // height.
            if (fresh && lines > 0 && (SystemClock.elapsedRealtime() - preview >= 300 || lines == height && !completed)) {
                preview = SystemClock.elapsedRealtime(); Bitmap bitmap = Bitmap.createBitmap(decoder.pixels(), decoder.width(), height, Bitmap.Config.ARGB_8888);
                // Checked again after the bitmap is built, so a generation that went stale
                // meanwhile publishes nothing.
                if (captured != generation) return; image = bitmap; receiveStatus = decoder.mode() + " · " + lines + "/" + height + " lines" + (lines == height ? " · received" : ""); revision++;
                // Saves each finished image once through AtomicFile; on failure the write is
                // rolled back and the error is ignored.
                if (lines == height && !completed) { completed = true; AtomicFile saved = new AtomicFile(new File(context.getFilesDir(), "sstv-last.png")); FileOutputStream out = saved.startWrite();
                    try { if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("Image save failed"); saved.finishWrite(out); } catch (Exception ignored) { saved.failWrite(out); }
                }
            } } catch (Exception ignored) { if (captured == generation) { receiveStatus = "SSTV decode error · waiting for next signal"; decoder = null; decoderGeneration = -1; revision++; } }
            }); } catch (RejectedExecutionException ignored) { generation++; decode.getQueue().clear(); receiveStatus = "SSTV audio gap · restarting auto receive"; revision++; }
    }
}
