/*
 * A worker thread resolves the reflector, connects a UDP socket and polls until the reflector
 * answers. Once linked, it polls every 2 s, drops the link after 20 s without any packet, and
 * reconnects with a growing back-off. Received YSFD frames go through receive, which numbers the
 * DN frames of each stream for the listener. The transmit calls begin, audio and end run in that
 * order from another thread and share the socket through the synchronized send. stop clears
 * wanted, which makes current() false, so the worker leaves its loops.
 */
package com.ralvenex.cj1radioham;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Lifetime owner for one YSF reflector link: YSFP polls keep it up, YSFU ends it, and 155-byte
 * YSFD frames carry five DN voice frames each.
 */
final class YsfClient {
    interface Listener {
        void activity(boolean brief);
        void voice(YsfFrame.Voice voice);
        void reset();
    }

    final YsfFrame.Profile profile;
    private final Listener listener;
    volatile boolean wanted;
    volatile boolean connected;
    volatile String status = "Disconnected";
    volatile String notice = "";
    private volatile DatagramSocket socket;
    /**
     * The worker reads this only through the synchronized current(). Because start replaces it, a
     * thread left over from an earlier start sees current() false and quits.
     */
    private Thread worker;
    volatile long packets;
    volatile long polls;
    /** Transmit side: frames wait here until five fill one YSFD frame. */
    private final byte[][] batch = new byte[5][];
    private int batched, txFrame;
    /** Receive side: the stream in progress, its caller and its running frame count. */
    private int rxStream, rxCount, rxFrame;
    private boolean rxOpen;
    private String rxCall = "";

    YsfClient(YsfFrame.Profile profile, Listener listener) {
        this.profile = profile;
        this.listener = listener;
    }

    /**
     * wanted blocks a second start while a link is wanted, but stop clears it, so the client can
     * be started again.
     */
    synchronized void start() {
        if (wanted)
            throw new IllegalStateException("YSF already connected");
        wanted = true;
        worker = new Thread(this::run, "cj1-ysf-network");
        worker.start();
    }

    private static long now() {
        return System.nanoTime() / 1_000_000L;
    }

    /** True while the link is wanted and the calling thread is the current worker. */
    private synchronized boolean current() {
        return wanted && worker == Thread.currentThread();
    }

