/*
 * Runs a UDP login and keepalive session with a DMR master on one daemon worker thread, and lets
 * other threads send voice frames over the same socket. start launches run, which resolves the
 * host and works through login, authentication and station registration. It resends each request
 * until the master acknowledges it, then pings every 5 s and passes received DMRD frames to the
 * audio consumer. The volatile fields are the state shared across threads: stop clears wanted so
 * the worker leaves its loops, and voice uses the current socket only while connected is true.
 * Failures other than a rejected login reconnect after growing delays.
 */
package com.ralvenex.cj1radioham;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.function.Consumer;

/** BrandMeister Homebrew Repeater Protocol client for a DMR hotspot. */
public final class BrandMeisterClient {
    /**
     * Validated connection settings. The constructor rejects a blank host, a port outside 1–65535,
     * a callsign that is not 3–8 upper-case letters, digits or slashes, an out-of-range id or
     * ESSID, and an empty password, so run can use a profile without further checks.
     */
    public static final class Profile {
        public final String host, callsign, password;
        public final int port, id, essid;

        public Profile(String host, int port, String callsign, int id,
                       int essid, String password) {
            if (host == null || host.trim().isEmpty() || port < 1
                    || port > 65535 || callsign == null
                    || !callsign.matches("[A-Z0-9/]{3,8}") || id < 1
                    || id > 16_776_415 || essid < 0 || essid > 99
                    || password == null || password.isEmpty()) {
                throw new IllegalArgumentException(
                        "Save a master, callsign (3–8 characters), DMR ID, ESSID "
                                + "and hotspot password first");
            }
            this.host = host;
            this.port = port;
            this.callsign = callsign;
            this.id = id;
            this.essid = essid;
            this.password = password;
        }

        /**
         * Peer id placed in every packet. It is the bare id when ESSID is 0, otherwise the id with
         * the two-digit ESSID appended: id 2345678 with ESSID 5 gives 234567805. The largest
         * allowed id times 100 plus 99 still fits in an int.
         */
        public int peer() {
            return essid == 0 ? id : id * 100 + essid;
        }
    }

    /**
     * Human-readable status, written by the worker and by start/stop; after a rejected login it
     * holds the rejection message.
     */
    public volatile String state = "Disconnected";
    /**
     * wanted is the caller's intent, and clearing it ends the worker's loops. connected is true
     * only after the master acknowledged registration, and it is cleared whenever a session ends.
     */
    public volatile boolean wanted, connected;
    /**
     * packets counts received DMRD frames and pongs counts matching keepalive replies. lastReply
     * is the wall-clock time of the last registration ack or pong.
     */
    public volatile long packets, pongs, lastReply;
    public volatile Profile profile;
    /**
     * Receives each DMRD packet from the master, header included; it is read once per packet, so
     * it can be replaced while running.
     */
    public volatile Consumer<byte[]> audio;
    /**
     * Socket of the current session, published for voice and set back to null by the worker when
     * that session ends.
     */
    private volatile DatagramSocket socket;
    private Thread worker;

    /**
     * Sends one outgoing voice packet over the live session. The socket is read into a local once,
     * so a concurrent reconnect cannot swap it between the check and the send. Anything other than
     * a complete 55-byte DMRD packet is refused with IllegalArgumentException.
     */
    public void voice(byte[] frame) throws Exception {
        DatagramSocket active = socket;
        if (!connected || active == null || active.isClosed()) {
            throw new IOException("BrandMeister disconnected");
        }
        if (frame.length != 55 || !prefix(frame, "DMRD")) {
            throw new IllegalArgumentException("Invalid DMR voice packet");
        }
        send(active, frame);
    }

