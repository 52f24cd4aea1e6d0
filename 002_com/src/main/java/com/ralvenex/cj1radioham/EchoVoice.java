/*
 * Bridges an EchoLink session to the phone's speaker and microphone. The constructor starts the
 * client and a receive thread. That thread builds the codec and an 8 kHz mono speaker track, then
 * plays voice frames that the listener callbacks queue in a jitter buffer. Pressing PTT runs
 * readiness, busy-channel and permission checks, then starts a transmit thread that reads, encodes
 * and sends 160-sample blocks every 20 ms. The shared `transmitting` flag makes voice() and the
 * receive loop discard incoming audio. Codec calls go through `codecLock`, so closing the codec
 * from one thread makes the other thread's encode or decode throw.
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

/** Android microphone/speaker bridge for EchoLink. */
final class EchoVoice implements EchoClient.Listener {
    final EchoClient client;
    private final Context context;
    private final EchoHistory history;
    private final YsfJitter jitter = new YsfJitter();
    private final ReceiveBusyWindow busy = new ReceiveBusyWindow();
    private final PttChirp chirp = new PttChirp();
    private EchoCodec codec;
    private final Object codecLock = new Object();
    private volatile AudioRecord mic;
    /**
     * `down` follows the physical PTT button, while `held` keeps the transmit loop alive; a
     * blocked press leaves `down` true with `held` false.
     */
    private boolean down;
    private volatile boolean held;
    volatile boolean ready;
    volatile boolean transmitting;
    volatile String status = "Initializing EchoLink codec";
    private volatile long lastAudio;
    private volatile long lastPacket;
    volatile long rxFrames;
    volatile long txFrames;
    /**
     * Id of the stream being played; 0 means none, so any new stream may take over.
     */
    private int stream;
    /**
     * Together with `endedAt`, suppresses late frames of a finished stream for 1500 ms.
     */
    private int endedStream;
    private long endedAt;
    private volatile boolean running = true;

    EchoVoice(Context context, EchoSettings.Profile profile) {
        this.context = context;
        history = EchoHistory.get(context);
        client = new EchoClient(profile, this);
        // The client starts before the receive thread, so the thread's client.stop() on a codec
        // failure always comes after it and ends the session.
        client.start();
        new Thread(this::receive, "cj1-echo-audio").start();
    }

    /**
     * Counts as receiving only if a real decoded frame reached the speaker within the last 350 ms;
     * `lastAudio` of 0 means none since reset.
     */
    boolean receivingNow() {
        return running && client.connected && !transmitting && lastAudio > 0 && SystemClock.elapsedRealtime() - lastAudio < 350;
    }

    /**
     * Busy if the busy window says so, frames are still queued, or audio played very recently.
     */
    synchronized boolean busyChannel() {
        return busy.busy(SystemClock.elapsedRealtime()) || jitter.queued() || receivingNow();
    }

    /**
     * The parameter shadows the field, so the condition tests our own TX state and the window
     * receives the argument; our own traffic is not counted as busy.
     */
    public synchronized void activity(boolean transmitting) {
        if (running && !this.transmitting) busy.frame(SystemClock.elapsedRealtime(), transmitting);
    }

    @Override
    public synchronized void voice(YsfFrame.Voice voiceFrame) {
        if (!running || transmitting) return;
        long now = SystemClock.elapsedRealtime();
        // Drops stragglers of a stream whose end frame arrived under 1.5 s ago.
        if (voiceFrame.stream == endedStream && now - endedAt < 1500) return;
        // A stream with no packet for over 1500 ms is abandoned, so another may start.
        if (stream != 0 && now - lastPacket > 1500) {
            stream = 0;
            jitter.clear();
        }
        if (stream != voiceFrame.stream) {
            // An end frame cannot open a stream, and a new stream cannot preempt one whose last
            // packet was under 200 ms ago; at 200–1500 ms of silence it takes over.
            if (voiceFrame.end || (stream != 0 && now - lastPacket < 200)) return;
            stream = voiceFrame.stream;
            jitter.clear();
            // One history entry per accepted stream, not per frame.
            history.begin(voiceFrame.call, "EchoLink", ' ');
        }
        lastPacket = now;
        busy.frame(now, voiceFrame.end);
        jitter.offer(voiceFrame, now);
        if (voiceFrame.end) {
            endedStream = voiceFrame.stream;
            endedAt = now;
        }
    }

