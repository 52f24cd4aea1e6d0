/*
 * Bridges a P25 network client to device audio by running a receive thread and, during
 * push-to-talk, a transmit thread. The receive thread drains a jitter buffer and plays decoded
 * frames as 8 kHz mono 16-bit PCM. Each transmit frame is 20 ms of microphone audio, encoded and
 * sent through the client. Client callbacks (voice, activity, reset) and ptt are synchronized on
 * this object and feed the jitter buffer and busy window. The two audio threads coordinate through
 * volatile flags: transmitting stops playback, held keeps transmission going, and ready gates PTT
 * until the codec and speaker are up.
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

final class P25Voice implements P25Client.Listener {
    final P25Client client;
    /**
     * ready is set only by the receive thread once the speaker plays, and cleared when that thread
     * exits; transmitting stays true from a granted ptt press until transmit's finally block.
     */
    volatile boolean ready, transmitting;
    volatile String status = "Initializing P25 codec";
    volatile long rxFrames, txFrames;
    private final Context context;
    private final P25History history;
    private final P25Jitter jitter = new P25Jitter();
    private final ReceiveBusyWindow busy = new ReceiveBusyWindow();
    private final PttChirp chirp = new PttChirp();
    private P25Codec codec;
    private volatile AudioRecord mic;
    /**
     * held means PTT is still keyed; release and reset clear it, and the transmit loop checks it
     * before and after every blocking step.
     */
    private volatile boolean running = true, held;
    /**
     * stream is the stream id being played (0 for none); endedStream and endedAt remember the last
     * ended stream so its late repeats can be dropped.
     */
    private int stream, endedStream; private long endedAt;
    /**
     * down mirrors the physical PTT button so repeated press events do nothing until a release
     * arrives.
     */
    private volatile long lastAudio, lastPacket; private boolean down;

    /**
     * The codec is built on the receive thread, so ready stays false and ptt is refused until that
     * thread finishes setup.
     */
    P25Voice(Context context, P25Frame.Profile profile) { this.context = context; history = P25History.get(context); client = new P25Client(profile, this); client.start(); new Thread(this::receive, "cj1-p25-audio").start(); }

    boolean receivingNow() {
        // Counts as receiving for 350 ms after the last real frame was written, e.g. a frame
        // written at t=1000 keeps this true through t=1349.
        return running && client.connected && !transmitting && lastAudio > 0 && SystemClock.elapsedRealtime() - lastAudio < 350;
    }

    synchronized boolean busyChannel() { long now = SystemClock.elapsedRealtime(); return busy.busy(now) || jitter.queued() || receivingNow(); }

    /**
     * Activity is ignored while transmitting, so the local transmission does not mark the channel
     * busy.
     */
    @Override public synchronized void activity(boolean active) { if (!running || transmitting) return; busy.frame(SystemClock.elapsedRealtime(), active); }

    @Override public synchronized void voice(P25Frame.Voice voice) {
        if (!running || transmitting) return;
        long now = SystemClock.elapsedRealtime();
        // Late frames of a stream that just ended are dropped: with an end at t=5000, a repeat at
        // t=5800 is ignored while one at t=6600 passes.
        if (voice.stream == endedStream && now - endedAt < 1500) return;
        // A stream silent for more than 1500 ms is forgotten, so a different stream can take over.
        if (stream != 0 && now - lastPacket > 1500) { stream = 0; jitter.clear(); }
        if (stream != voice.stream) {
            // An end frame alone never opens a new stream.
            if (voice.end) return;
            stream = voice.stream; jitter.clear();
            history.begin(voice.source, voice.target);
        }
        lastPacket = now;
        busy.frame(now, voice.end);
        jitter.offer(voice, now);
        if (voice.end) { endedStream = voice.stream; endedAt = now; }
    }

    @Override public synchronized void reset() {
        held = false;
        busy.clear();
        jitter.clear();
        stream = 0;
        lastAudio = 0;
        chirp.stop();
        AudioRecord recorder = mic;
        // With held already false, stopping the recorder lets a blocked read in transmit return,
        // and the read loop breaks instead of throwing.
        if (recorder != null) try { recorder.stop(); } catch (Exception ignored) {}
    }

    private void receive() {
        AudioTrack speaker = null;
        try {
            codec = new P25Codec(context);
            // 1600 bytes is 800 samples, 100 ms at 8 kHz 16-bit mono, used when the platform
            // minimum is smaller.
            int need = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            speaker = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(8000).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(Math.max(need, 1600)).setTransferMode(AudioTrack.MODE_STREAM).build();
            speaker.play(); ready = true; status = "Voice ready";
            while (running) {
                long now = SystemClock.elapsedRealtime();
                // While transmitting or disconnected, queued audio is discarded so no stale speech
                // plays afterwards.
                if (transmitting || !client.connected) { jitter.clear(); Thread.sleep(10); continue; }
                if (lastPacket > 0 && now - lastPacket > 1500) {
                    jitter.clear(); synchronized (this) { stream = 0; }
                    Thread.sleep(10);
                    continue;
                }
                // The jitter buffer decides when the next 20 ms slot is due; between slots the
                // thread polls every 2 ms.
                if (!jitter.due(now)) { Thread.sleep(2); continue; }
                P25Frame.Voice voice = jitter.poll(now);
                // An end frame closes the stream without producing audio.
                if (voice != null && voice.end) { jitter.clear(); synchronized (this) { stream = 0; } continue; }
                // When no frame is available, a frame of silence is played.
                short[] pcm = voice == null ? new short[160] : codec.decode(voice.audio);
                // A 160-sample frame is 20 ms at 8 kHz; in stream mode write may accept only part
                // of it, so it loops until everything is written, and it abandons the frame if
                // transmission starts.
                int offset = 0;
                while (running && !transmitting && offset < pcm.length) {
                    int written = speaker.write(pcm, offset, pcm.length - offset);
                    if (written <= 0) throw new Exception("P25 speaker write failed");
                    offset += written;
                }
                // Only real frames update lastAudio and rxFrames, so the silence filler never
                // makes receivingNow true.
                if (voice != null) { lastAudio = SystemClock.elapsedRealtime(); rxFrames++; }
            }
        } catch (Throwable error) {
            // Any failure ends voice for this instance: the client is stopped, and ready becomes
            // false so ptt is refused from then on.
            status = "Voice unavailable · " + error.getClass().getSimpleName();
            Log.e("CJ1Hardware", "P25 audio failed", error);
            client.stop();
        } finally {
            ready = false; release();
            if (speaker != null) speaker.release();
        }
    }

    synchronized void ptt(boolean pressed) {
        // Releasing clears held; the transmit thread notices it, stops and sends the closing frame
        // itself.
        if (!pressed) { down = false; release(); if (ready && !transmitting) status = "Voice ready"; return; }
        if (down) return;
        down = true;
        // down stays true after a refusal, so the user must release before a new press is tried.
        if (!ready || !client.connected || transmitting) { status = "PTT blocked · connect P25 and wait for voice"; return; }
        // A busy channel refuses the press with an audible busy chirp.
        if (busyChannel()) { status = "Busy channel · release PTT and try again"; chirp.playBusy(); return; }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) { status = "Microphone permission required"; return; }
        // held and transmitting are set before the thread starts, so playback stops at once and
        // the transmit loop sees PTT as held.
        held = true;
        transmitting = true;
        jitter.clear();
        new Thread(this::transmit, "cj1-p25-tx").start();
    }

    private void release() {
        held = false;
        chirp.stop();
        AudioRecord recorder = mic;
        if (recorder != null) try { recorder.stop(); } catch (Exception ignored) {}
    }

    private void transmit() {
        AudioRecord recorder = null;
        boolean sentAny = false;
        new SecureRandom().nextInt(65535);
        try {
            int need = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // 1600 bytes again gives at least a 100 ms capture buffer.
            recorder = new AudioRecord(MediaRecorder.AudioSource.UNPROCESSED, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(need, 1600));
            // Published so release and reset can stop the recorder from other threads.
            mic = recorder;
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) throw new Exception("Microphone unavailable");
            recorder.startRecording();
            // next is the send time of the next frame, advanced by 20 ms per frame from the start.
            long started = SystemClock.elapsedRealtime(), next = started;
            // Audio captured before voiceStarts is replaced with silence while the chirp plays.
            long voiceStarts = started + chirp.play() + 60;
            status = "Transmitting · P25";
            // A single transmission is cut off after 60 seconds even if PTT stays held.
            while (running && held && client.connected && SystemClock.elapsedRealtime() - started < 60000) {
                short[] pcm = new short[160];
                int offset = 0;
                while (held && offset < pcm.length) {
                    int read = recorder.read(pcm, offset, pcm.length - offset);
                    if (read > 0) offset += read;
                    else if (held) throw new Exception("Microphone read failed");
                    else break;
                }
                if (!held) break;
                if (SystemClock.elapsedRealtime() < voiceStarts) Arrays.fill(pcm, (short) 0);
                byte[] audio = codec.encode(pcm);
                // Sends are paced to the 20 ms schedule: with next at started+40 and the clock at
                // started+35 it sleeps 5 ms, and if it runs late it sends at once to catch up.
                long wait = next - SystemClock.elapsedRealtime();
                if (wait > 0) Thread.sleep(wait);
                // Checked again after the sleep so a release during the wait sends nothing more.
                if (!held) break;
                // Create the P25 stream only after the microphone is open, PTT is still held, and the codec produced audio.
                if (!sentAny) { client.begin(); sentAny = true; }
                client.audio(audio);
                txFrames++;
                next += 20;
            }
        } catch (Throwable error) {
            status = "P25 transmit stopped · " + error.getClass().getSimpleName();
            Log.w("CJ1Hardware", "P25 TX stopped", error);
        } finally {
            held = false; chirp.stop();
            // A stream is closed with an encoded silent end frame only if begin was actually sent.
            if (sentAny && client.connected) try { client.end(codec.encode(new short[160])); } catch (Exception ignored) {}
            mic = null;
            if (recorder != null) { try { recorder.stop(); } catch (Exception ignored) {} recorder.release(); }
            // transmitting is cleared last, so playback resumes only after the microphone is
            // released.
            transmitting = false;
            // If the 60-second limit or an error ended transmission while PTT is still down, the
            // user is asked to release it.
            if (ready) status = down ? "Release PTT" : "Voice ready";
        }
    }

    /**
     * running goes false first so both loops exit, then the mic, the client and the receive
     * buffers are shut down.
     */
    void close() { running = false; release(); client.stop(); reset(); }
}
