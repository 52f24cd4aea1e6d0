/*
 * Runs one reflector session on a background thread, using the DCS or DPlus protocol chosen by the
 * profile, and reconnects with backoff until stopped. start() launches the worker, which resolves
 * the host, opens a connected UDP socket and links. It then loops on 250 ms receive timeouts,
 * handling replies and keepalive polls and passing voice frames to the Listener. The worker,
 * stop(), audio() and sendVoice() share the socket, and every outgoing datagram goes through the
 * synchronized send(). Volatile fields expose link state, status text and counters to other
 * threads.
 */
package com.ralvenex.cj1radioham;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** Lifetime owner for one long-lived DCS or DPlus reflector session. */
final class DcsClient {
    /**
     * Both callbacks run on the worker thread, except that stop() calls reset() on the caller's
     * thread, so reset() may run twice for one stop.
     */
    interface Listener {
        void voice(DcsFrame.Voice voice);
        void reset();
    }

    final DcsFrame.Profile profile;
    private final Listener listener;
    private final boolean register;
    /**
     * Cleared by stop(), or by a NAK, BUSY or FAIL reply, to end the worker's loops; start()
     * refuses to run while it is true.
     */
    volatile boolean wanted;
    volatile boolean connected;
    /**
     * Set only by the DPlus path when the reflector answers OKRO; it blocks transmit in
     * sendVoice() and audio().
     */
    volatile boolean listenOnly;
    volatile String status = "Disconnected";
    volatile String notice = "";
    /**
     * Published by the worker under the object lock and read by send() and stop().
     */
    private volatile DatagramSocket socket;
    private Thread worker;
    /**
     * Both counters are incremented only on the worker thread, so the non-atomic ++ on these
     * volatiles has a single writer.
     */
    volatile long packets;
    volatile long polls;

    DcsClient(DcsFrame.Profile profile, Listener listener) {
        this(profile, listener, true);
    }

    /**
     * The register flag is read only on the DPlus path, where it decides whether the registration
     * check runs before linking.
     */
    DcsClient(DcsFrame.Profile profile, Listener listener, boolean register) {
        this.profile = profile;
        this.listener = listener;
        this.register = register;
    }

    /**
     * Because stop() clears wanted, start() can be called again after a stop, and each call
     * creates a fresh worker thread.
     */
    synchronized void start() {
        if (wanted)
            throw new IllegalStateException("D-STAR already connected");
        wanted = true;
        worker = new Thread(this::run, "cj1-dcs-network");
        worker.start();
    }

    /**
     * Uses the monotonic nanoTime clock, so wall-clock changes cannot trigger or mask timeouts.
     */
    private static long now() {
        return System.nanoTime() / 1_000_000L;
    }