    /**
     * Only one worker may exist. Calling start while wanted is set, or while the previous worker
     * is still finishing, throws, so stop must be called and the old thread must exit before
     * switching profiles.
     */
    public synchronized void start(Profile profile) {
        if (wanted || worker != null && worker.isAlive()) {
            throw new IllegalStateException(
                    "Disconnect BrandMeister before changing profiles");
        }
        this.profile = profile;
        wanted = true;
        connected = false;
        state = "Connecting";
        worker = new Thread(() -> run(profile), "cj1-brandmeister");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Clearing wanted ends the worker's receive loop within about one socket timeout, and the
     * interrupt cuts short a backoff sleep. The worker still sends RPTCL and closes the socket on
     * its way out.
     */
    public synchronized void stop() {
        wanted = false;
        connected = false;
        state = "Disconnected";
        if (worker != null) worker.interrupt();
    }

    private void run(Profile profile) {
        // Drives the reconnect backoff; it is reset to 0 once a session reaches the connected
        // phase.
        int attempt = 0;
        while (wanted && !Thread.currentThread().isInterrupted()) {
            DatagramSocket active = null;
            try {
                state = "Resolving master";
                InetAddress host = InetAddress.getByName(profile.host);
                // A stop during the DNS lookup exits before any socket is opened.
                if (!wanted) break;
                active = new DatagramSocket();
                active.connect(host, profile.port);
                // The 1 s receive timeout lets the loop recheck wanted, the resend timer and the
                // keepalive timers even when the master is silent.
                active.setSoTimeout(1_000);
                socket = active;
                byte[] empty = new byte[0];
                // The request of the current login phase, resent on timeout.
                byte[] request = packet("RPTL", profile.peer(), empty);
                send(active, request);
                state = "Logging in";
                // All timers here use now(), which is monotonic. sent marks the last login-phase
                // request, lastPing the last ping, and lastAlive the last sign of life from the
                // master.
                long sent = now(), lastPing = now(), lastAlive = now();
                // phase 0 waits for the login ack, 1 for the authentication ack and 2 for the
                // registration ack; 3 is the connected session.
                int phase = 0, retries = 0;
                while (wanted) {
                    byte[] buffer = new byte[2_048];
                    try {
                        DatagramPacket incoming = new DatagramPacket(
                                buffer, buffer.length);
                        active.receive(incoming);
                        // Only the received bytes are kept, so the length checks below see the
                        // true datagram size.
                        byte[] data = Arrays.copyOf(buffer, incoming.getLength());
                        if (prefix(data, "MSTNAK") || prefix(data, "RPTNAK")) {
                            // A NAK on an established session means the master dropped the peer,
                            // so the reconnect loop logs in again.
                            if (phase == 3) throw new IOException("Master ended the session");
                            // A SecurityException is caught below to stop retrying and show this
                            // message, since a rejected login would fail the same way again.
                            throw new SecurityException(
                                    phase == 2 ? "Master rejected station registration"
                                            : phase == 3 ? "Master ended the session"
                                            : "Master rejected login · check hotspot password and DMR ID");
                        }
                        if (prefix(data, "MSTCL")) {
                            throw new IOException("Master closed connection");
                        }
                        // RPTACK is 6 tag bytes plus 4 bytes. In phase 0 those 4 bytes are the
                        // challenge hashed with the password; in later phases they must equal the
                        // peer id.
                        if (prefix(data, "RPTACK") && data.length == 10) {
                            if (phase == 0) {
                                request = auth(profile.peer(),
                                        Arrays.copyOfRange(data, 6, 10),
                                        profile.password);
                                phase = 1;
                                state = "Authenticating";
                                send(active, request);
                                sent = now();
                                retries = 0;
                            } else {
                                // An ack naming another peer id is ignored, and the pending
                                // request keeps being resent on timeout.
                                if (ByteBuffer.wrap(data, 6, 4).getInt()
                                        != profile.peer()) continue;
                                if (phase == 1) {
                                    phase = 2;
                                    state = "Registering station";
                                    request = config(profile);
                                    send(active, request);
                                    sent = now();
                                    retries = 0;
                                } else if (phase == 2) {
                                    // Registration is acknowledged, so the session is live and the
                                    // backoff resets. The first ping goes out right away instead
                                    // of after 5 s.
                                    connected = true;
                                    state = "Connected";
                                    phase = 3;
                                    attempt = 0;
                                    lastAlive = now();
                                    lastReply = System.currentTimeMillis();
                                    send(active, packet("RPTPING", profile.peer(), empty));
                                    lastPing = now();
                                    continue;
                                } else {
                                    // Acks after registration carry nothing new and are skipped.
                                    continue;
                                }
                            }
                        } else if (phase == 3
                                && prefix(data, "MSTPONG") && data.length == 11
                                && ByteBuffer.wrap(data, 7, 4).getInt()
                                == profile.peer()) {
                            // A pong counts only when it is 11 bytes long (7 tag bytes plus the
                            // peer id) and names this peer. It also refreshes the 30 s keepalive
                            // timer.
                            pongs++;
                            lastAlive = now();
                            lastReply = System.currentTimeMillis();
                        } else if (phase == 3
                                && prefix(data, "DMRD") && data.length >= 53) {
                            // DMRD packets shorter than 53 bytes, or arriving before registration,
                            // are dropped. The consumer runs on this worker thread, so time spent
                            // there delays keepalive handling.
                            packets++;
                            Consumer<byte[]> heard = audio;
                            if (heard != null) heard.accept(data);
                        }
                    } catch (SocketTimeoutException ignored) {
                    }
                    // Each pre-connect phase gets about 12 s. The request is resent 3, 6 and 9 s
                    // after it was first sent, and the fourth timeout throws, which leads to a
                    // reconnect rather than a stop. Advancing a phase resets the count.
                    if (phase < 3 && now() - sent >= 3_000) {
                        if (++retries >= 4) {
                            throw new IOException("Master login timed out");
                        }
                        send(active, request);
                        sent = now();
                    }
                    if (phase == 3) {
                        // Pings go out every 5 s. If no pong or registration ack has arrived for
                        // over 30 s, the session is treated as lost and rebuilt.
                        if (now() - lastAlive > 30_000) {
                            throw new IOException("Master keepalive lost");
                        }
                        if (now() - lastPing >= 5_000) {
                            send(active, packet("RPTPING", profile.peer(), empty));
                            lastPing = now();
                        }
                    }
                }
            } catch (SecurityException security) {
                // A login rejection leaves its message as the state and clears wanted, so the
                // outer loop ends without retrying.
                state = security.getMessage();
                wanted = false;
            } catch (Exception error) {
                // Any other failure, such as a socket error, a login timeout or a lost keepalive,
                // keeps wanted set and falls through to the backoff sleep.
                if (wanted) state = "Connection lost · retrying";
            } finally {
                connected = false;
                if (active != null) {
                    try {
                        // Best-effort close notice to the master; a send failure here is ignored
                        // so the socket is still closed.
                        if (!active.isClosed()) send(active,
                                packet("RPTCL", profile.peer(), new byte[0]));
                    } catch (Exception ignored) {
                    }
                    active.close();
                }
                // The shared socket is cleared only if it still points at this session's socket.
                if (socket == active) socket = null;
            }
            if (!wanted) continue;
            try {
                // The backoff grows 3, 6, 12, 24 and 48 s over successive failed attempts and then
                // stays at 48 s.
                Thread.sleep(
                        Math.min(60_000, 3_000L << Math.min(attempt++, 4)));
            } catch (InterruptedException interrupted) {
                break;
            }
        }
        // A rejection message is left in place; only a lingering Connected status is turned back
        // to Disconnected.
        if (!wanted && state.startsWith("Connected")) state = "Disconnected";
    }

    /**
     * Milliseconds from System.nanoTime, which is unaffected by wall-clock changes; only
     * differences between values are meaningful.
     */
    private static long now() {
        return System.nanoTime() / 1_000_000L;
    }

    /**
     * The socket is connected, so the datagram needs no address.
     */
    private static void send(DatagramSocket socket, byte[] data) throws Exception {
        socket.send(new DatagramPacket(data, data.length));
    }

    /**
     * True when data starts with the ASCII bytes of prefix; data shorter than the prefix never
     * matches.
     */
    static boolean prefix(byte[] data, String prefix) {
        byte[] expected = prefix.getBytes(StandardCharsets.US_ASCII);
        if (data.length < expected.length) return false;
        for (int i = 0; i < expected.length; i++)
            if (data[i] != expected[i]) return false;
        return true;
    }

    /**
     * Builds the common layout: the ASCII tag, the peer id as 4 big-endian bytes (ByteBuffer's
     * default order), then the body. For example, RPTPING with an empty body is 7+4 = 11 bytes.
     */
    static byte[] packet(String type, int peer, byte[] body) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        return ByteBuffer.allocate(name.length + 4 + body.length)
                .put(name).putInt(peer).put(body).array();
    }

