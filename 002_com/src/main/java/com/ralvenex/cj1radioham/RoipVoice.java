/*
 * Bridges BrandMeister network voice to the phone's speaker and microphone. Incoming packets
 * arrive through packet(), are filtered by destination and queued in rx. A dedicated receive
 * thread decodes them with DmrCodec, plays them on an AudioTrack and periodically sends a short
 * silent transmission to activate the configured talkgroup. ptt() starts a separate transmit
 * thread that reads the microphone and sends opening headers, encoded voice packets and closing
 * headers. The transmitting flag, tested under the object lock in packet(), ptt() and the join
 * check, keeps playback, talkgroup activation and microphone transmission from overlapping.
 */
package com.ralvenex.cj1radioham;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

final class RoipVoice {

    private final Context context;
    private final BrandMeisterClient client;
    /**
     * Holds at most 30 queued incoming voice packets; when it is full, packet() drops the oldest
     * to make room.
     */
    private final ArrayBlockingQueue<byte[]> rx = new ArrayBlockingQueue<>(30);
    private final PttChirp chirp = new PttChirp();
    private final ReceiveBusyWindow receiveBusy = new ReceiveBusyWindow();
    private DmrCodec codec;
    /**
     * Talkgroup last activated by join(), or 0 when none is active, in which case the next loop
     * pass activates again.
     */
    private int joined;
    private long joinedAt;
    private volatile boolean running = true;

    /**
     * Becomes true once the codec and speaker are set up and false when the receive thread ends;
     * ptt() refuses to transmit while it is false.
     */
    volatile boolean ready;
    volatile String status = "Initializing voice codec";
    volatile boolean transmitting;
    /**
     * Follows the physical PTT button, so a held button neither restarts transmission nor lets a
     * talkgroup join start.
     */
    private boolean down;
    /**
     * Cleared by release() to stop the transmit loop, independently of down, which only changes on
     * button events.
     */
    private volatile boolean held;
    private volatile AudioRecord mic;
    private volatile long lastVoiceAudio;
    volatile long txFrames;
    volatile long rxFrames;

    /**
     * The channel counts as busy when the receive window reports activity, when undecoded packets
     * are still queued, or when audio was played within the last 350 ms.
     */
    boolean busyChannel() {
        return receiveBusy.busy(SystemClock.elapsedRealtime()) ||
                (!rx.isEmpty() || receivingNow());
    }

    boolean receivingNow() {
        return running && ready && !transmitting && client.connected &&
                lastVoiceAudio > 0 &&
                SystemClock.elapsedRealtime() - lastVoiceAudio < 350;
    }

    RoipVoice(Context context, BrandMeisterClient client) {
        this.context = context;
        this.client = client;
        new Thread(this::receive, "cj1-roip-rx").start();
    }

    /**
     * Packets shorter than 53 bytes are dropped before any header byte is read, and all packets
     * are ignored while this side transmits.
     */
    synchronized void packet(byte[] p) {
        if (!running || transmitting || p.length < 53) return;
        int frame = p[15] & 0xFF;
        // The destination is a 24-bit big-endian id in bytes 8 to 10; for example 0x00, 0x00, 0x09
        // gives 9.
        int dst = ((p[8] & 0xFF) << 16) | ((p[9] & 0xFF) << 8) |
                (p[10] & 0xFF);
        SharedPreferences prefs = IpSettings.prefs(context);
        boolean isPrivate = (frame & 0x40) != 0;
        // Private calls must target this station's own id; group calls are accepted only when the
        // destination type preference is 1 and the id matches the configured destination, which
        // defaults to 9.
        boolean accepted = isPrivate ? dst == prefs.getInt("id", 0)
                : prefs.getInt("destinationType", 1) == 1 &&
                        dst == prefs.getInt("destination", 9);
        if (!accepted) return;
        receiveBusy.frame(SystemClock.elapsedRealtime(),
                (frame & 0x20) != 0 && (frame & 0x0F) == 2);
        HeardStore.network(context).networkPacket(p);
        // Packets with bit 0x20 set still update the busy window and the heard list but are not
        // queued for playback.
        if ((frame & 0x20) != 0) return;
        if (!rx.offer(p)) {
            rx.poll();
            rx.offer(p);
        }
    }

