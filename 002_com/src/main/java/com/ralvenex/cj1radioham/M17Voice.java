/*
 * Runs one M17 voice session: it owns an M17Client, acts as that client's listener, queues
 * received voice frames in a jitter buffer, then decodes and plays them, and it records, encodes
 * and sends microphone audio while PTT is held. Two kinds of thread do the work: one receive and
 * playback thread started by the constructor, and one transmit thread per accepted PTT press.
 * Listener callbacks, ptt() and busyChannel() synchronize on the instance, and flags read across
 * threads are volatile. While transmitting, incoming voice is dropped and the jitter buffer is
 * cleared. close() ends both loops and the client.
 */
package com.ralvenex.cj1radioham;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Arrays;

final class M17Voice implements M17Client.Listener {
    private final Context context;
    final M17Client client;
    private final M17History history;
    private final M17Jitter jitter = new M17Jitter();
    private final ReceiveBusyWindow busy = new ReceiveBusyWindow();
    private final PttChirp chirp = new PttChirp();
    /**
     * ready is set only by the receive thread once both codecs and the speaker exist; transmitting
     * stays true from PTT acceptance until the transmit thread's finally block.
     */
    volatile boolean ready, transmitting;
    /**
     * Cleared by release() or reset(); the transmit loop checks it after every read and before
     * every send.
     */
    private volatile boolean held;
    volatile String status = "Initializing M17 codec";
    private volatile boolean running = true;
    /**
     * Tracks the pressed state of the PTT so that repeated press events start only one
     * transmission, and so the end of a transmission can ask for "Release PTT".
     */
    private boolean down;
    private M17Codec codec, slowCodec;
    private volatile AudioRecord mic;
    /**
     * endedStream and endedAt remember the last stream that sent an end frame, so that its late
     * frames can be dropped for 1.5 s.
     */
    private int stream, endedStream;
    private long endedAt;
    private volatile long lastPacket;
    private boolean lastSlow;
    volatile long rxFrames, txFrames;
    private volatile long lastAudio;

    M17Voice(Context context, M17Frame.Profile profile) {
        this.context = context;
        this.history = M17History.get(context);
        client = new M17Client(profile, this);
        // The receive thread also creates the codecs, so transmitting is impossible until it sets
        // ready.
        // The client starts before the receive thread, so the thread's client.stop() on a codec
        // failure always comes after it and ends the session.
        client.start();
        new Thread(this::receive, "cj1-m17-audio").start();
    }

    boolean receivingNow() {
        // True only while connected and not transmitting, and only when a decoded frame was played
        // in the last 350 ms.
        return running && client.connected && !transmitting && lastAudio > 0 && SystemClock.elapsedRealtime() - lastAudio < 350;
    }

    synchronized boolean busyChannel() {
        // The channel counts as busy if the busy window says so, if frames are still queued, or if
        // audio has just played.
        return busy.busy(SystemClock.elapsedRealtime()) || jitter.queued() || receivingNow();
    }

    @Override
    public synchronized void activity(boolean audio) {
        if (!running || transmitting) return;
        busy.frame(SystemClock.elapsedRealtime(), audio);
    }

    @Override
    public synchronized void voice(M17Frame.Voice v) {
        if (!running || transmitting) return;
        long now = SystemClock.elapsedRealtime();
        // Late or repeated frames of a stream that has just ended are dropped for 1.5 s after its
        // end frame.
        if (v.stream == endedStream && now - endedAt < 1500) return;
        // A stream silent for more than 1.5 s is abandoned, so a new stream can take over.
        if (stream != 0 && now - lastPacket > 1500) { stream = 0; jitter.clear(); }
        if (stream != v.stream) {
            // A new stream is taken only if its frame is not an end frame and the current stream
            // has been quiet for at least 200 ms; for example, with a last packet 150 ms ago the
            // frame is dropped, while at 250 ms the new stream replaces it, clears the buffer and
            // logs a history entry.
            if (v.end || (stream != 0 && now - lastPacket < 200)) return;
            stream = v.stream; jitter.clear(); history.begin(v.call, client.profile.reflector, client.profile.module);
        }
        lastPacket = now;
        busy.frame(now, v.end);
        jitter.offer(v, now);
        if (v.end) { endedStream = v.stream; endedAt = now; }
    }

    @Override
    public synchronized void reset() { held = false; busy.clear(); jitter.clear(); stream = 0; lastAudio = 0; chirp.stop(); AudioRecord r = mic; if (r != null) try { r.stop(); } catch (Exception ignored) {} }

