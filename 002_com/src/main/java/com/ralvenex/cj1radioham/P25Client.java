package com.ralvenex.cj1radioham;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifetime owner for one P25 reflector link: the 0xF0 poll links and keeps it, 0xF1 ends it, and
 * voice runs as cycles of 18 IMBE records closed by an end block.
 */
final class P25Client {
    interface Listener {
        void activity(boolean brief);
        void voice(P25Frame.Voice voice);
        void reset();
    }

    final P25Frame.Profile profile;
    private final Listener listener;
    volatile boolean wanted;
    volatile boolean connected;
    volatile String status = "Disconnected";
    volatile String notice = "";
    private volatile DatagramSocket socket;
    private volatile Thread worker;
    /** Only the worker thread increments these; others only read them. */
    volatile long packets;
    volatile long polls;
    /** Transmit side: the next record number and the records sent. */
    private int txSlot, txFrames;
    /** Receive side: the call in progress, and its first frames until the source is known. */
    private int rxStream, rxCount, rxSlot, rxSource, rxTarget;
    private boolean rxOpen;
    private final List<byte[]> held = new ArrayList<>();

    P25Client(P25Frame.Profile profile, Listener listener) {
        this.profile = profile;
        this.listener = listener;
    }

    /** Only one worker at a time; after stop() clears wanted, start() may be called again. */
    synchronized void start() {
        if (wanted)
            throw new IllegalStateException("P25 already connected");
        wanted = true;
        worker = new Thread(this::run, "cj1-p25-network");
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
                send(P25Frame.poll(profile));
                status = "Linking TG " + profile.talkgroup;
                long pollSentMs = now(), lastMs = now(), lastPollMs = now();
                int retries = 0;
                while (live()) {
                    try {
                        byte[] b = new byte[2048];
                        DatagramPacket p = new DatagramPacket(b, b.length);
                        s.receive(p);
                        byte[] data = java.util.Arrays.copyOf(b, p.getLength());
                        if (data.length == 11 && (data[0] & 255) == P25Frame.POLL) {
                            lastMs = now();
                            polls++;
                            if (!connected) {
                                connected = true;
                                attempt = 0;
                                status = "Linked · TG " + profile.talkgroup;
                            }
                        } else if (connected && data.length > 0) {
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
                        send(P25Frame.poll(profile));
                        pollSentMs = now();
                    }
                    if (connected) {
                        if (now() - lastMs > 20000L)
                            throw new IOException("Reflector keepalive lost");
                        if (now() - lastPollMs >= 2000L) {
                            send(P25Frame.poll(profile));
                            lastPollMs = now();
                        }
                    }
                }
            } catch (Exception e) {
                if (live())
                    status = e.getMessage() + " · reconnecting";
            } finally {
                if (worker == Thread.currentThread()) {
                    connected = false;
                    rxOpen = false;
                    held.clear();
                    listener.reset();
                }
                if (s != null) {
                    try {
                        if (!s.isClosed())
                            send(P25Frame.unlink(profile));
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
     * Records 0x65 and 0x66 name the talkgroup and the source. Voice is held back until the source
     * is known, or for at most 10 records, so the call is logged under its caller.
     */
    private void receive(byte[] data) {
        if ((data[0] & 255) == P25Frame.END) {
            if (rxOpen) {
                flush();
                listener.voice(new P25Frame.Voice(rxStream, (rxCount + 1) & 0xffffff, rxSource, rxTarget, true, new byte[11]));
            } else listener.activity(true);
            rxOpen = false;
            return;
        }
        int slot = P25Frame.slot(data);
        if (slot < 0)
            return;
        if (!rxOpen) {
            rxOpen = true;
            rxStream = rxStream % 0xffffff + 1;
            rxCount = -1;
            rxSlot = slot;
            rxSource = 0;
            rxTarget = 0;
            held.clear();
        }
        if ((data[0] & 255) == 0x65 && data.length >= 4)
            rxTarget = ((data[1] & 255) << 16) | ((data[2] & 255) << 8) | (data[3] & 255);
        if ((data[0] & 255) == 0x66 && data.length >= 4)
            rxSource = ((data[1] & 255) << 16) | ((data[2] & 255) << 8) | (data[3] & 255);
        held.add(data);
        if (rxSource > 0 || held.size() >= 10)
            flush();
    }

    /** Counts each held record on from the last by its record number, then passes it on. */
    private void flush() {
        for (byte[] record : held) {
            int slot = P25Frame.slot(record);
            rxCount = rxCount < 0 ? 0 : (rxCount + Math.max(1, (slot - rxSlot + 18) % 18)) & 0xffffff;
            rxSlot = slot;
            byte[] audio = P25Frame.audio(record);
            if (audio != null)
                listener.voice(new P25Frame.Voice(rxStream, rxCount, rxSource, rxTarget, false, audio));
        }
        held.clear();
    }

    private synchronized void send(byte[] d) throws IOException {
        // Read once so a concurrent stop() cannot null the field between check and send.
        DatagramSocket s = socket;
        if (s == null || s.isClosed())
            throw new IOException("P25 socket closed");
        s.send(new DatagramPacket(d, d.length));
    }

    private void sendVoice(byte[] data) throws IOException {
        if (!connected || !wanted)
            throw new IOException("P25 disconnected");
        // An empty record (no layout in the tables) is not sent; the receiver counts the gap by record number.
        if (data.length > 0) send(data);
    }

    /** A transmission starts at the first LDU1 record. */
    synchronized void begin() {
        txSlot = 0;
        txFrames = 0;
    }

    /** Sends one 11-byte IMBE frame as the next voice record. */
    synchronized void audio(byte[] imbe) throws IOException {
        sendVoice(P25Frame.record(profile, txSlot, imbe));
        txSlot = (txSlot + 1) % 18;
        txFrames++;
    }

    /** Pads the current LDU with silence, then sends the end block. */
    synchronized void end(byte[] silence) throws IOException {
        if (txSlot % 9 != 0 || txFrames == 0) {
            int last = (txSlot / 9 + 1) * 9;
            while (txSlot < last) {
                sendVoice(P25Frame.record(profile, txSlot, silence));
                txSlot++;
            }
        }
        txSlot = 0;
        sendVoice(P25Frame.end());
    }

    /** Closing the socket ends a blocked receive, and the interrupt wakes a backoff sleep. */
    synchronized void stop() {
        wanted = false;
        connected = false;
        status = "Disconnected";
        DatagramSocket s = socket;
        if (s != null) {
            try {
                send(P25Frame.unlink(profile));
            } catch (Exception ignored) {
            }
            s.close();
        }
        if (worker != null)
            worker.interrupt();
        listener.reset();
    }
}
