/*
 * Runs one side of an AX.25 connected-mode link between a local callsign and a peer, over an
 * optional digipeater path. The caller drives it through connect, disconnect, send or sendBytes,
 * feeds decoded frames to receive, and calls tick regularly with the same clock. Frames and status
 * text leave through the Listener. Only one I-frame is outstanding at a time, with sequence
 * numbers modulo 8. An unanswered frame is retried every 10 seconds up to five times, and a link
 * with no traffic for 60 seconds is polled.
 */
package com.ralvenex.cj1radioham;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

final class PacketLink {
    interface Listener { void output(byte[] frame); void event(String text); void text(String clean); default void bytes(byte[] message) { text(new String(message, StandardCharsets.US_ASCII)); } }
    /**
     * ACK is the 10-second reply timer, POLL the idle keepalive interval, WINDOW is used to spot a
     * repeated frame, OUTPUT caps queued chunks for sendBytes and MAX caps bytes per sendBytes
     * call.
     */
    private static final long ACK = 10_000, POLL = 60_000; private static final int RETRIES = 5, WINDOW = 7, OUTPUT = 32, MAX = 2048;
    final String local, peer; volatile String state = "Disconnected"; private final String[] path; private final Listener listener; private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    /**
     * vs and vr are the send and receive sequence numbers modulo 8; a deadline of 0 means no timer
     * is running, and idle is the time of the last frame in either direction.
     */
    private byte[] outstanding; private int vs, vr, retries; private long deadline, idle; private boolean remoteBusy;
    /**
     * poll is true while waiting for the reply to this side's RR poll, and it holds back new
     * I-frames.
     */
    private boolean poll;

    PacketLink(String your, String node, String digis, Listener event) { local = Ax25Frame.call(your); peer = Ax25Frame.call(node); if (local.equals(peer)) throw new IllegalArgumentException("Local and remote callsigns must differ"); path = Ax25Frame.path(digis); listener = event; }
    boolean active() { return !state.equals("Disconnected"); }
    boolean connected() { return state.equals("Connected"); }

    private void emit(int control, boolean command, byte[] data, long now) { listener.output(Ax25Frame.make(local, peer, path, control, command, data)); idle = now; }
    private void event(String text) { listener.event(text); }

    /**
     * Sends SABM with the P bit and drops any queued data.
     */
    void connect(long now) { state = "Connecting"; retries = vs = vr = 0; outstanding = null; remoteBusy = false; poll = false; queue.clear(); deadline = now + ACK; event("Connecting to " + peer); emit(0x2F | 0x10, true, null, now); }
    /**
     * Sends DISC with the P bit; a link that is already disconnected does nothing.
     */
    void disconnect(long now) { if (!active()) return; state = "Disconnecting"; queue.clear(); outstanding = null; poll = false; retries = 0; deadline = now + ACK; event("Disconnecting"); emit(0x43 | 0x10, true, null, now); }
    void abort(String text) { state = "Disconnected"; queue.clear(); outstanding = null; poll = false; remoteBusy = false; deadline = 0; event(text); }

