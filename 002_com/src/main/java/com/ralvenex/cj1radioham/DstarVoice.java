/*
 * Bridges a DCS reflector session to the phone's speaker and microphone for D-STAR voice. Frames
 * arrive through the client's voice() callback, which picks one active stream, logs its callsign
 * and slow-data text to history, and queues the frames in a jitter buffer. A dedicated receive
 * thread drains that buffer when frames fall due, decodes them to 8 kHz PCM and writes it to an
 * AudioTrack. Pressing PTT starts a transmit thread that records 20 ms blocks, encodes them, paces
 * them to the client and then sends an end frame. The volatile flags running, held and
 * transmitting coordinate these threads.
 */
package com.ralvenex.cj1radioham;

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

final class DstarVoice implements DcsClient.Listener {
    final DcsClient client;
    private final Context context;
    private final DstarHistory history;
    private final DstarJitter jitter = new DstarJitter();
    private final ReceiveBusyWindow busy = new ReceiveBusyWindow();
    private final PttChirp chirp = new PttChirp();
    /**
     * Set only after the codec and AudioTrack are built on the receive thread, and cleared when
     * that thread exits; ptt refuses to key while it is false.
     */
    volatile boolean ready;
    private volatile boolean running = true;
    /**
     * True while the transmit thread should keep sending; release, reset and the transmit finally
     * block clear it.
     */
    private volatile boolean held;
    volatile boolean transmitting;
    /**
     * Debounces PTT, so repeated pressed calls without a release between them are ignored.
     */
    private boolean down;
    /**
     * Time of the last real frame written to the speaker; 0 means none since the last reset.
     */
    private volatile long lastAudio;
    private volatile AudioRecord mic;
    private DstarCodec codec;
    /**
     * stream is the stream being played, with 0 meaning none; endedStream and endedAt remember the
     * last stream that sent an end frame.
     */
    private int stream, endedStream;
    private long endedAt;
    private volatile long lastPacket;
    private DcsFrame.Text text = new DcsFrame.Text();
    volatile String status = "Initializing D-STAR codec";
    volatile long rxFrames, txFrames;

    DstarVoice(Context context, DcsFrame.Profile profile) {
        this.context = context;
        history = DstarHistory.get(context);
        client = new DcsClient(profile, this);
        // The client starts before the receive thread, so the thread's client.stop() on a codec
        // failure always comes after it and ends the session.
        client.start();
        new Thread(this::receive, "cj1-dstar-audio").start();
    }

    /**
     * True while decoded audio played within the last 350 ms; with lastAudio at 10000, a clock of
     * 10300 gives true and 10400 gives false.
     */
    boolean receivingNow() {
        return running && client.connected && !transmitting
                && lastAudio > 0
                && SystemClock.elapsedRealtime() - lastAudio < 350;
    }

    /**
     * Combines the busy window, frames still queued and recent playback, so ptt can refuse to key
     * over another station.
     */
    synchronized boolean busyChannel() {
        return busy.busy(SystemClock.elapsedRealtime()) || jitter.queued() || receivingNow();
    }

    @Override synchronized public void voice(DcsFrame.Voice frame) {
        if (!running || transmitting) return;
        long now = SystemClock.elapsedRealtime();
        // Frames of a stream that ended under 1.5 s ago are dropped, so trailing copies do not
        // start a new over.
        if (frame.stream == endedStream && now - endedAt < 1500) return;
        // A stream silent for more than 1.5 s is abandoned, letting any other stream take over.
        if (stream != 0 && now - lastPacket > 1500) {
            stream = 0;
            jitter.clear();
        }
        if (stream != frame.stream) {
            // A different stream is adopted only if its frame is not an end frame and the current
            // stream has been silent for at least 200 ms; with the current stream last heard 120
            // ms ago, a second station's frames are ignored.
            if (frame.end || (stream != 0 && now - lastPacket < 200)) return;
            stream = frame.stream;
            text = new DcsFrame.Text();
            jitter.clear();
            // Each adopted stream opens a new history entry and starts a fresh slow-data text
            // decoder.
            history.begin(frame.call, client.profile.reflector, client.profile.module);
        }
        lastPacket = now;
        busy.frame(now, frame.end);
        text.frame(frame);
        if (!text.text.isEmpty()) history.text(text.text);
        jitter.offer(frame, now);
        if (frame.end) {
            endedStream = frame.stream;
            endedAt = now;
        }
    }