    private void run() {
        if (profile.dplus) {
            runDplus();
            return;
        }
        // Picks which resolved address to try and sets the backoff length. It is reset to 0 on a
        // successful link, so the next reconnect starts from the first address with a 2 s wait.
        int attempt = 0;
        while (wanted && !Thread.currentThread().isInterrupted()) {
            DatagramSocket s = null;
            try {
                status = "Resolving " + profile.host;
                InetAddress[] addresses = InetAddress.getAllByName(profile.host);
                // DNS lookup can block, so a stop() that arrived meanwhile is honoured before a
                // socket is opened.
                if (!wanted)
                    return;
                s = new DatagramSocket();
                InetAddress selected =
                        addresses[Math.floorMod(attempt, addresses.length)];
                // A connected DatagramSocket only receives from this peer, and send() can omit the
                // destination address.
                s.connect(selected, profile.port);
                // The short timeout wakes the loop at least four times a second to run the retry
                // and keepalive timers below.
                s.setSoTimeout(250);
                // Publishing under the lock pairs with stop(). Either stop() ran first and its
                // interrupt is seen here, so the socket is closed, or it runs later and finds this
                // socket to close.
                synchronized (this) {
                    if (Thread.currentThread().isInterrupted()) {
                        s.close();
                        return;
                    }
                    socket = s;
                }
                send(DcsFrame.link(profile));
                status = "Linking " + profile.reflector + " " + profile.module;
                long linkSentMs = now();
                long lastMs = now();
                long lastPollMs = now();
                int linkRetries = 0;
                while (wanted) {
                    try {
                        byte[] b = new byte[2048];
                        DatagramPacket p = new DatagramPacket(b, b.length);
                        s.receive(p);
                        // The copy is trimmed to the datagram's length because the reply and parse
                        // helpers look at the exact frame size.
                        byte[] data = java.util.Arrays.copyOf(b, p.getLength());
                        if (DcsFrame.reply(data, profile, "NAK")) {
                            status = "Reflector refused module " + profile.module;
                            // A refusal is final: with wanted false, the finally block unlinks and
                            // the outer loop exits without sleeping.
                            wanted = false;
                            break;
                        }
                        if (DcsFrame.reply(data, profile, "ACK")) {
                            connected = true;
                            attempt = 0;
                            lastMs = now();
                            status = "Linked · " + profile.reflector
                                    + " " + profile.module;
                            // Polling right after the ACK starts the keepalive exchange; the 2 s
                            // poll timer is restarted from here.
                            send(DcsFrame.poll(profile));
                            lastPollMs = now();
                        } else if (connected && (data.length == 9
                                || data.length == 22)) {
                            // Once linked, frames of 9 or 22 bytes are counted as polls and only
                            // refresh the keepalive time.
                            lastMs = now();
                            polls++;
                        } else if (connected) {
                            DcsFrame.Voice v =
                                    DcsFrame.parse(data, profile);
                            if (v != null) {
                                lastMs = now();
                                packets++;
                                listener.voice(v);
                            }
                        }
                    } catch (SocketTimeoutException ignored) {
                    }
                    // The wait grows with each retry because linkSentMs is reset after every
                    // resend. Links are resent after 2, 4 and 6 s, and the fourth timeout, 8 s
                    // later, gives up about 20 s after the first link.
                    if (!connected && now() - linkSentMs >=
                            (linkRetries + 1) * 2000L) {
                        if (++linkRetries > 3)
                            throw new IOException("Reflector link timed out");
                        send(DcsFrame.link(profile));
                        linkSentMs = now();
                    }
                    if (connected) {
                        // Any accepted poll or voice frame refreshes lastMs, so 20 s of silence
                        // from the reflector forces a reconnect.
                        if (now() - lastMs > 20000L)
                            throw new IOException("Reflector keepalive lost");
                        if (now() - lastPollMs >= 2000L) {
                            send(DcsFrame.poll(profile));
                            lastPollMs = now();
                        }
                    }
                }
            } catch (Exception e) {
                // After stop(), closing the socket makes receive() throw; wanted is false then, so
                // the "Disconnected" status set by stop() is kept.
                if (wanted)
                    status = e.getMessage() + " · reconnecting";
            } finally {
                connected = false;
                listener.reset();
                if (s != null) {
                    try {
                        // The unlink is attempted only if the socket is still open; once stop()
                        // has closed it, stop() has already sent its own unlink.
                        if (!s.isClosed())
                            send(DcsFrame.unlink(profile));
                    } catch (Exception ignored) {
                    }
                    s.close();
                }
                // Clears the shared field only if it still holds this session's socket.
                if (socket == s)
                    socket = null;
            }
            if (wanted) {
                try {
                    // The backoff doubles per failed attempt, capped by the shift limit and by 30
                    // s. Attempts 0 to 3 wait 2, 4, 8 and 16 s, and attempt 4 and beyond computes
                    // 32 s, clamped to 30 s.
                    Thread.sleep(Math.min(30_000L,
                            2_000L << Math.min(attempt++, 4)));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Synchronized with send(), so a voice frame cannot interleave with a poll or link frame from
     * the worker.
     */
    synchronized void sendVoice(byte[] data) throws IOException {
        if (!connected || !wanted || listenOnly)
            throw new IOException("D-STAR disconnected");
        send(data);
    }

    /**
     * Reads the volatile field once into a local, so the null and closed checks apply to the same
     * socket that is used for sending.
     */
    private synchronized void send(byte[] d) throws IOException {
        DatagramSocket s = socket;
        if (s == null || s.isClosed())
            throw new IOException("DCS socket closed");
        s.send(new DatagramPacket(d, d.length));
    }

    synchronized void stop() {
        wanted = false;
        connected = false;
        status = "Disconnected";
        DatagramSocket s = socket;
        if (s != null) {
            try {
                // The unlink frame is chosen by protocol. The worker's finally block skips its own
                // unlink because this close happens first.
                send(profile.dplus ? DplusFrame.UNLINK
                        : DcsFrame.unlink(profile));
            } catch (Exception ignored) {
            }
            s.close();
        }
        if (worker != null)
            worker.interrupt();
        listener.reset();
    }

    /**
     * Only the notice text changes; the outcome does not block linking, since the reflector still
     * decides transmit rights. The whole check shares a 6 s deadline, tried address by address.
     */
    private void registration() {
        notice = "Checking DPlus callsign registration";
        long ok = now() + 6000;
        try {
            InetAddress[] addresses =
                    InetAddress.getAllByName("auth.dstargateway.org");
            for (InetAddress a : addresses) {
                if (!wanted)
                    return;
                if (now() >= ok)
                    break;
                // A failure on one address moves on to the next one.
                try (Socket s = new Socket()) {
                    // Connect and read timeouts are the time left before the deadline, capped at 2
                    // s and kept at least 1 ms, because a zero socket timeout would mean wait
                    // forever.
                    s.connect(new InetSocketAddress(a, 20001),
                            (int) Math.min(2000, Math.max(1, ok - now())));
                    s.setSoTimeout((int) Math.min(2000, Math.max(1, ok - now())));
                    s.getOutputStream().write(DplusFrame.registration(profile.call));
                    byte[] r = new byte[8];
                    int off = 0;
                    // Reads until all 8 reply bytes arrive or the stream ends. A short reply
                    // leaves off below 8 and fails the check.
                    while (off < r.length) {
                        int n = s.getInputStream().read(r, off, r.length - off);
                        if (n < 0)
                            break;
                        off += n;
                    }
                    if (off == r.length && (r[1] & 240) == 192 && r[2] == 1) {
                        notice = "DPlus registration server contacted";
                        return;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        notice = "Registration server unavailable · reflector will decide transmit access";
    }

    private void runDplus() {
        if (register)
            registration();
        int attempt = 0;
        while (wanted && !Thread.currentThread().isInterrupted()) {
            DatagramSocket s = null;
            try {
                status = "Resolving " + profile.host;
                InetAddress[] addresses = InetAddress.getAllByName(profile.host);
                if (!wanted)
                    return;
                s = new DatagramSocket();
                s.connect(addresses[Math.floorMod(attempt, addresses.length)],
                        profile.port);
                s.setSoTimeout(250);
                synchronized (this) {
                    if (Thread.currentThread().isInterrupted()) {
                        s.close();
                        return;
                    }
                    socket = s;
                }
                connected = false;
                listenOnly = false;
                // A fresh receiver per socket session means stream state from a broken link is not
                // carried into the next one.
                DplusFrame.Receiver receiver = new DplusFrame.Receiver();
                // Phase 0 waits for the reflector to echo CONNECT, phase 1 waits for the login
                // reply, and phase 2 is linked.
                int phase = 0;
                long lastMs = 0, pollMs = 0, retryMs = 0;
                int retries = 0;
                send(DplusFrame.CONNECT);
                retryMs = now();
                status = "Linking " + profile.reflector + " " + profile.module;
                while (wanted) {
                    try {
                        byte[] b = new byte[2048];
                        DatagramPacket p = new DatagramPacket(b, b.length);
                        s.receive(p);
                        byte[] data = java.util.Arrays.copyOf(b, p.getLength());
                        // Invalid frames are dropped before any other handling and skip the timer
                        // checks for this pass.
                        if (!DplusFrame.valid(data))
                            continue;
                        if (DplusFrame.same(data, DplusFrame.CONNECT)
                                && phase == 0) {
                            phase = 1;
                            send(DplusFrame.login(profile));
                            retryMs = now();
                            status = "DPlus login";
                            retries = 0;
                        } else if (data.length == 8 && data[1] == (byte) 0xC0
                                && data[2] == 4 && phase == 1) {
                            // The login result is the four-character text at offset 4. OKRW links
                            // with transmit, and OKRO links as receive only.
                            String r = DcsFrame.field(data, 4, 4);
                            if (r.equals("OKRW") || r.equals("OKRO")) {
                                listenOnly = r.equals("OKRO");
                                connected = true;
                                phase = 2;
                                attempt = 0;
                                lastMs = pollMs = now();
                                status = "Linked · " + profile.reflector + " "
                                        + profile.module
                                        + (listenOnly ? " · receive only" : "");
                                if (listenOnly)
                                    notice = "Callsign not authorized for "
                                            + "transmit · check D-STAR registration";
                                send(DplusFrame.POLL);
                            } else if (r.equals("BUSY") || r.equals("FAIL")) {
                                status = "DPlus login refused · " + r;
                                wanted = false;
                                break;
                            }
                        } else if (connected && DplusFrame.same(data,
                                DplusFrame.POLL)) {
                            lastMs = now();
                            polls++;
                        } else if (connected && DplusFrame.same(data,
                                DplusFrame.UNLINK)) {
                            // An unlink from the reflector is treated as a failure, so the session
                            // is torn down and retried with backoff.
                            throw new IOException("Reflector unlinked");
                        } else if (connected) {
                            DcsFrame.Voice v = receiver.packet(data, profile);
                            if (v != null) {
                                lastMs = now();
                                packets++;
                                listener.voice(v);
                            }
                        }
                    } catch (SocketTimeoutException ignored) {
                    }
                    // A resend every 3 s repeats whichever step is pending. Three resends are
                    // allowed, and the fourth timeout gives up about 12 s after the last send. The
                    // counter restarts when phase 1 begins.
                    if (phase < 2 && now() - retryMs >= 3000L) {
                        if (++retries >= 4)
                            throw new IOException("DPlus login timed out");
                        send(phase == 0 ? DplusFrame.CONNECT
                                : DplusFrame.login(profile));
                        retryMs = now();
                    }
                    if (phase == 2) {
                        if (now() - lastMs > 20000L)
                            throw new IOException("DPlus keepalive lost");
                        if (now() - pollMs >= 2000L) {
                            send(DplusFrame.POLL);
                            pollMs = now();
                        }
                    }
                }
            } catch (Exception e) {
                if (wanted)
                    status = e.getMessage() + " · reconnecting";
            } finally {
                connected = false;
                listener.reset();
                if (s != null) {
                    try {
                        if (!s.isClosed())
                            send(DplusFrame.UNLINK);
                    } catch (Exception ignored) {
                    }
                    s.close();
                }
                if (socket == s)
                    socket = null;
            }
            if (wanted) {
                try {
                    Thread.sleep(Math.min(30_000L,
                            2_000L << Math.min(attempt++, 4)));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * For DPlus, a header precedes every 21st non-final frame. At seq 0 it is sent five times
     * before the voice frame, and at seq 21, 42 and so on once. The final frame never gets a
     * header.
     */
    synchronized void audio(int stream, int seq, byte[] ambe,
            boolean finalFrame) throws IOException {
        if (!connected || !wanted || listenOnly)
            throw new IOException("D-STAR transmit unavailable");
        if (profile.dplus) {
            if (!finalFrame && seq % 21 == 0) {
                byte[] hdr = DplusFrame.header(profile, stream);
                int copies = seq == 0 ? 5 : 1;
                for (int i = 0; i < copies; i++)
                    sendVoice(hdr);
            }
            sendVoice(DplusFrame.voice(profile, stream, seq, ambe, finalFrame));
        } else {
            sendVoice(DcsFrame.voice(profile, stream, seq, ambe, finalFrame));
        }
    }
}
