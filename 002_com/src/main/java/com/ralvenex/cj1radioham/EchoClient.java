/*
 * Signs in to the EchoLink directory, keeps its station list and runs a voice link to one node.
 * Network work runs on a single scheduled worker: start() registers with the first directory host
 * that replies OK, loads the station list, then schedules a 1 s tick for timeouts and SDES
 * keepalives and a 300 s renewal of the registration. Packets from the transport reach packet(),
 * which accepts only the current peer, turns control packets into connection state and splits each
 * voice packet into four 33-byte frames for the listener. Outgoing frames are batched four per
 * packet by begin, audio and end.
 */
package com.ralvenex.cj1radioham;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class EchoClient implements EchoTransport.Listener {
    /**
     * Receives decoded voice frames, and a reset whenever the link or session drops.
     */
    interface Listener {
        void voice(YsfFrame.Voice frame);
        void reset();
    }

    final EchoSettings.Profile profile;
    private final Listener listener;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private volatile EchoTransport wire;
    private volatile InetAddress peer;
    private String directoryServer;
    /**
     * rxStream numbers received overs, rxSequence is the last packet sequence (-1 for none),
     * rxCount numbers frames within an over, txSequence numbers sent packets and fill counts
     * frames in batch.
     */
    private int rxStream, rxSequence = -1, rxCount, txSequence, fill;
    /**
     * Millisecond times taken from System.nanoTime.
     */
    private long lastSdes, lastControl, lastAudio, attemptAt;
    private final byte[][] batch = new byte[4][];
    volatile EchoProtocol.Station station;
    /**
     * wanted is cleared by stop and by failures, so queued worker tasks and callbacks return
     * without acting.
     */
    volatile boolean wanted, signedIn, connecting, connected;
    volatile String status = "Signed out", notice = "";
    private volatile List<EchoProtocol.Station> stations = Collections.emptyList();

    EchoClient(EchoSettings.Profile profile, Listener listener) {
        this.profile = profile;
        this.listener = listener;
    }

    void start() {
        wanted = true;
        worker.execute(() -> {
            try {
                status = "Opening " + (profile.proxy ? "proxy" : "direct connection");
                wire = profile.proxy
                        ? new EchoTransport.Proxy(this, profile.proxyHost, profile.proxyPort, profile.call,
                        profile.proxyPassword)
                        : new EchoTransport.Direct(this);
                Exception failure = null;
                // Hosts are tried in order, and the first OK reply selects the directory server
                // for all later requests.
                for (String host : new String[] {
                        "server1.echolink.org", "naeast.echolink.org",
                        "nasouth.echolink.org", "backup.echolink.org" }) {
                    if (!wanted) { wire.close(); return; }
                    try {
                        byte[] reply = wire.request(host, 5200, EchoProtocol.registration(
                                profile.call, profile.password, profile.description, true), false);
                        // Any reply not starting with OK counts as a rejection of the account,
                        // which is rethrown below so no other host is tried.
                        if (reply.length < 2 || reply[0] != 'O' || reply[1] != 'K') {
                            throw new SecurityException("EchoLink rejected sign-in; check password and callsign validation");
                        }
                        directoryServer = host;
                        signedIn = true;
                        break;
                    } catch (SecurityException rejected) {
                        throw rejected;
                    } catch (Exception network) {
                        failure = network;
                    }
                }
                // The error reported comes from the last network failure: a DNS failure gives the
                // lookup message, anything else the unavailable one.
                if (!signedIn) {
                    throw new IOException(failure instanceof UnknownHostException
                            ? "EchoLink directory lookup failed" : "EchoLink directory unavailable");
                }
                if (!wanted) { wire.close(); return; }
                status = "Signed in";
                // A failed station list load leaves the sign-in standing and only sets a notice.
                try { refreshDirectoryNow(); } catch (Exception error) {
                    status = "Signed in";
                    notice = "Station list unavailable · tap refresh to retry";
                }
                // These run only after sign-in; shutdownNow in stop cancels them.
                worker.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
                worker.scheduleWithFixedDelay(this::renew, 300, 300, TimeUnit.SECONDS);
            } catch (Exception error) {
                // Status is set only while still wanted, so a stop during sign-in keeps its Signed
                // out text.
                if (wanted) {
                    status = error instanceof SecurityException
                            ? error.getMessage() : "Sign-in failed · " + safe(error);
                    notice = "Check ECHOLINK SETTINGS and try again";
                }
                signedIn = false;
                wanted = false;
                if (wire != null) wire.close();
                listener.reset();
            }
        });
    }

    /**
     * Keeps messages that start with a known prefix and replaces others; for example Proxy refused
     * is kept, while Connection reset becomes network connection failed.
     */
    private static String safe(Exception error) {
        if (error instanceof UnknownHostException) return "DNS lookup failed";
        if (error instanceof SocketTimeoutException) return "connection timed out";
        String value = error.getMessage();
        if (value == null) return error.getClass().getSimpleName();
        return value.startsWith("EchoLink") || value.startsWith("Proxy")
                || value.startsWith("Directory") || value.startsWith("Station")
                ? value : "network connection failed";
    }

    /**
     * Returns a fresh copy, so callers may modify the list.
     */
    List<EchoProtocol.Station> stations() { return new ArrayList<>(stations); }

    void refreshDirectory() {
        if (!wanted || !signedIn) return;
        worker.execute(() -> {
            try {
                refreshDirectoryNow();
            } catch (Exception error) {
                notice = "Station refresh failed · saved list retained";
            }
        });
    }

    private void refreshDirectoryNow() throws Exception {
        if (!wanted) return;
        status = connected && station != null ? "Connected · " + station.call : "Loading stations";
        byte[] reply = wire.request(directoryServer, 5200, new byte[] { 's' }, true);
        List<EchoProtocol.Station> parsed = EchoProtocol.directory(reply);
        // A stop during the request discards its result.
        if (!wanted) return;
        stations = Collections.unmodifiableList(parsed);
        status = connected && station != null
                ? "Connected · " + station.call : "Signed in · " + parsed.size() + " stations";
        notice = "";
    }

    /**
     * Re-registers every 300 s; an OK reply refreshes the station list, any other reply signs out.
     */
    private void renew() {
        if (!wanted || !signedIn) return;
        try {
            byte[] reply = wire.request(directoryServer, 5200, EchoProtocol.registration(
                    profile.call, profile.password, profile.description, true), false);
            if (reply.length >= 2 && reply[0] == 'O' && reply[1] == 'K') refreshDirectoryNow();
            else {
                stop();
                status = "EchoLink sign-in expired; check account settings";
            }
        } catch (Exception error) {
            notice = "Directory refresh failed · connection retained";
        }
    }

    /**
     * Preconditions throw on the caller's thread; the lookup and first SDES run on the worker.
     */
    void connect(EchoProtocol.Station selected) {
        if (!wanted || !signedIn) throw new IllegalStateException("Sign in to EchoLink first");
        if (selected.call.equals(profile.call)) throw new IllegalArgumentException("Choose another station");
        worker.execute(() -> {
            try {
                if (!wanted) return;
                disconnectPeer();
                station = selected;
                peer = InetAddress.getByName(selected.address);
                connecting = true;
                // Starts the 20 s window that tick checks for an answer.
                attemptAt = System.nanoTime() / 1_000_000;
                lastSdes = 0;
                status = "Connecting · " + selected.call;
                sendSdes();
            } catch (Exception error) {
                status = "Node connection failed · " + safe(error);
                connecting = false;
                peer = null;
            }
        });
    }

    private void sendSdes() throws Exception {
        InetAddress target = peer;
        if (target == null) return;
        wire.send(target, EchoProtocol.sdes(profile.call, profile.name), true);
        lastSdes = System.nanoTime() / 1_000_000;
    }

    /**
     * Checks run in order: no answer 20 s after connecting, then 90 s without control or audio,
     * then SDES resends every 2 s while connecting and every 10 s while connected; for example, a
     * connected link with the last SDES 10 s ago sends one.
     */
    private void tick() {
        if (!wanted) return;
        long now = System.nanoTime() / 1_000_000;
        try {
            if (connecting && now - attemptAt > 20_000) {
                disconnectPeer();
                status = "Node did not answer · check networking or use a proxy";
            } else if (connected && now - lastControl > 90_000) {
                disconnectPeer();
                status = "Node connection timed out";
            } else if ((connecting || connected)
                    && now - lastSdes >= (connecting ? 2_000 : 10_000)) {
                sendSdes();
            }
        } catch (Exception error) {
            // A failed send is treated as losing the whole session.
            failed();
        }
    }

    @Override public void packet(InetAddress source, byte[] bytes, boolean control) {
        InetAddress target = peer;
        // Packets from any address but the current peer are ignored.
        if (!wanted || target == null || !source.equals(target)) return;
        long now = System.nanoTime() / 1_000_000;
        if (control) {
            String command = EchoProtocol.control(bytes);
            // Unrecognised control packets are ignored; any other than BYE counts as the node
            // answering and as a keepalive.
            if (command == null) return;
            if (command.equals("BYE")) {
                disconnectPeer();
                status = "Node disconnected";
                return;
            }
            lastControl = now;
            connecting = false;
            connected = true;
            status = "Connected · " + station.call;
        } else if (connected && EchoProtocol.voice(bytes)) synchronized (this) {
            // The packet sequence is the big-endian 16-bit value in bytes 2 and 3.
            int sequence = ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
            // A pause over 800 ms starts a new over with fresh counters.
            if (now - lastAudio > 800) {
                rxStream++;
                rxSequence = -1;
                rxCount = 0;
            }
            if (rxSequence >= 0) {
                // The gap is taken modulo 65536: 0 is a duplicate and above 0x8000 an older
                // packet, both dropped; each missing packet skips four frame numbers, so sequence
                // 10 then 13 gives gap 3 and adds 8 to rxCount.
                int gap = (sequence - rxSequence) & 0xffff;
                if (gap == 0 || gap > 0x8000) return;
                rxCount += (gap - 1) * 4;
            }
            rxSequence = sequence;
            lastAudio = now;
            lastControl = now;
            // Frame i occupies bytes 12 + 33i up to 45 + 33i, so the four frames span bytes 12 to
            // 144.
            for (int i = 0; i < 4; i++) listener.voice(new YsfFrame.Voice(rxStream, rxCount++,
                    station.call, false, Arrays.copyOfRange(bytes, 12 + i * 33, 45 + i * 33)));
        }
    }

    /**
     * Acts only while wanted and clears it, so repeated failures tear down the session once.
     */
    @Override public void failed() {
        if (wanted) {
            connected = connecting = signedIn = false;
            wanted = false;
            status = "EchoLink connection lost · sign in again";
            listener.reset();
            if (wire != null) wire.close();
        }
    }

    /**
     * Starts an outgoing over by discarding any partly filled batch.
     */
    synchronized void begin() throws IOException {
        if (!connected) throw new IOException("EchoLink node not connected");
        fill = 0;
    }

    synchronized void audio(byte[] ambe) throws Exception {
        if (!connected) throw new IOException("EchoLink node not connected");
        // Each frame is cloned so the caller may reuse its buffer; the fourth frame sends a
        // packet.
        batch[fill++] = ambe.clone();
        if (fill == 4) {
            wire.send(peer, EchoProtocol.voice(txSequence++, batch), false);
            fill = 0;
        }
    }

    synchronized void end(byte[] emptyFrame) throws Exception {
        if (connected && fill > 0) {
            while (fill < 4) batch[fill++] = emptyFrame.clone();
            wire.send(peer, EchoProtocol.voice(txSequence++, batch), false);
        }
        fill = 0;
    }

    void disconnectPeer() {
        InetAddress target = peer;
        // peer is cleared first so packet() drops anything still arriving; the BYE is sent on a
        // best-effort basis.
        peer = null;
        connected = connecting = false;
        fill = 0;
        listener.reset();
        EchoTransport transport = wire;
        if (target != null && transport != null) {
            try { transport.send(target, EchoProtocol.bye(), true); } catch (Exception ignored) {
            }
        }
        if (signedIn) status = "Signed in";
    }

    void stop() {
        wanted = false;
        disconnectPeer();
        // Unregistering sends a registration with the final flag false: through the proxy on its
        // own thread, which then closes the transport, or directly over a TCP connection to port
        // 5200 with a 2 s connect timeout.
        boolean shouldUnregister = signedIn;
        signedIn = false;
        worker.shutdownNow();
        EchoTransport transport = wire;
        if (transport != null) {
            if (shouldUnregister && profile.proxy) {
                new Thread(() -> {
                    try {
                        transport.request(directoryServer, 5200, EchoProtocol.registration(
                                profile.call, profile.password, profile.description, false), false);
                    } catch (Exception ignored) {
                    } finally {
                        transport.close();
                    }
                }, "cj1-echo-signout").start();
            } else transport.close();
        }
        if (shouldUnregister && !profile.proxy) new Thread(() -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(directoryServer, 5200), 2_000);
                socket.getOutputStream().write(EchoProtocol.registration(
                        profile.call, profile.password, profile.description, false));
            } catch (Exception ignored) {
            }
        }, "cj1-echo-signout").start();
        status = "Signed out";
    }
}
