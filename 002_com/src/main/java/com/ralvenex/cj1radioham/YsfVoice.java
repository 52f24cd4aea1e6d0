/*
 * Bridges a YSF client session to Android audio. Received voice frames go through a jitter buffer
 * to an 8 kHz mono AudioTrack on a background thread. Push-to-talk starts a second thread that
 * records 160-sample frames, encodes them and sends them through the client at 20 ms spacing. The
 * client callbacks and ptt run synchronized on this object, while both audio threads watch the
 * volatile running, transmitting and held flags to stop. ptt refuses to transmit until the receive
 * thread has built the codec and set ready, and while the channel looks busy.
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

/** Two-way YSF DN voice with explicit push-to-talk. */
final class YsfVoice implements YsfClient.Listener {
    private final Context context; final YsfClient client; private final YsfHistory history;
    private final YsfJitter jitter = new YsfJitter();
    private final ReceiveBusyWindow busy = new ReceiveBusyWindow();
    private final PttChirp chirp = new PttChirp();
    private YsfCodec codec; private volatile AudioRecord mic; private boolean down; private volatile boolean held;
    private volatile boolean running = true;
    volatile boolean transmitting, ready;
    volatile String status = "Initializing YSF DN codec";
    /**
     * stream is the active incoming stream id, with 0 meaning none. endedStream and endedAt
     * remember the last stream that sent an end frame. lastPacket is when the last frame was
     * accepted.
     */
    private int stream, endedStream; private long endedAt; private volatile long lastPacket;
    /**
     * lastAudio is when a received frame was last written to the speaker. The frame counters only
     * ever increase.
     */
    private volatile long lastAudio; volatile long rxFrames, txFrames;

    YsfVoice(Context context, YsfFrame.Profile profile) {
        this.context = context; history = YsfHistory.get(context);
        client = new YsfClient(profile, this);
        // The client starts before the receive thread, so the thread's client.stop() on a codec
        // failure always comes after it and ends the session.
        client.start();
        new Thread(this::receive, "cj1-ysf-audio").start();
    }

    /**
     * A frame played at 10,000 ms counts as live reception until 10,349 ms.
     */
    boolean receivingNow() {
        return running && client.connected && !transmitting && lastAudio > 0 &&
                SystemClock.elapsedRealtime() - lastAudio < 350;
    }
    /**
     * Any one of three signals marks the channel busy: the busy window, frames still queued in the
     * jitter buffer, or audio just played.
     */
    synchronized boolean busyChannel() {
        return busy.busy(SystemClock.elapsedRealtime()) || jitter.queued() || receivingNow();
    }
    /**
     * Ignored while transmitting, so activity during our own transmission never feeds the busy
     * window.
     */
    @Override public synchronized void activity(boolean loud) {
        if (running && !transmitting) busy.frame(SystemClock.elapsedRealtime(), loud);
    }

    @Override public synchronized void voice(YsfFrame.Voice value) {
        if (!running || transmitting) return;
        long now = SystemClock.elapsedRealtime();
        // Late frames of a stream that ended under 1.5 s ago are dropped so they cannot start a
        // second call.
        if (value.stream == endedStream && now - endedAt < 1500) return;
        // A stream silent for over 1.5 s is treated as over, which frees the slot for any new
        // stream.
        if (stream != 0 && now - lastPacket > 1500) { stream = 0; jitter.clear(); }
        if (stream != value.stream) {
            // An end frame, or another stream while one is still active, never starts a new call.
            if (value.end || (stream != 0 && now - lastPacket < 200)) return;
            stream = value.stream; jitter.clear();
            // The caller is recorded once per new stream, not once per frame.
            history.begin(value.call, client.profile.reflector, ' ');
        }
        lastPacket = now; busy.frame(now, value.end);
        jitter.offer(value, now);
        // Remembered for the 1.5 s late-frame filter above.
        if (value.end) { endedStream = value.stream; endedAt = now; }
    }

    /**
     * held is cleared before the recorder is stopped, so a transmit read that fails after the stop
     * is handled as a release rather than an error.
     */
    @Override public synchronized void reset() {
        held = false; busy.clear(); jitter.clear(); stream = 0; lastAudio = 0;
        chirp.stop();
        AudioRecord recorder = mic;
        if (recorder != null) try { recorder.stop(); } catch (Exception ex) {}
    }

