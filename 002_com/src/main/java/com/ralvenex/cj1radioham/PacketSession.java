/*
 * Runs one connected AX.25 packet session over the radio. A PacketLink holds the protocol state;
 * this class feeds it received frames and drains the frames it asks to transmit. Received audio is
 * buffered and decoded by an AprsDecoder on a single background thread, and accepted frames are
 * passed to the link on the main thread. A 100 ms tick on the main looper sends queued packets one
 * at a time through RadioService when the channel is idle, drives the link's timers, and ends the
 * session once the link is inactive. Text and events collect in a 200-line transcript with a
 * revision counter, or go to an optional BinarySink. begin starts it; fail and close stop it for
 * good.
 */
package com.ralvenex.cj1radioham;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

final class PacketSession {
    interface BinarySink {
        void connected();
        void data(byte[] data);
        void idle();
        void closed();
    }

    private final RadioService service;
    final PacketLink link;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Frames the link wants transmitted, sent in order by tick. output ends the session rather
     * than let this hold more than 32.
     */
    private final ArrayDeque<byte[]> outgoing = new ArrayDeque<>();
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    /**
     * One worker thread with room for 64 waiting tasks. The decoding flag keeps at most one drain
     * task submitted at a time.
     */
    private final ThreadPoolExecutor decode = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(64));
    private final PacketAudioBuffer audioBuffer = new PacketAudioBuffer(64_000);
    private final AtomicBoolean decoding = new AtomicBoolean();
    private AprsDecoder modem;
    /**
     * last and lastAt hold the previously accepted frame and the time it came in, so
     * byte-identical repeats within 500 ms are dropped. queuedAt marks when the head of outgoing
     * started waiting and feeds the 30-second busy check.
     */
    private byte[] last;
    private long lastAt;
    private long queuedAt;
    private int rfFailures;
    final long frequency;
    /**
     * Bumped on every transcript line and on every frame handed to the link, so viewers can
     * compare it to decide whether to redraw.
     */
    volatile long revision;
    volatile boolean running = true;
    /**
     * Set by begin. Until then receive ignores audio, and disconnect cancels the whole session
     * instead of asking the link to disconnect.
     */
    volatile boolean ready;
    volatile BinarySink binarySink;
    /**
     * True from the handoff to transmitPacket until transmitted or retry clears it. While it is
     * set, tick neither sends nor drives the link.
     */
    volatile boolean sending;
    volatile long audioSamples;
    volatile long frames;
    /**
     * Whether sink.connected has been reported for the current link connection.
     */
    private boolean binaryConnected;
    private boolean disconnectRequested;

    PacketSession(RadioService service, long frequency, String local, String peer, String path) {
        this.service = service;
        this.frequency = frequency;
        this.link = new PacketLink(local, peer, path, new PacketLink.Listener() {
            @Override
            public void bytes(byte[] data) {
                // With a sink attached, the payload goes only to the sink. Otherwise it is decoded
                // as US-ASCII into the transcript.
                BinarySink sink = binarySink;
                if (sink != null) sink.data(data);
                else text(new String(data, StandardCharsets.US_ASCII));
            }

            @Override
            public void text(String value) {
                line(value.replaceAll("[\\p{Cntrl}&&[^\\r\\n\\t]]", " ")
                        .replace('\r', '\n'));
            }

            @Override
            public void event(String value) {
                line("*** " + value);
                BinarySink sink = binarySink;
                // A reconnect or reset event closes a sink that was already told it was connected.
                // Clearing binaryConnected lets the next tick report a fresh connection.
                if (sink != null && binaryConnected && (value.startsWith("Connecting")
                        || value.contains("reset by"))) {
                    binaryConnected = false;
                    main.post(sink::closed);
                }
            }

            @Override
            public void output(byte[] packet) {
                if (outgoing.size() >= 32) fail("Packet output queue full");
                else {
                    // queuedAt is stamped only when the queue goes from empty to non-empty, so it
                    // measures how long the head has waited.
                    if (outgoing.isEmpty()) queuedAt = SystemClock.elapsedRealtime();
                    outgoing.add(packet);
                }
            }
        });
    }

    synchronized String transcript() {
        StringBuilder builder = new StringBuilder();
        for (String value : lines) builder.append(value).append('\n');
        return builder.toString();
    }

    /**
     * Trims the oldest lines beyond 200. The revision still rises on every call.
     */
    synchronized void line(String value) {
        lines.add(value);
        while (lines.size() > 200) lines.remove();
        revision++;
    }

    /**
     * Joins the link state, the peer and the frequency, for example "<state> · <peer> · 145.0500
     * MHz".
     */
    String status() {
        return link.state + " · " + link.peer + " · "
                + String.format(Locale.US, "%.4f MHz", frequency / 1_000_000.0);
    }

    /**
     * Does nothing after close. Otherwise it starts the link connect at the current time and posts
     * the first tick.
     */
    void begin() {
        if (!running) return;
        ready = true;
        link.connect(SystemClock.elapsedRealtime());
        main.post(tick);
    }

    void send(String value) {
        link.send(value, SystemClock.elapsedRealtime());
        line("> " + value);
    }


    /**
     * Before begin, disconnecting cancels the session through fail. After that, only the first
     * request counts. Pending frames are dropped before the link is asked to disconnect.
     */
    void disconnect() {
        if (running && !ready) {
            fail("Connection cancelled");
            return;
        }
        if (!running || disconnectRequested) return;
        disconnectRequested = true;
        outgoing.clear();
        link.disconnect(SystemClock.elapsedRealtime());
    }

    /**
     * Ignored once the session has stopped, so the end is logged once. The link is aborted and the
     * session closed before the service is told to let go of it.
     */
    void fail(String reason) {
        if (!running) return;
        service.log("Packet session ended: " + reason);
        link.abort(reason);
        close();
        service.finishPacket(this);
    }

    /**
     * The sink is detached before it is notified, so a second close will not notify it again.
     * shutdownNow makes the executor refuse later tasks, and scheduleDecode turns that refusal
     * into a failure while the session is still running.
     */
    void close() {
        BinarySink sink = binarySink;
        binarySink = null;
        if (sink != null) sink.closed();
        running = false;
        ready = false;
        main.removeCallbacks(tick);
        outgoing.clear();
        audioBuffer.clear();
        decode.shutdownNow();
    }

    /**
     * Audio is ignored until begin. If the buffer refuses a block, the session is failed on the
     * main thread.
     */
    void receive(short[] audio) {
        if (!running || !ready) return;
        audioSamples += audio.length;
        if (!audioBuffer.offer(audio)) {
            main.post(() -> fail("Packet decoder overloaded · reconnect required"));
            return;
        }
        scheduleDecode();
    }

    private void scheduleDecode() {
        // compareAndSet lets only one caller submit the drain task. The task polls chunks of up to
        // 1_600 until poll returns null, and creates the decoder lazily on the worker.
        if (!running || !decoding.compareAndSet(false, true)) return;
        try {
            decode.execute(() -> {
                try {
                    if (modem == null) modem = new AprsDecoder(this::frame);
                    while (running) {
                        short[] work = audioBuffer.poll(1_600);
                        if (work == null) break;
                        modem.feed(work);
                    }
                } catch (Exception error) {
                    main.post(() -> fail("Packet decoder failed: " + error.getMessage()));
                } finally {
                    decoding.set(false);
                    // Audio offered between the last empty poll and the reset of the flag would
                    // otherwise sit unprocessed until the next receive, so the drain is restarted.
                    if (running && audioBuffer.size() > 0) scheduleDecode();
                }
            });
        } catch (RejectedExecutionException error) {
            // The executor refused the task, either because its queue is full or because it has
            // been shut down. The flag is reset so a later attempt is possible, and a running
            // session is failed.
            decoding.set(false);
            if (running) main.post(() -> fail("Packet decoder unavailable"));
        }
    }

    private void frame(byte[] frameBytes) {
        Ax25Frame frame = Ax25Frame.parse(frameBytes);
        // Frames that fail to parse are dropped, as are frames whose source is our own callsign,
        // such as our transmissions heard back.
        if (frame == null || frame.source.equals(link.local)) return;
        long now = SystemClock.elapsedRealtime();
        if (last != null && Arrays.equals(last, frameBytes) && now - lastAt < 500) return;
        last = frameBytes.clone();
        lastAt = now;
        frames++;
        Ax25Frame parsed = Ax25Frame.parse(frameBytes);
        if (parsed != null) service.receivedPacket();
        if (parsed != null)
            service.log("Packet RX " + parsed.source + ">" + parsed.destination
                    + " control=" + Integer.toHexString(parsed.control));
        // The link is only driven from the main thread. A frame whose post arrives after the
        // session stopped is discarded.
        main.post(() -> {
            if (!running) return;
            link.receive(parsed, SystemClock.elapsedRealtime());
            revision++;
        });
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            BinarySink sink = binarySink;
            if (sink != null && link.connected()) {
                // connected is reported once per link connection, and idle on every tick the link
                // reports it.
                if (!binaryConnected) { binaryConnected = true; sink.connected(); }
                if (link.idle()) sink.idle();
            }
            if (!sending) {
                if (!outgoing.isEmpty()) {
                    // Dispatch waits for the service to report the channel idle. Resetting
                    // queuedAt on dispatch starts the 30-second wait afresh for the next packet.
                    if (service.packetIdle()) {
                        byte[] packet = outgoing.remove();
                        queuedAt = SystemClock.elapsedRealtime();
                        sending = true;
                        try {
                            service.transmitPacket(PacketSession.this, packet);
                        } catch (Exception error) {
                            sending = false;
                            retry(packet, error.getMessage());
                        }
                    } else if (SystemClock.elapsedRealtime() - queuedAt > 30_000L) {
                        fail("Packet channel busy for 30 seconds");
                        return;
                    }
                } else if (!link.active()) {
                    close();
                    service.finishPacket(PacketSession.this);
                    return;
                } else link.tick(SystemClock.elapsedRealtime());
            }
            if (running) main.postDelayed(this, 100);
        }
    };

    /**
     * Requeues the packet at the front. With the counter reset by transmitted, consecutive
     * failures 1 to 5 retry and the sixth fails the session.
     */
    void retry(byte[] packet, String reason) {
        sending = false;
        if (!running) return;
        if (++rfFailures > 5) {
            fail("Packet send failed: " + reason);
            return;
        }
        outgoing.addFirst(packet);
        queuedAt = SystemClock.elapsedRealtime();
        line("*** Retrying packet · " + reason);
    }

    /**
     * Clears the failure count and the sending flag, then tells the link the frame went out at the
     * current time.
     */
    void transmitted() {
        rfFailures = 0;
        sending = false;
        if (running) link.sent(SystemClock.elapsedRealtime());
    }
}
