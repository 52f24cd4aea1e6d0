package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Session with a YSF reflector (BaseCallAction.create, protocol "ysf"): the YSFP poll links and keeps the
 * link (PacketSender through MultiActionTask's packet-sending kind, answered by a YSFP from the
 * reflector), YSFU unlinks, and 155-byte YSFD frames carry voice both ways, their 40-byte header
 * built by RadioPacketBuilder.fillPacket (gateway and source callsign, "ALL", frame counter and end
 * flag, sync). A YSF reflector has no talkgroups: every join is the reflector itself.
 *
 * Shape only: the FICH and the voice channels' FEC coding of the air frame are not in this tree.
 * Each YSFD frame carries five 7-byte DN-mode voice frames (Buffer.V2) as they are, one at the
 * start of the voice channel of each of the five 18-byte subframes after the 25 FICH bytes.
 */
public final class YsfSession implements SessionHandler {
    public static final int FRAME_LENGTH = 155;
    public static final int FRAMES_PER_PACKET = 5;
    /** Offset of the first voice frame: 40 header bytes, 25 FICH bytes, 5 data bytes of subframe 0. */
    public static final int VOICE_OFFSET = 70;
    public static final int SUBFRAME_LENGTH = 18;

    public final Transport transport;
    public final LatencyTracker sessionStats;
    public volatile CallSessionController callback;
    public volatile String callsign = "";
    /** The login poll; set sent once the reflector answered or the session ended. */
    public volatile PacketSender poll;
    public volatile boolean linked;
    public volatile boolean resetRequested;

    /** Receive state: a stream is open from its first frame until the frame with the end flag. */
    public boolean rxOpen;
    public String rxSource;
    public int rxFrames;

    public final Object txLock = new Object();
    public volatile boolean txPending;
    public final byte[] txFrames = new byte[FRAMES_PER_PACKET * 7];
    public int txCount;
    public int txCounter;

    public YsfSession(Transport transport) {
        this.transport = transport;
        this.sessionStats = new LatencyTracker(new ElapsedClock((byte) 7));
    }

    @Override
    public void send(ServerInfo server, Credentials credentials) {
        PacketSender previous = poll;
        if (previous != null) {
            previous.sent = true;
        }
        callsign = AppLocator.normalizeCallsign(credentials.callsign);
        linked = false;
        rxOpen = false;
        sessionStats.reset();
        // The latency is timed from the poll going out to the reflector's answer.
        PacketSender login = new PacketSender(transport, callsign, sessionStats::markStart);
        poll = login;
        new MultiActionTask(login, (byte) 13).call();
    }

    /** While not linked, the login poll goes out again (until answered); once linked, the poll keeps the link. */
    @Override
    public byte[] getSalt() {
        if (!linked) {
            PacketSender login = poll;
            if (login != null) {
                new MultiActionTask(login, (byte) 13).call();
            }
            return null;
        }
        sessionStats.markStartAndCount();
        return RadioPacketBuilder.buildHeader("YSFP", callsign);
    }

    @Override
    public void deriveKey(int length, byte[] data) {
        if (length == 14 && RadioPacketBuilder.startsWith(data, "YSFP")) {
            sessionStats.stopAndRecord(true);
            CallSessionController cb = callback;
            // The first answer links the session and ends the login polls. A loopback answer can
            // come before the controller began waiting for the login and be dropped there, so an
            // answer (to the next poll) reports it again while the controller still waits.
            if (!linked || cb != null && cb.session.machine.state == ConnectionState3.AUTHENTICATING) {
                linked = true;
                PacketSender login = poll;
                if (login != null) {
                    login.sent = true;
                }
                if (cb != null) {
                    cb.onLoginClosed();
                }
            }
            if (cb != null) {
                cb.onCallInfo(sessionStats.snapshot(Buffer.V2));
            }
        } else if (length == FRAME_LENGTH && RadioPacketBuilder.startsWith(data, "YSFD")) {
            if (linked) {
                sessionStats.markEnd();
            }
            CallSessionController cb = callback;
            if (resetRequested) {
                resetRequested = false;
                if (rxOpen) {
                    rxOpen = false;
                    if (cb != null) {
                        cb.onCallEnded();
                    }
                }
            }
            // Frames that come back while this side transmits are its own.
            if (txPending || cb == null) {
                return;
            }
            String source = new String(data, 14, 10, TextEncodings.DEFAULT).trim();
            boolean end = (data[34] & 1) != 0;
            int counter = (data[34] & 255) >> 1;
            if (end) {
                if (rxOpen) {
                    rxOpen = false;
                    cb.onCallEnded();
                }
                return;
            }
            if (!rxOpen || !source.equals(rxSource)) {
                if (rxOpen) {
                    cb.onCallEnded();
                }
                rxOpen = true;
                rxSource = source;
                rxFrames = 0;
                cb.onCallSetup(new CallInfo(0, 0, ContactType.GROUP, source.length() > 0 ? source : null, false));
            }
            for (int i = 0; i < FRAMES_PER_PACKET; i++) {
                int offset = VOICE_OFFSET + i * SUBFRAME_LENGTH;
                cb.onAudioReceived(counter * FRAMES_PER_PACKET + i, Arrays.copyOfRange(data, offset, offset + 7));
                rxFrames++;
            }
        }
    }