    private void receive() {
        AudioTrack track = null;
        try {
            codec = new YsfCodec(context);
            // At 8000 samples of 2 bytes per second, the 1600-byte minimum is 100 ms of audio.
            int floor = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(8000)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(Math.max(floor, 1600))
                    .setTransferMode(AudioTrack.MODE_STREAM).build();
            // ready is set only once both codec and track exist, and ptt checks it before
            // transmitting.
            track.play(); ready = true; status = "Voice ready";
            while (running) {
                long now = SystemClock.elapsedRealtime();
                // Queued frames are discarded while transmitting or disconnected, so stale audio
                // is not played later.
                if (transmitting || !client.connected) { jitter.clear(); Thread.sleep(10); continue; }
                // Repeats the timeout in voice, so a stream that stops without an end frame is
                // closed even when no more packets arrive.
                if (lastPacket > 0 && now - lastPacket > 1500) {
                    jitter.clear();
                    synchronized (this) { stream = 0; }
                    Thread.sleep(10); continue;
                }
                if (!jitter.due(now)) { Thread.sleep(2); continue; }
                YsfFrame.Voice value = jitter.poll(now);
                // An end frame flushes what is left in the queue and frees the stream slot.
                if (value != null && value.end) {
                    jitter.clear(); synchronized (this) { stream = 0; }
                    continue;
                }
                // A due slot with no frame plays 160 zero samples, which is 20 ms of silence, to
                // keep playback timing steady.
                short[] pcm = value == null ? new short[160] : codec.decode(value.audio);
                // write may accept fewer samples than asked, so it loops. Writing stops mid-frame
                // as soon as transmit begins.
                for (int offset = 0; running && !transmitting && offset < pcm.length; ) {
                    int wrote = track.write(pcm, offset, pcm.length - offset);
                    if (wrote <= 0) throw new Exception("YSF DN speaker write failed");
                    offset += wrote;
                }
                if (value != null) { lastAudio = SystemClock.elapsedRealtime(); rxFrames++; }
            }
        } catch (Throwable error) {
            status = "Voice unavailable \u00b7 " + error.getClass().getSimpleName();
            Log.e("CJ1Hardware", "YSF DN audio failed", error);
            client.stop();
        } finally {
            // Clearing ready makes ptt refuse from now on, and release stops any recorder still
            // running.
            ready = false; release();
            if (track != null) track.release();
        }
    }

    synchronized void ptt(boolean pressed) {
        // down follows the button. While it stays true, repeated presses are ignored until a
        // release.
        if (!pressed) { down = false; release(); if (ready && !transmitting) status = "Voice ready"; return; }
        if (down) return;
        down = true;
        if (!ready || !client.connected || transmitting) {
            status = "PTT blocked \u00b7 connect YSF DN and wait for voice";
            return;
        }
        // A refused press leaves down true, so the user has to release and press again.
        if (busyChannel()) {
            status = "Busy channel \u00b7 release PTT and try again";
            chirp.playBusy(); return;
        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) { status = "Microphone permission required"; return; }
        // transmitting is set before the thread starts, so the receive loop and voice drop
        // incoming frames at once.
        held = true; transmitting = true; jitter.clear();
        new Thread(this::transmit, "cj1-ysf-tx").start();
    }

    private void release() { held = false; chirp.stop(); AudioRecord recorder = mic;
        if (recorder != null) try { recorder.stop(); } catch (Exception ex) {} }

    private void transmit() {
        AudioRecord recorder = null; boolean started = false;
        SecureRandom rng = new SecureRandom(); String end = "Release PTT";
        rng.nextInt(0xffff);
        try {
            int floor = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.UNPROCESSED, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(floor, 1600));
            // Published so that release and reset can stop the recorder from another thread.
            mic = recorder;
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED)
                throw new Exception("Microphone unavailable");
            recorder.startRecording();
            long frameTime = SystemClock.elapsedRealtime();
            long startedAt = frameTime;
            // Microphone frames are replaced with silence until the time returned by chirp.play()
            // plus 60 ms has passed, so the chirp does not go out on air.
            long mutedUntil = frameTime + chirp.play() + 60;
            status = "Transmitting \u00b7 YSF DN";
            // A transmission is capped at 60 seconds even while PTT stays held.
            while (running && held && client.connected &&
                    SystemClock.elapsedRealtime() - startedAt < 60_000) {
                short[] pcm = new short[160]; int filled = 0;
                // One frame can take several reads to fill all 160 samples.
                while (held && filled < pcm.length) {
                    int count = recorder.read(pcm, filled, pcm.length - filled);
                    if (count <= 0) {
                        // A failed read while PTT is held is an error; after release it is only
                        // the result of the stop.
                        if (held) throw new Exception("Microphone read failed");
                        break;
                    }
                    filled += count;
                }
                if (!held) break;
                if (SystemClock.elapsedRealtime() < mutedUntil) Arrays.fill(pcm, (short) 0);
                byte[] audio = codec.encode(pcm);
                // frameTime paces the frames. Starting at 1000 ms, frames are due at 1000, 1020
                // and 1040. A late frame waits 0 and is sent at once, so the sender catches up.
                long wait = frameTime - SystemClock.elapsedRealtime();
                if (wait > 0) Thread.sleep(wait);
                if (!held) break;
                // begin is sent only when the first encoded frame is ready, so a PTT released
                // before any audio sends nothing.
                if (!started) { client.begin(); started = true; }
                client.audio(audio); txFrames++; frameTime += 20;
            }
        } catch (Throwable error) {
            status = "YSF DN transmit stopped \u00b7 " + error.getClass().getSimpleName();
            Log.w("CJ1Hardware", "YSF DN TX stopped", error);
        } finally {
            held = false; chirp.stop();
            // The closing frame carries encoded silence and is sent only if begin was sent.
            if (started && client.connected) {
                try { client.end(codec.encode(new short[160])); } catch (Exception ignored) {}
            }
            mic = null;
            if (recorder != null) { try { recorder.stop(); } catch (Exception ignored) {} recorder.release(); }
            // Cleared last, so reception resumes only after the recorder is released.
            transmitting = false;
            // If the button is still down, for example after the 60 s cap, the status asks the
            // user to release it.
            if (ready) status = down ? end : "Voice ready";
        }
    }

    /**
     * Clearing running ends both the receive and transmit loops.
     */
    void close() { running = false; release(); client.stop(); reset(); }
}