    /**
     * Answer to the login challenge. It is SHA-256 over the 4 challenge bytes followed by the
     * UTF-8 password, a 32-byte body, so the packet is 4+4+32 = 40 bytes.
     */
    static byte[] auth(int peer, byte[] challenge, String password) throws Exception {
        if (challenge.length != 4) throw new IllegalArgumentException("Invalid challenge");
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(challenge);
        return packet("RPTK", peer, sha.digest(
                password.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Fixed-width text column. It keeps at most length characters, replaces anything outside
     * printable ASCII 32–126 with a space, and pads with spaces, so field("AB1", 8) is AB1 plus
     * five spaces. Keeping the text ASCII makes the US-ASCII encoding in config one byte per
     * character.
     */
    private static String field(String value, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length() && out.length() < length; i++) {
            char character = value.charAt(i);
            out.append(character >= 32 && character <= 126 ? character : ' ');
        }
        while (out.length() < length) out.append(' ');
        return out.toString();
    }

    /**
     * Registration body built from fixed-width columns of 8+9+9+2+2+8+9+3+20+19+1+124+40+40 = 294
     * characters, so the RPTC packet is 302 bytes. Only the callsign comes from the profile; every
     * other column is constant.
     */
    static byte[] config(Profile profile) {
        String fixed = field(profile.callsign, 8) + "438800000" + "438800000"
                + "01" + "01" + "00.00000" + "000.00000" + "000"
                + field("", 20) + field("CJ1 RoIP client", 19)
                + "4" + field("", 124) + field("20261019", 40)
                + field("MMDVM_DMO", 40);
        return packet("RPTC", profile.peer(), fixed.getBytes(StandardCharsets.US_ASCII));
    }
}