    /**
     * Body of the receive thread: any failure ends voice for this object, since the finally block
     * clears ready and nothing restarts the thread.
     */
    private void receive() {
        AudioTrack speaker = null;
        try {
            codec = new DmrCodec(context);
            int min = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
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
                    .setBufferSizeInBytes(Math.max(3200, min))
                    .build();
            speaker.play();
            ready = true;
            status = "Voice ready";
            Log.i("CJ1Hardware", "RoIP codec self-test passed; voice ready");
            while (running) {
                // A dropped connection forgets the joined talkgroup so it is activated again after
                // reconnecting.
                if (!client.connected) joined = 0;
                SharedPreferences prefs = IpSettings.prefs(context);
                int destination = prefs.getInt("destination", 9);
                boolean joinNow;
                synchronized (this) {
                    // Checked under the lock so ptt() cannot start between this test and the claim
                    // of transmitting; a rejoin happens when the destination changes or 300,000 ms
                    // after the last join, never while the button is down or the channel is busy.
                    joinNow = prefs.getInt("destinationType", 1) == 1 &&
                            client.connected && !transmitting && !down && !busyChannel() &&
                            (joined != destination || SystemClock.elapsedRealtime() -
                                    joinedAt > 300_000);
                    if (joinNow) transmitting = true;
                }
                if (joinNow) {
                    try {
                        join(destination);
                        joined = destination;
                        joinedAt = SystemClock.elapsedRealtime();
                    } catch (Exception retry) {
                        joined = 0;
                        status = "Talkgroup activation retrying";
                        Log.w("CJ1Hardware", "Talkgroup join interrupted", retry);
                        // Waits 3 seconds before the next attempt; an InterruptedException from
                        // this sleep reaches the outer catch and ends the thread.
                        Thread.sleep(3000);
                    }
                } else if (prefs.getInt("destinationType", 1) == 0) joined = 0;
                HeardStore.network(context).networkIdle();
                // The 500 ms timeout keeps the loop revisiting the join check, networkIdle and the
                // running flag while no audio arrives.
                byte[] ambe = rx.poll(500, TimeUnit.MILLISECONDS);
                if (ambe == null) continue;
                // Audio arriving while transmitting, including during a join, is discarded
                // together with anything buffered in the speaker.
                if (transmitting) {
                    rx.clear();
                    speaker.flush();
                    continue;
                }
                // Each packet yields three 9-byte codec frames; decoding stops between frames if
                // transmission begins or the object closes.
                byte[] frames = DmrCodec.ambe(ambe);
                for (int left = 0; left < 3 && running && !transmitting; left++) {
                    short[] pcm = codec.decode(Arrays.copyOfRange(frames,
                            left * 9, left * 9 + 9));
                    int offset = 0;
                    while (offset < pcm.length && running && !transmitting) {
                        int done = speaker.write(pcm, offset, pcm.length - offset);
                        // A zero or negative write result is treated as a playback failure and
                        // ends the receive thread through the outer catch.
                        if (done <= 0) {
                            throw new IllegalStateException("RoIP audio output failed");
                        }
                        offset += done;
                    }
                    // Stamped after each decoded frame so receivingNow() keeps reporting activity
                    // for 350 ms after the last played audio.
                    lastVoiceAudio = SystemClock.elapsedRealtime();
                    rxFrames++;
                }
            }
        } catch (Throwable t) {
            status = "Voice unavailable · " + t.getClass().getSimpleName();
            Log.e("CJ1Hardware", "RoIP voice error", t);
        } finally {
            lastVoiceAudio = 0;
            ready = false;
            release();
            if (speaker != null) speaker.release();
        }
    }