    /**
     * Called when the client's session resets; it drops all receive state and stops the recorder,
     * which makes a running transmit loop end once held is false.
     */
    @Override synchronized public void reset() {
        held = false;
        busy.clear();
        jitter.clear();
        stream = 0;
        lastAudio = 0;
        chirp.stop();
        AudioRecord recorder = mic;
        if (recorder != null) {
            try { recorder.stop(); } catch (Exception ignored) {}
        }
    }

    private void receive() {
        AudioTrack track = null;
        try {
            // The codec is built on this thread, so a failure lands in the catch below and stops
            // the client.
            codec = new DstarCodec(context);
            // At least 160 * 5 * 2 = 1600 bytes, five 20 ms frames of 16-bit samples, or the
            // platform minimum if that is larger.
            int size = Math.max(AudioTrack.getMinBufferSize(8000,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT),
                    160 * 5 * 2);
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(8000)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setBufferSizeInBytes(size)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            track.play();
            ready = true;
            status = "Voice ready";
            while (running) {
                long now = SystemClock.elapsedRealtime();
                // Queued frames are discarded while transmitting or disconnected, so stale audio
                // does not play afterwards.
                if (transmitting || !client.connected) {
                    jitter.clear();
                    Thread.sleep(10);
                } else {
                    // Repeats the 1.5 s timeout from voice() so a silent stream is cleared even
                    // when no new packet arrives.
                    if (lastPacket > 0 && now - lastPacket > 1500) {
                        jitter.clear();
                        synchronized (this) {
                            stream = 0;
                        }
                        Thread.sleep(10);
                        continue;
                    }
                    // Pacing comes from the jitter buffer; this loop polls it every 2 ms until a
                    // frame is due.
                    if (!jitter.due(now)) {
                        Thread.sleep(2);
                        continue;
                    }
                    DcsFrame.Voice frame = jitter.poll(now);
                    if (frame != null && frame.end) {
                        jitter.clear();
                        synchronized (this) {
                            stream = 0;
                        }
                        continue;
                    }
                    // A null poll result yields 160 samples (20 ms) of silence to fill the gap;
                    // only real frames update lastAudio and rxFrames.
                    short[] pcm = frame == null ? new short[160] : codec.decode(frame.audio);
                    // Partial writes are resumed from the written offset, and the loop stops early
                    // if transmitting begins; a write of zero or less ends the thread.
                    for (int i = 0; running && !transmitting && i < pcm.length; ) {
                        int written = track.write(pcm, i, pcm.length - i);
                        if (written <= 0) throw new Exception("D-STAR speaker write failed");
                        i += written;
                    }
                    if (frame != null) {
                        lastAudio = SystemClock.elapsedRealtime();
                        rxFrames++;
                    }
                }
            }
        } catch (Throwable error) {
            // Any failure, including codec construction, ends the whole session through
            // client.stop().
            status = "Voice unavailable · " + error.getClass().getSimpleName();
            Log.e("CJ1Hardware", "D-STAR audio failed", error);
            client.stop();
        } finally {
            ready = false;
            release();
            if (track != null) track.release();
        }
    }