    @Override
    public void setCallback(CallInfo call) {
        synchronized (txLock) {
            txPending = true;
            txCount = 0;
            txCounter = 0;
        }
    }

    @Override
    public void writeBytes(int length, byte[] data) {
        synchronized (txLock) {
            if (!txPending) {
                return;
            }
            System.arraycopy(data, 0, txFrames, txCount * 7, Math.min(length, 7));
            txCount++;
            if (txCount == FRAMES_PER_PACKET) {
                sendFrame(false);
            }
        }
    }

    /** Sends the held voice frames (silence where fewer than five) as one YSFD frame; end sets the end flag. */
    public void sendFrame(boolean end) {
        byte[] packet = new byte[FRAME_LENGTH];
        RadioPacketBuilder.fillPacket(packet, RadioPacketBuilder.padCallsign(callsign), txCounter, end);
        for (int i = 0; i < FRAMES_PER_PACKET; i++) {
            System.arraycopy(txFrames, i * 7, packet, VOICE_OFFSET + i * SUBFRAME_LENGTH, 7);
        }
        transport.send(packet);
        Arrays.fill(txFrames, (byte) 0);
        txCount = 0;
        txCounter = (txCounter + 1) & 127;
    }

    @Override
    public void open() {
        synchronized (txLock) {
            if (!txPending) {
                return;
            }
            txPending = false;
            sendFrame(true);
        }
    }

    @Override
    public void close() {
        if (txPending) {
            open();
        }
        PacketSender login = poll;
        if (login != null) {
            login.sent = true;
        }
        transport.send(RadioPacketBuilder.buildHeader("YSFU", callsign));
        linked = false;
        rxOpen = false;
    }

    @Override
    public void reset() {
        // Stops the login polls getSalt would repeat.
        PacketSender login = poll;
        if (login != null) {
            login.sent = true;
        }
    }

    @Override
    public void clear() {
        resetRequested = true;
    }

    /** The reflector is the only room: a join is taken as subscribed at once. */
    @Override
    public void setVersion(int version) {
        CallSessionController cb = callback;
        if (cb != null) {
            cb.onRelease();
        }
    }

    @Override
    public void setEntries(ArrayList entries) {
        Integer first = (Integer) ListUtils.firstOrNull(entries);
        if (first != null) {
            setVersion(first.intValue());
        }
    }

    @Override
    public void setPriority(int value) {
        setVersion(value);
    }

    @Override
    public void setConfig(CallSessionController controller) {
        callback = controller;
    }

    @Override
    public Buffer getBuffer() {
        return Buffer.V2;
    }

    @Override
    public Buffer getPendingBuffer() {
        return getBuffer();
    }

    @Override
    public boolean isListenOnly() {
        return false;
    }

    /** YSF has no private calls. */
    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }

    @Override
    public byte[] encode(Credentials credentials) {
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /** Bytes of one voice frame. */
    @Override
    public int getCount() {
        return Buffer.V2.profile.codecId;
    }

    @Override
    public byte[] getKey() {
        return null;
    }

    @Override
    public void setKey(byte[] key) {
        writeBytes(key.length, key);
    }

    /** Poll interval in ms. */
    @Override
    public int size() {
        return 5000;
    }

    @Override
    public Long getTimestampOrNull() {
        return sessionStats.timeSinceEndIf(linked);
    }
}