    /**
     * Runs on the receive thread with transmitting already claimed: three headers, then six
     * packets of encoded silence 60 ms apart, then two closing headers. Exceptions propagate so
     * the caller can schedule a retry.
     */
    private void join(int talkgroup) throws Exception {
        transmitting = true;
        status = "Requesting talkgroup " + talkgroup;
        int stream = new SecureRandom().nextInt();
        BrandMeisterClient.Profile profile = client.profile;
        int seq = 0;
        boolean sentHeader = false;
        try {
            byte[] header = codec.header(profile.id, talkgroup, 1, false);
            for (int repeat = 0; repeat < 3 && running && client.connected; repeat++) {
                client.voice(DmrCodec.packet(seq++, profile.id, talkgroup,
                        profile.peer(), 1, 33, stream, header));
                sentHeader = true;
            }
            // 160 zero samples are encoded once and the same 9 bytes fill all three slots of the
            // 27-byte frame.
            byte[] silence = codec.encode(new short[160]);
            byte[] frame = new byte[27];
            for (int part = 0; part < 3; part++)
                System.arraycopy(silence, 0, frame, part * 9, 9);
            int[] embedded = codec.embedded(profile.id, talkgroup, 1);
            for (int slot = 0; slot < 6 && running && client.connected; slot++) {
                client.voice(DmrCodec.packet(seq++, profile.id, talkgroup,
                        profile.peer(), 1, slot == 0 ? 16 : slot, stream,
                        codec.voice(frame, slot, embedded)));
                Thread.sleep(60);
            }
        } finally {
            try {
                // Closing headers go out only if an opening header was sent, and transmitting is
                // cleared in the inner finally even when sending them throws.
                if (sentHeader && client.connected) {
                    byte[] header = codec.header(profile.id, talkgroup, 1, true);
                    for (int repeat = 0; repeat < 2; repeat++)
                        client.voice(DmrCodec.packet(seq++, profile.id, talkgroup,
                                profile.peer(), 1, 34, stream, header));
                }
            } finally { transmitting = false; }
            status = "Requested TG " + talkgroup;
            Log.i("CJ1Hardware", "BrandMeister talkgroup join requested: " + talkgroup);
        }
    }

    /**
     * Synchronized with packet() and the join check so the transmitting test and claim here cannot
     * interleave with them.
     */
    synchronized void ptt(boolean pressed) {
        if (!pressed) {
            down = false;
            release();
            if (ready && !transmitting) status = "Voice ready";
            return;
        }
        // Repeated press events while the button is held are ignored until a release event clears
        // down.
        if (down) return;
        down = true;
        // Every refusal below leaves down set, so the user must release and press again to retry.
        if (!ready || !client.connected || transmitting) {
            status = "PTT blocked · connect BrandMeister and wait for voice";
            return;
        }
        if (busyChannel()) {
            status = "Busy channel · release PTT and try again";
            chirp.playBusy();
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            status = "Microphone permission required";
            return;
        }
        // Both flags are set before the thread starts, so the receive thread stops playback and
        // skips joins at once.
        held = true;
        transmitting = true;
        new Thread(this::transmit, "cj1-roip-tx").start();
    }

    /**
     * Not synchronized, so a release is never delayed by the lock; stopping the recorder makes a
     * blocked read in transmit() return, after which its loop sees held false.
     */
    void release() {
        held = false;
        chirp.stop();
        AudioRecord active = mic;
        if (active != null) try { active.stop(); } catch (Exception ignored) {}
    }