    private void run() {
        int attempt = 0;
        while (current() && !Thread.currentThread().isInterrupted()) {
            DatagramSocket s = null;
            try {
                status = "Resolving " + profile.host;
                InetAddress[] addresses = InetAddress.getAllByName(profile.host);
                if (!current())
                    return;
                s = new DatagramSocket();
                // Successive failed attempts rotate through the resolved addresses, and a
                // successful link resets attempt to 0. For example, with 2 addresses attempt 3
                // uses index 1.
                s.connect(addresses[Math.floorMod(attempt, addresses.length)], profile.port);
                // The short timeout wakes the loop, so poll resends and the keepalive check run
                // even when no packets arrive.
                s.setSoTimeout(250);
                socket = s;
                send(YsfFrame.control("YSFP", profile.call));
                status = "Linking " + profile.reflector;
                long pollSentMs = now(), lastMs = now(), lastPollMs = now();
                int retries = 0;
                while (current()) {
                    try {
                        byte[] b = new byte[2048];
                        DatagramPacket p = new DatagramPacket(b, b.length);
                        s.receive(p);
                        byte[] data = java.util.Arrays.copyOf(b, p.getLength());
                        // Only a 14-byte YSFP counts as a poll reply. The first one marks the link
                        // up, and ten bytes from offset 4 become the notice.
                        if (YsfFrame.magic(data, "YSFP") && data.length == 14) {
                            lastMs = now();
                            polls++;
                            if (!connected) {
                                connected = true;
                                attempt = 0;
                                status = "Linked · " + profile.reflector;
                                notice = YsfFrame.field(data, 4, 10);
                            }
                        } else if (connected && YsfFrame.magic(data, "YSFD")) {
                            lastMs = now();
                            packets++;
                            receive(data);
                        }
                    } catch (SocketTimeoutException ignored) {
                    }
                    // An unanswered first poll is resent at 2, 6 and 12 s; the link fails at 20 s.
                    if (!connected && now() - pollSentMs >= (retries + 1) * 2000L) {
                        if (++retries > 3)
                            throw new IOException("Reflector link timed out");
                        send(YsfFrame.control("YSFP", profile.call));
                        pollSentMs = now();
                    }
                    if (connected) {
                        // Both polls and YSFD frames refresh lastMs, so any traffic from the
                        // reflector keeps the link alive.
                        if (now() - lastMs > 20000L)
                            throw new IOException("Reflector keepalive lost");
                        if (now() - lastPollMs >= 2000L) {
                            send(YsfFrame.control("YSFP", profile.call));
                            lastPollMs = now();
                        }
                    }
                }
            } catch (Exception e) {
                if (current())
                    status = e.getMessage() + " · reconnecting";
            } finally {
                // Link and receive state are cleared, and the listener is reset, so a
                // half-received stream does not carry over into the next attempt.
                connected = false;
                rxOpen = false;
                listener.reset();
                if (s != null) {
                    try {
                        if (!s.isClosed())
                            send(YsfFrame.control("YSFU", profile.call));
                    } catch (Exception ignored) {
                    }
                    s.close();
                }
                // socket is cleared only if it still holds this attempt's socket.
                if (socket == s)
                    socket = null;
            }
            if (wanted) {
                try {
                    // The back-off doubles from 2 s: attempts 0 to 3 wait 2, 4, 8 and 16 s, and
                    // from attempt 4 on it is capped at 30 s. The interrupt sent by stop ends the
                    // sleep and the thread.
                    Thread.sleep(Math.min(30_000L, 2_000L << Math.min(attempt++, 4)));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * A header opens a stream and a terminator ends it; each voice frame yields its five DN frames,
     * counted on from the 7-bit frame number so the jitter buffer can order them.
     */
    private void receive(byte[] data) {
        byte[] fich = YsfFrame.decodeFich(data);
        if (fich == null)
            return;
        // The type comes from the top two bits of the first FICH byte: 0 opens a stream, 1 is
        // voice, and 2 ends it. Byte 34 holds the 7-bit frame number above an end flag in its low
        // bit.
        int type = (fich[0] >> 6) & 3;
        int frame = (data[34] & 255) >> 1;
        String call = YsfFrame.field(data, 14, 10);
        boolean end = type == 2 || (data[34] & 1) != 0;
        // A voice frame also opens a new stream when none is open or the caller changed. Stream
        // ids cycle from 1 to 0xffffff, so after 0xffffff comes 1.
        if (type == 0 || (type == 1 && (!rxOpen || !call.equals(rxCall)))) {
            rxStream = rxStream % 0xffffff + 1;
            rxOpen = true;
            rxCall = call;
            rxCount = 0;
            rxFrame = frame;
        }
        // A header or other frame that neither carries voice nor ends the stream only reports
        // activity.
        if (type != 1 && !end) {
            listener.activity(false);
            return;
        }
        if (!rxOpen) {
            listener.activity(true);
            return;
        }
        // The count moves on by five per frame-number step, modulo 128, so lost frames leave a
        // gap. For example, with rxFrame 126 and frame 1, the step is 3 and the count rises by 15.
        rxCount = (rxCount + ((frame - rxFrame) & 127) * 5) & 0xffffff;
        rxFrame = frame;
        if (type == 1)
            for (int i = 0; i < 5; i++)
                listener.voice(new YsfFrame.Voice(rxStream, (rxCount + i) & 0xffffff, rxCall, false,
                        YsfFrame.audio(data, i)));
        if (end) {
            // The end marker takes the count just after the last DN frame delivered, and it
            // carries seven zero bytes in place of audio.
            listener.voice(new YsfFrame.Voice(rxStream, (rxCount + (type == 1 ? 5 : 0)) & 0xffffff, rxCall,
                    true, new byte[7]));
            rxOpen = false;
        }
    }

    /**
     * Polls from the worker and voice from the transmitter are serialized here. socket is read
     * once, so a concurrent close shows up as an IOException.
     */
    private synchronized void send(byte[] d) throws IOException {
        DatagramSocket s = socket;
        if (s == null || s.isClosed())
            throw new IOException("YSF socket closed");
        s.send(new DatagramPacket(d, d.length));
    }

    /**
     * Throwing while unlinked tells the transmitting caller that the link is gone.
     */
    private void sendVoice(byte[] data) throws IOException {
        if (!connected || !wanted)
            throw new IOException("YSF disconnected");
        send(data);
    }

    /** Opens a transmission with a header frame. */
    synchronized void begin() throws IOException {
        batched = 0;
        txFrame = 0;
        // The header takes frame number 0, so the first voice frame is number 1.
        sendVoice(YsfFrame.frame(profile.call, txFrame++, 0, null));
    }

    /** Queues one 7-byte DN frame; every fifth sends a YSFD voice frame. */
    synchronized void audio(byte[] dn) throws IOException {
        // The array is stored by reference until the fifth frame arrives, so callers must not
        // reuse it before then.
        batch[batched++] = dn;
        if (batched < 5)
            return;
        batched = 0;
        sendVoice(YsfFrame.frame(profile.call, txFrame, 1, batch));
        // Frame numbers wrap at 128 to fit the 7-bit field.
        txFrame = (txFrame + 1) & 127;
    }

    /** Fills the last voice frame with silence, then sends the terminator. */
    synchronized void end(byte[] silence) throws IOException {
        // For example, with two frames batched, three silence frames are added and the third one
        // sends the voice frame. The terminator then takes the next frame number.
        while (batched > 0)
            audio(silence);
        sendVoice(YsfFrame.frame(profile.call, txFrame, 2, null));
    }

    synchronized void stop() {
        // wanted is cleared first so the worker stops treating itself as current. Closing the
        // socket also ends a blocked receive.
        wanted = false;
        connected = false;
        status = "Disconnected";
        DatagramSocket s = socket;
        if (s != null) {
            try {
                send(YsfFrame.control("YSFU", profile.call));
            } catch (Exception ignored) {
            }
            s.close();
        }
        if (worker != null)
            worker.interrupt();
        listener.reset();
    }
}