    private void receive() {
        AudioTrack out = null;
        try {
            // A codec or speaker failure here goes to the catch, which stops the client and ends
            // the session.
            codec = new M17Codec(context); slowCodec = new M17Codec(context, true);
            int min = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            out = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(8000).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(Math.max(min, 1600)).setTransferMode(AudioTrack.MODE_STREAM).build();
            out.play(); ready = true; status = "Voice ready";
            while (running) {
                long now = SystemClock.elapsedRealtime();
                // While transmitting or disconnected, queued frames are discarded and the loop
                // polls every 10 ms.
                if (transmitting || !client.connected) {
                    jitter.clear(); Thread.sleep(10); continue;
                }
                if (lastPacket > 0 && now - lastPacket > 1500) { jitter.clear(); synchronized (this) { stream = 0; } Thread.sleep(10); continue; }
                // jitter.due() decides when the next frame is played; until then the loop polls
                // every 2 ms.
                if (!jitter.due(now)) { Thread.sleep(2); continue; }
                M17Frame.Voice v = jitter.poll(now);
                // An end frame is not played; it clears the buffer and the current stream.
                if (v != null && v.end) { jitter.clear(); synchronized (this) { stream = 0; } continue; }
                if (v != null) lastSlow = v.slow;
                // A missing frame is filled with silence of the last stream's frame length.
                short[] pcm = v == null ? new short[lastSlow ? 320 : 160]
                        : (v.slow ? slowCodec : codec).decode(v.audio);
                int written = 0;
                // A streaming write may accept fewer samples than asked, so this loops until the
                // frame is written, and it stops early if PTT begins.
                while (running && !transmitting && written < pcm.length) {
                    int n = out.write(pcm, written, pcm.length - written);
                    if (n <= 0) throw new Exception("M17 speaker write failed");
                    written += n;
                }
                // Only real frames update lastAudio, so filled silence does not keep
                // receivingNow() true.
                if (v != null) { lastAudio = SystemClock.elapsedRealtime(); rxFrames++; }
            }
        } catch (Throwable t) {
            status = "Voice unavailable · " + t.getClass().getSimpleName();
            Log.e("CJ1Hardware", "M17 audio failed", t);
            client.stop();
        } finally {
            // Clearing ready blocks new PTT presses, and release() stops any microphone still
            // recording.
            ready = false; release(); if (out != null) out.release();
        }
    }

    synchronized void ptt(boolean pressed) {
        // On release the status is restored here only if no transmission is running; otherwise the
        // transmit thread's finally block sets it.
        if (!pressed) { down = false; release(); if (ready && !transmitting) status = "Voice ready"; return; }
        if (down) return;
        down = true;
        // The checks run in order: session not ready, then busy channel (which plays a busy
        // chirp), then microphone permission; each leaves down set until release.
        if (!ready || !client.connected || transmitting) { status = "PTT blocked · connect M17 and wait for voice"; return; }
        if (busyChannel()) { status = "Busy channel · release PTT and try again"; chirp.playBusy(); return; }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) { status = "Microphone permission required"; return; }
        // transmitting is set before the thread starts, so the receive side stops playing and
        // drops incoming frames at once.
        held = true; transmitting = true; jitter.clear();
        new Thread(this::transmit, "cj1-m17-tx").start();
    }

    private void release() { held = false; chirp.stop(); AudioRecord r = mic; if (r != null) try { r.stop(); } catch (Exception ignored) {} }

    private void transmit() {
        boolean started = false;
        new SecureRandom().nextInt(0xffff);
        AudioRecord r = null;
        try {
            int min = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            r = new AudioRecord(MediaRecorder.AudioSource.UNPROCESSED, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 1600));
            // The recorder is published before the state check, so release() and reset() can stop
            // it even during start-up.
            mic = r;
            if (r.getState() != AudioRecord.STATE_INITIALIZED) throw new Exception("Microphone unavailable");
            r.startRecording();
            long next = SystemClock.elapsedRealtime();
            long start = next;
            // The microphone stays muted for the chirp's returned length plus 60 ms.
            long micReadyAt = next + chirp.play() + 60;
            status = "Transmitting · M17";
            // One transmission is capped at 60000 ms even if PTT stays held.
            while (running && held && client.connected && SystemClock.elapsedRealtime() - start < 60000) {
                // 160 samples at 8000 Hz is 20 ms, matching the 20 ms step of next.
                short[] pcm = new short[160];
                int read = 0;
                while (held && read < pcm.length) {
                    int n = r.read(pcm, read, pcm.length - read);
                    if (n <= 0) {
                        if (held) throw new Exception("Microphone read failed");
                        break;
                    }
                    read += n;
                }
                // A frame cut short by a PTT release is discarded, not sent.
                if (!held) break;
                // Mute the microphone while the PTT chirp is still playing.
                if (SystemClock.elapsedRealtime() < micReadyAt) Arrays.fill(pcm, (short) 0);
                byte[] voice = codec.encode(pcm);
                // Sends are paced at 20 ms intervals from the start time; when the loop is behind,
                // no sleep happens and frames go out at once until it catches up.
                long wait = next - SystemClock.elapsedRealtime();
                if (wait > 0) Thread.sleep(wait);
                if (!held) break;
                // client.begin() runs only just before the first frame is actually sent, so a
                // press released earlier sends neither audio nor an end frame.
                if (!started) { client.begin(); started = true; }
                client.audio(voice);
                txFrames++; next += 20;
            }
        } catch (Throwable t) {
            status = "M17 transmit stopped · " + t.getClass().getSimpleName();
            Log.w("CJ1Hardware", "M17 TX stopped", t);
        } finally {
            held = false;
            chirp.stop();
            // A stream that began is closed with one encoded frame of silence, if the client is
            // still connected.
            if (started && client.connected) try { client.end(codec.encode(new short[160])); } catch (Exception ignored) {}
            mic = null;
            if (r != null) {
                try { r.stop(); } catch (Exception ignored) {}
                r.release();
            }
            transmitting = false;
            if (ready) status = down ? "Release PTT" : "Voice ready";
        }
    }

    /**
     * Clearing running ends both loops; the client stops before reset() clears the receive state.
     */
    void close() { running = false; release(); client.stop(); reset(); }
}
