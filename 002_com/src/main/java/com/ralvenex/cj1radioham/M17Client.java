package com.ralvenex.cj1radioham;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;

/**
 * Lifetime owner for one M17 reflector link: CONN and ACKN/NACK, PING answered with PONG, DISC,
 * and 54-byte "M17 " stream frames carrying two Codec2 3200 frames, or one 1600 frame.
 */
final class M17Client {
    interface Listener {
        void activity(boolean brief);
        void voice(M17Frame.Voice voice);
        void reset();
    }

    final M17Frame.Profile profile;
    private final Listener listener;
    volatile boolean wanted;
    volatile boolean connected;
    volatile String status = "Disconnected";
    volatile String notice = "";
    private volatile DatagramSocket socket;
    private volatile Thread worker;
    /** Only the worker thread increments these; others only read them. */
    volatile long packets;
    volatile long pings;
    /** Transmit side: the stream id, its frame number and a codec frame waiting for its pair. */
    private int txStream, txCount;
    private byte[] pending;

    M17Client(M17Frame.Profile profile, Listener listener) {
        this.profile = profile;
        this.listener = listener;
    }

    /** Only one worker at a time; after stop() clears wanted, start() may be called again. */
    synchronized void start() {
        if (wanted)
            throw new IllegalStateException("M17 already connected");
        wanted = true;
        worker = new Thread(this::run, "cj1-m17-network");
        worker.start();
    }

    /** Monotonic milliseconds, so timers ignore wall-clock changes. */
    private static long now() {
        return System.nanoTime() / 1_000_000L;
    }

    /** True while this thread is the current worker and the link is still wanted. */
    private boolean live() {
        return wanted && worker == Thread.currentThread();
    }

    private void run() {
        int attempt = 0;
        while (live() && !Thread.currentThread().isInterrupted()) {
            DatagramSocket s = null;
            try {
                status = "Resolving " + profile.host;
                InetAddress[] addresses = InetAddress.getAllByName(profile.host);
                if (!live())
                    return;
                s = new DatagramSocket();
                s.connect(addresses[Math.floorMod(attempt, addresses.length)], profile.port);
                s.setSoTimeout(250);
                socket = s;
                send(M17Frame.connect(profile));
                status = "Linking " + profile.reflector + " " + profile.module;
                long connectSentMs = now(), lastMs = now();
                int retries = 0;
                while (live()) {
                    try {
                        byte[] b = new byte[2048];
                        DatagramPacket p = new DatagramPacket(b, b.length);
                        s.receive(p);
                        byte[] data = java.util.Arrays.copyOf(b, p.getLength());
                        if (M17Frame.magic(data, "NACK")) {
                            status = "Reflector refused module " + profile.module;
                            // Clearing wanted ends the outer loop too, so a refusal is not retried.
                            wanted = false;
                            break;
                        }
                        if (M17Frame.magic(data, "ACKN")) {
                            connected = true;
                            attempt = 0;
                            lastMs = now();
                            status = "Linked · " + profile.reflector + " " + profile.module;
                        } else if (connected && M17Frame.magic(data, "PING")) {
                            lastMs = now();
                            pings++;
                            send(M17Frame.control("PONG", profile.call));
                        } else if (connected && M17Frame.magic(data, "DISC")) {
                            throw new IOException("Reflector disconnected");
                        } else if (connected && M17Frame.valid(data)) {
                            lastMs = now();
                            packets++;
                            receive(data);
                        }
                    } catch (SocketTimeoutException ignored) {
                    }
                    // An unanswered CONN is resent at 2, 6 and 12 s; the link fails at 20 s.
                    if (!connected && now() - connectSentMs >= (retries + 1) * 2000L) {
                        if (++retries > 3)
                            throw new IOException("Reflector link timed out");
                        send(M17Frame.connect(profile));
                        connectSentMs = now();
                    }
                    // The reflector pings; 20 s without one drops the link and reconnects.
                    if (connected && now() - lastMs > 20000L)
                        throw new IOException("Reflector keepalive lost");
                }
            } catch (Exception e) {
                if (live())
                    status = e.getMessage() + " · reconnecting";
            } finally {
                if (worker == Thread.currentThread()) {
                    connected = false;
                    listener.reset();
                }
                if (s != null) {
                    try {
                        if (!s.isClosed())
                            send(M17Frame.control("DISC", profile.call));
                    } catch (Exception ignored) {
                    }
                    s.close();
                }
                if (socket == s)
                    socket = null;
            }
            if (live()) {
                try {
                    Thread.sleep(Math.min(30_000L, 2_000L << Math.min(attempt++, 4)));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * The type field marks voice (3200 bps, two frames) or voice and data (1600 bps, one slow
     * frame); a data-only stream only shows activity. Frame n gives counts 2n and 2n+1.
     */
    private void receive(byte[] data) {
        int stream = ((data[4] & 255) << 8) | (data[5] & 255);
        int type = ((data[18] & 255) << 8) | (data[19] & 255);
        int state = ((data[34] & 255) << 8) | (data[35] & 255);
        boolean end = (state & 0x8000) != 0;
        int count = (state & 0x7fff) * 2;
        String call = M17Frame.caller(M17Frame.decode(data, 12));
        int kind = (type >> 1) & 3;
        if (kind != 2 && kind != 3) {
            listener.activity(end);
            return;
        }
        boolean slow = kind == 3;
        listener.voice(new M17Frame.Voice(stream, count, call, end, slow,
                java.util.Arrays.copyOfRange(data, 36, 44)));
        if (!slow && !end)
            listener.voice(new M17Frame.Voice(stream, count + 1, call, false, false,
                    java.util.Arrays.copyOfRange(data, 44, 52)));
    }

    private synchronized void send(byte[] d) throws IOException {
        // Read once so a concurrent stop() cannot null the field between check and send.
        DatagramSocket s = socket;
        if (s == null || s.isClosed())
            throw new IOException("M17 socket closed");
        s.send(new DatagramPacket(d, d.length));
    }

    private void sendVoice(byte[] data) throws IOException {
        if (!connected || !wanted)
            throw new IOException("M17 disconnected");
        send(data);
    }

    /** Starts a new stream id and frame number for the next transmission. */
    synchronized void begin() {
        txStream = 1 + new SecureRandom().nextInt(0xffff);
        txCount = 0;
        pending = null;
    }

    /** Pairs 8-byte Codec2 frames; every second one sends a stream frame. */
    synchronized void audio(byte[] codec2) throws IOException {
        if (pending == null) {
            pending = codec2;
            return;
        }
        byte[] first = pending;
        pending = null;
        sendVoice(M17Frame.frame(profile, txStream, txCount++, false, first, codec2));
    }

    /** Sends the last frame, marked as the end, with silence in place of a missing half. */
    synchronized void end(byte[] silence) throws IOException {
        byte[] first = pending == null ? silence : pending;
        pending = null;
        sendVoice(M17Frame.frame(profile, txStream, txCount++, true, first, silence));
    }

    /** Closing the socket ends a blocked receive, and the interrupt wakes a backoff sleep. */
    synchronized void stop() {
        wanted = false;
        connected = false;
        status = "Disconnected";
        DatagramSocket s = socket;
        if (s != null) {
            try {
                send(M17Frame.control("DISC", profile.call));
            } catch (Exception ignored) {
            }
            s.close();
        }
        if (worker != null)
            worker.interrupt();
        listener.reset();
    }
}