    /**
     * Body of the transmit thread; destination and type are read once, so preference changes apply
     * from the next press. It ends on release, loss of connection, close() or after 60,000 ms.
     */
    private void transmit() {
        int stream = new SecureRandom().nextInt();
        BrandMeisterClient.Profile profile = client.profile;
        SharedPreferences prefs = IpSettings.prefs(context);
        int destination = prefs.getInt("destination", 9);
        int destinationType = prefs.getInt("destinationType", 1);
        int seq = 0;
        boolean sentHeader = false;
        AudioRecord local = null;
        try {
            int min = AudioRecord.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            local = new AudioRecord(MediaRecorder.AudioSource.UNPROCESSED, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(min, 3200));
            // Published before recording starts so release() on another thread can stop this
            // recorder.
            mic = local;
            if (local.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("Microphone initialization failed");
            }
            local.startRecording();
            byte[] header = codec.header(profile.id, destination, destinationType, false);
            for (int repeat = 0; repeat < 3 && held; repeat++) {
                client.voice(DmrCodec.packet(seq++, profile.id, destination,
                        profile.peer(), destinationType, 33, stream, header));
                sentHeader = true;
            }
            int[] embedded = codec.embedded(profile.id, destination, destinationType);
            long started = SystemClock.elapsedRealtime();
            // Microphone samples are replaced with silence until the value returned by
            // chirp.play() plus 60 ms has elapsed since the start.
            long suppressUntil = started + chirp.play() + 60;
            int part = 0;
            status = "Transmitting over IP";
            while (running && held && client.connected &&
                    SystemClock.elapsedRealtime() - started < 60_000) {
                byte[] frame = new byte[27];
                // Each packet carries three reads of 160 samples, each encoded to 9 bytes at
                // offset i * 9 in the 27-byte frame.
                for (int i = 0; i < 3 && held; i++) {
                    short[] pcm = new short[160];
                    int got = 0;
                    while (got < pcm.length && held) {
                        int read = local.read(pcm, got, pcm.length - got);
                        if (read <= 0) {
                            // A failed read after release is expected, because release() stopped
                            // the recorder, so it only breaks; while still held it is an error.
                            if (held) throw new IllegalStateException("Microphone read failed");
                            break;
                        }
                        got += read;
                    }
                    if (!held) break;
                    if (SystemClock.elapsedRealtime() < suppressUntil)
                        Arrays.fill(pcm, (short) 0);
                    System.arraycopy(codec.encode(pcm), 0, frame, i * 9, 9);
                }
                if (!held) break;
                client.voice(DmrCodec.packet(seq++, profile.id, destination,
                        profile.peer(), destinationType, part == 0 ? 16 : part,
                        stream, codec.voice(frame, part, embedded)));
                // part cycles 0 to 5, with 0 sent as type 16; txFrames counts codec frames, three
                // per packet.
                part = (part + 1) % 6;
                txFrames += 3;
            }
        } catch (Throwable t) {
            status = "IP transmit stopped · " + t.getClass().getSimpleName();
            Log.e("CJ1Hardware", "RoIP transmit error", t);
        } finally {
            // Runs on every exit path: stops the chirp, sends two closing headers if an opening
            // header went out, then frees the recorder and the transmitting claim.
            held = false;
            chirp.stop();
            if (sentHeader && client.connected) {
                try {
                    byte[] header = codec.header(profile.id, destination, destinationType, true);
                    for (int repeat = 0; repeat < 2; repeat++)
                        client.voice(DmrCodec.packet(seq++, profile.id, destination,
                                profile.peer(), destinationType, 34, stream, header));
                } catch (Exception ignored) {}
            }
            mic = null;
            if (local != null) {
                try { local.stop(); } catch (Exception ignored) {}
                local.release();
            }
            transmitting = false;
            // If the button is still held the user is told to release it, since down blocks a new
            // press until then.
            if (ready) status = down ? "Release PTT" : "Voice ready";
        }
    }

    /**
     * Stops both threads cooperatively: the receive loop and the transmit loop each exit on their
     * next running check, and release() unblocks a pending microphone read.
     */
    void close() {
        receiveBusy.clear();
        lastVoiceAudio = 0;
        HeardStore.network(context).end();
        running = false;
        ready = false;
        release();
        rx.clear();
    }
}