    @Override
    public synchronized void reset() {
        held = false;
        busy.clear();
        jitter.clear();
        stream = 0;
        lastAudio = 0;
        chirp.stop();
        AudioRecord current = mic;
        if (current != null) {
            try { current.stop(); } catch (Exception ignored) {}
        }
    }

    private void receive() {
        AudioTrack speaker = null;
        try {
            // Built on this thread so a codec failure lands in the catch below and stops the
            // client.
            codec = new EchoCodec(context);
            int minimum = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            speaker = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(8000)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setBufferSizeInBytes(Math.max(minimum, 1600))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            speaker.play();
            ready = true;
            status = "Voice ready";
            while (running) {
                long now = SystemClock.elapsedRealtime();
                // While transmitting or disconnected, queued frames are discarded so stale audio
                // does not play afterwards.
                boolean idle = transmitting || !client.connected;
                if (idle) {
                    jitter.clear();
                    Thread.sleep(10);
                    continue;
                }
                // No packets for a while: drop the current stream and wait.
                if (lastPacket > 0 && now - lastPacket > 1500) {
                    jitter.clear();
                    synchronized (this) {
                        stream = 0;
                    }
                    Thread.sleep(10);
                    continue;
                }
                // The jitter buffer sets the playout pace; the 2 ms sleep keeps this poll loop
                // light.
                if (!jitter.due(now)) {
                    Thread.sleep(2);
                    continue;
                }
                YsfFrame.Voice voiceFrame = jitter.poll(now);
                // An end frame closes the stream without playing anything.
                if (voiceFrame != null && voiceFrame.end) {
                    jitter.clear();
                    synchronized (this) {
                        stream = 0;
                    }
                    continue;
                }
                // A due slot with no frame gets 160 zero samples (20 ms) to keep the track fed
                // through gaps.
                short[] pcm = voiceFrame == null ? new short[160] : decode(voiceFrame.audio);
                int written = 0;
                // write may accept fewer samples than offered, so it loops; pressing PTT abandons
                // the rest of the frame.
                while (running && !transmitting && written < pcm.length) {
                    int accepted = speaker.write(pcm, written, pcm.length - written);
                    if (accepted <= 0) throw new Exception("EchoLink speaker write failed");
                    written += accepted;
                }
                if (voiceFrame != null) {
                    // Only real frames update `lastAudio`, so filler silence never makes
                    // receivingNow() true.
                    lastAudio = SystemClock.elapsedRealtime();
                    rxFrames++;
                }
            }
        } catch (Throwable failure) {
            status = "Voice unavailable · " + failure.getClass().getSimpleName();
            Log.e("CJ1Hardware", "EchoLink audio failed", failure);
            // Any receive failure ends the whole session.
            client.stop();
        } finally {
            // Codec closing here makes a running transmit thread's next encode throw and stop.
            ready = false;
            release();
            closeCodec();
            if (speaker != null) speaker.release();
        }
    }

    /**
     * Acts only on the press edge; repeated presses are ignored until a release.
     */
    synchronized void ptt(boolean down) {
        if (!down) {
            this.down = false;
            release();
            // Keeps a TX status in place while the transmit thread is still finishing.
            if (ready && !transmitting) status = "Voice ready";
            return;
        }
        if (this.down) return;
        this.down = true;
        // Every blocked case leaves `down` true, so the user must release before trying again.
        if (!ready || !client.connected || transmitting) {
            status = "PTT blocked · connect EchoLink and wait for voice";
            return;
        }
        if (busyChannel()) {
            status = "Busy channel · release PTT and try again";
            chirp.playBusy();
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            status = "Microphone permission required";
            return;
        }
        // Both flags are set before the thread starts, so incoming frames are rejected at once.
        held = true;
        transmitting = true;
        jitter.clear();
        new Thread(this::transmit, "cj1-echo-tx").start();
    }