    void send(String text, long now) {
        if (!connected()) throw new IllegalStateException("Connect to a node first");
        if (!text.matches("[ -~]*") || text.length() > 240) throw new IllegalArgumentException("Use up to 240 plain-text characters");
        if (queue.size() > 15) throw new IllegalStateException("Waiting for node acknowledgments");
        byte[] bytes = (text + "\r").getBytes(StandardCharsets.US_ASCII);
        // Text plus CR is split into chunks of at most 128 bytes: 240 characters make 241 bytes,
        // sent as 128 and 113.
        for (int i = 0; i < bytes.length; i += 128) queue.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 128)));
        pump(now);
    }
    boolean idle() { return connected() && outstanding == null && queue.isEmpty() && !poll; }

    void sendBytes(byte[] data, long now) {
        if (!connected()) throw new IllegalStateException("Packet link disconnected");
        // A 300-byte message needs (300+127)/128 = 3 chunks, so it is refused if 30 or more chunks
        // are already queued.
        if (data.length > MAX || queue.size() + (data.length + 127) / 128 > OUTPUT) throw new IllegalStateException("Packet link output full");
        for (int offset = 0; offset < data.length; offset += 128) queue.add(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + 128)));
        pump(now);
    }

    private void pump(long now) {
        // Stop-and-wait: a new I-frame goes out only when nothing is outstanding, the peer is not
        // busy and no poll is pending.
        if (!connected() || remoteBusy || poll || outstanding != null || queue.isEmpty()) return;
        outstanding = queue.remove(); retries = 0; deadline = now + ACK;
        // I-frame control puts N(R) in bits 5 to 7, N(S) in bits 1 to 3 and the P bit as 0x10;
        // vr=2 and vs=5 give 0x40|0x0A|0x10 = 0x5A.
        emit((vr << 5) | (vs << 1) | 0x10, true, outstanding, now);
    }
    /**
     * Restarts a running timer once a frame has actually gone out, so the 10 seconds count from
     * transmission.
     */
    void sent(long now) { if (active() && deadline != 0) deadline = now + ACK; idle = now; }

    /**
     * N(R) equal to vs acknowledges nothing new, and vs+1 acknowledges the outstanding frame (vs=7
     * and N(R)=0 moves vs to 0); any other value is invalid, and the caller reconnects.
     */
    private boolean acknowledge(int received) {
        if (received == vs) return true;
        if (outstanding != null && received == ((vs + 1) & 7)) { vs = received; outstanding = null; retries = 0; deadline = 0; return true; }
        return false;
    }

    void receive(Ax25Frame frame, long now) {
        // Only frames from the peer addressed to this station are handled, and only while a link
        // is active.
        if (frame == null || !frame.source.equals(peer) || !frame.destination.equals(local) || !active()) return;
        // poller is the P/F bit, and base is the control byte without it.
        idle = now; boolean poller = (frame.control & 0x10) != 0; int base = frame.control & 0xEF;
        // A SABM from the peer resets the link and is answered with UA, echoing P as F.
        if (base == 0x2F && frame.command) { vr = vs = 0; outstanding = null; queue.clear(); remoteBusy = false; poll = false; deadline = 0; retries = 0; state = "Connected"; emit(0x63 | (poller ? 0x10 : 0), false, null, now); event("Link established / reset by " + peer); return; }
        if (base == 0x43 && frame.command) { emit(0x63 | (poller ? 0x10 : 0), false, null, now); abort("Disconnected by " + peer); return; }
        // DM from the peer ends the link.
        if (base == 0x0F && !frame.command) { abort("Node refused or closed connection"); return; }
        // UA with F confirms this side's SABM or DISC, depending on the current state.
        if (base == 0x63 && !frame.command && poller) {
            if (state.equals("Connecting")) { state = "Connected"; vr = vs = 0; deadline = 0; event("Connected to " + peer); pump(now); }
            else if (state.equals("Disconnecting")) abort("Disconnected");
            return;
        }
        if (!connected()) return;
        // A SABME request is answered with DM and F set, refusing extended mode.
        if (base == 0x6F) { emit(0x1F, false, null, now); return; }
        if (base == 0x87) { abort("Node rejected link frame; reconnect required"); return; }

        if ((frame.control & 1) == 0) {
            if (!acknowledge((frame.control >>> 5) & 7)) { connect(now); return; }
            int ns = (frame.control >>> 1) & 7;
            if (ns == vr) { vr = (vr + 1) & 7; if (frame.pid == 0xF0) listener.bytes(frame.data); emit((vr << 5) | 1 | (frame.command && poller ? 0x10 : 0), false, null, now); }
            else emit((ns == ((vr + WINDOW) & 7) ? (vr << 5) | 1 : (vr << 5) | 9) | (frame.command && poller ? 0x10 : 0), false, null, now);
            pump(now); return;
        }
        if ((frame.control & 3) == 1) {
            // Only RR, RNR, REJ and SREJ are acted on; other supervisory values are ignored.
            int s = frame.control & 0x0F; if (s != 1 && s != 5 && s != 9 && s != 13) return;
            if (!acknowledge((frame.control >>> 5) & 7)) { connect(now); return; }
            remoteBusy = s == 5;
            // A response with F answers this side's poll; the timer keeps running only while a
            // frame is still unacknowledged or the peer is busy.
            if (poller && !frame.command) { poll = false; retries = 0; deadline = outstanding == null && !remoteBusy ? 0 : now + ACK; }
            if (frame.command && poller) emit((vr << 5) | 0x11, false, null, now);
            // REJ or SREJ makes the outstanding frame go out again, unless the peer reported busy.
            if ((s == 9 || s == 13) && outstanding != null && !remoteBusy) { deadline = now + ACK; emit((vr << 5) | (vs << 1) | 0x10, true, outstanding, now); }
            else if (remoteBusy && deadline == 0) deadline = now + ACK;
            pump(now); return;
        }
    }

    void tick(long now) {
        if (!active()) return;
        if (deadline > 0 && now >= deadline) {
            // Retries run 1 to 5, and the sixth timer expiry ends the link.
            if (++retries > RETRIES) { abort("Link timed out · no reply from " + peer); return; }
            deadline = now + ACK; event("No reply · retry " + retries + "/" + RETRIES);
            // What is retransmitted depends on state: SABM, DISC, the outstanding I-frame, or else
            // an RR poll.
            if (state.equals("Connecting")) emit(0x2F | 0x10, true, null, now);
            else if (state.equals("Disconnecting")) emit(0x43 | 0x10, true, null, now);
            else if (outstanding != null && !remoteBusy) emit((vr << 5) | (vs << 1) | 0x10, true, outstanding, now);
            else { poll = true; emit((vr << 5) | 0x11, true, null, now); }
        } else if (connected() && deadline == 0 && now - idle >= POLL) { poll = true; retries = 0; deadline = now + ACK; emit((vr << 5) | 0x11, true, null, now); }
    }
}