    /**
     * The checks run in order, and only when all pass are held and transmitting set before the
     * thread starts, so the receive loop stops playing at once.
     */
    synchronized void ptt(boolean pressed) {
        if (!pressed) {
            down = false;
            release();
            if (ready && !transmitting) status = "Voice ready";
            return;
        }
        // down is set even when the press is then blocked, so the user must release before trying
        // again.
        if (down) return;
        down = true;
        if (!ready || !client.connected || transmitting) {
            status = "PTT blocked · connect D-STAR and wait for voice";
            return;
        }
        if (client.listenOnly) {
            status = "Receive only · D-STAR registration required";
            return;
        }
        if (busyChannel()) {
            status = "Busy channel · release PTT and try again";
            chirp.playBusy();
            return;
        }
        if (context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            status = "Microphone permission required";
            return;
        }
        held = true;
        transmitting = true;
        jitter.clear();
        new Thread(this::transmit, "cj1-dstar-tx").start();
    }

    /**
     * Clearing held and stopping the recorder makes the transmit loop leave its read and send the
     * end frame.
     */
    private void release() {
        held = false;
        chirp.stop();
        AudioRecord recorder = mic;
        if (recorder != null) {
            try { recorder.stop(); } catch (Exception ignored) {}
        }
    }

    private void transmit() {
        AudioRecord recorder = null;
        // Stream ids fall in 1..65535, so 0 stays free for the receiver's meaning of no stream.
        int streamId = new SecureRandom().nextInt(65535) + 1;
        int sequence = 0;
        boolean started = false;
        try {
            int size = Math.max(
                    AudioRecord.getMinBufferSize(8000,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT),
                    160 * 5 * 2);
            recorder = new AudioRecord(MediaRecorder.AudioSource.UNPROCESSED,
                    8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            // Published so that release and reset can stop the recorder from other threads.
            mic = recorder;
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new Exception("Microphone unavailable");
            }
            recorder.startRecording();
            long start = SystemClock.elapsedRealtime();
            long nextFrame = start;
            // Captured audio is zeroed until the value returned by chirp.play() plus 60 ms has
            // passed, so that period goes out as silence.
            long mute = start + chirp.play() + 60;
            status = "Transmitting · D-STAR";
            // Sending stops on close, PTT release, disconnect, or after 60 s.
            while (running && held && client.connected
                    && SystemClock.elapsedRealtime() - start < 60000) {
                short[] pcm = new short[160]; // 160 samples = 20 ms at 8 kHz
                // Reads are accumulated until 160 samples; a failed read after release is a normal
                // exit, while one during a held PTT is an error.
                for (int i = 0; held && i < 160; ) {
                    int read = recorder.read(pcm, i, 160 - i);
                    if (read <= 0) {
                        if (!held) break;
                        throw new Exception("Microphone read failed");
                    }
                    i += read;
                }
                if (!held) break;
                if (SystemClock.elapsedRealtime() < mute) Arrays.fill(pcm, (short) 0);
                byte[] ambe = codec.encode(pcm);
                // nextFrame advances 20 ms per frame from start, keeping sends on a fixed grid;
                // when encoding runs late the wait is negative and the frame goes out at once, so
                // the cadence catches up.
                long wait = nextFrame - SystemClock.elapsedRealtime();
                if (wait > 0) Thread.sleep(wait); // control the real D-STAR frame cadence
                if (!held) break;
                client.audio(streamId, sequence++, ambe, false);
                started = true;
                txFrames++;
                nextFrame += 20;
            }
        } catch (Throwable error) {
            status = "D-STAR transmit stopped · " + error.getClass().getSimpleName();
            Log.w("CJ1Hardware", "D-STAR TX stopped", error);
        } finally {
            held = false;
            chirp.stop();
            // The end frame carries the next sequence number and is sent only if at least one
            // voice frame went out.
            if (started && client.connected) {
                try {
                    client.audio(streamId, sequence, DcsFrame.END, true);
                } catch (Exception ignored) {
                }
            }
            mic = null;
            if (recorder != null) {
                try { recorder.stop(); } catch (Exception ignored) {}
                recorder.release();
            }
            transmitting = false;
            // Shows Release PTT while the button is still held, since ptt ignores presses until a
            // release.
            if (ready) status = down ? "Release PTT" : "Voice ready";
        }
    }

    void close() {
        // Clearing running ends both thread loops; reset then clears the receive state.
        running = false;
        release();
        client.stop();
        reset();
    }
}