    private void release() {
        held = false;
        chirp.stop();
        AudioRecord current = mic;
        if (current != null) {
            try { current.stop(); } catch (Exception ignored) {}
        }
    }

    private void transmit() {
        new SecureRandom().nextInt(65535);
        boolean started = false;
        AudioRecord recorder = null;
        try {
            int minimum = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.UNPROCESSED, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minimum, 1600));
            // Published so release() and reset() on other threads can stop the recorder.
            mic = recorder;
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) throw new Exception("Microphone unavailable");
            recorder.startRecording();
            long startedAt = SystemClock.elapsedRealtime();
            // The chirp length in ms is used below to mute the mic while it plays.
            long chirpMs = chirp.play();
            // `next` is the send deadline; it starts at recording start and advances 20 ms per
            // frame. A late frame sleeps 0 and is sent at once, letting sending catch up.
            long next = startedAt;
            status = "Transmitting · EchoLink";
            // Ends on release, disconnect, close, or after 60 s of continuous TX.
            while (running && held && client.connected && SystemClock.elapsedRealtime() - startedAt < 60000) {
                short[] pcm = new short[160];
                int read = 0;
                while (held && read < pcm.length) {
                    int count = recorder.read(pcm, read, pcm.length - read);
                    if (count <= 0) {
                        // A failed read while still held is an error; after release it is the
                        // expected result of stopping the recorder.
                        if (held) throw new Exception("Microphone read failed");
                        break;
                    }
                    read += count;
                }
                if (!held) break;
                // Mute the microphone while the PTT chirp is still playing.
                if (SystemClock.elapsedRealtime() < startedAt + chirpMs + 60) Arrays.fill(pcm, (short) 0);
                byte[] encoded = encode(pcm);
                long delay = next - SystemClock.elapsedRealtime();
                if (delay > 0) Thread.sleep(delay);
                if (!held) break;
                // begin() waits until a frame is ready, so a press released before the first frame
                // sends nothing.
                if (!started) {
                    client.begin();
                    started = true;
                }
                client.audio(encoded);
                txFrames++;
                next += 20;
            }
        } catch (Throwable failure) {
            status = "EchoLink transmit stopped · " + failure.getClass().getSimpleName();
            Log.w("CJ1Hardware", "EchoLink TX stopped", failure);
        } finally {
            held = false;
            chirp.stop();
            // A closing silent frame is sent only if begin() was.
            if (started && client.connected) {
                try { client.end(encode(new short[160])); } catch (Exception ignored) {}
            }
            mic = null;
            if (recorder != null) {
                try { recorder.stop(); } catch (Exception ignored) {}
                recorder.release();
            }
            // Cleared last so reception resumes only after the mic is released.
            transmitting = false;
            if (ready) status = down ? "Release PTT" : "Voice ready";
        }
    }

    /**
     * Setting `running` to false first makes both loops exit; the codec is closed after the client
     * stops.
     */
    void close() {
        running = false;
        release();
        client.stop();
        reset();
        closeCodec();
    }

    private short[] decode(byte[] audio) throws Exception {
        synchronized (codecLock) {
            if (codec == null) throw new IllegalStateException("EchoLink codec closed");
            return codec.decode(audio);
        }
    }

    private byte[] encode(short[] pcm) throws Exception {
        synchronized (codecLock) {
            if (codec == null) throw new IllegalStateException("EchoLink codec closed");
            return codec.encode(pcm);
        }
    }

    /**
     * Safe to call twice, as close() and the receive thread's finally both call it.
     */
    private void closeCodec() {
        synchronized (codecLock) {
            if (codec != null) codec.close();
            codec = null;
        }
    }
}
