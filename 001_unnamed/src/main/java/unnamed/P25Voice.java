/*
 * Runs a P25 voice session over a Transport. send starts it with an alias record and retries after
 * 1, 2 and 4 seconds. The first type-11 record stops the retries and marks the session as sending.
 * Received records pass through deriveKey, which tracks source and destination ids, holds early
 * voice frames in a JitterBuffer, and announces the call via flushPending once a source id or ten
 * frames arrive. Transmitting runs from setCallback to open: writeBytes fills an 18-slot record
 * cycle, and open pads the block and sends a terminator. Volatile flags carry reset and restart
 * requests into the receive path.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;

public final class P25Voice implements SessionHandler {

    public volatile String sessionKey;
    public volatile int nac;
    public volatile int destination;
    public volatile boolean sending;
    public final Transport transport;
    public final ElapsedClock codec;
    public final FrameCounterUnwrapper queue;
    public final LatencyTracker keepAlive;

    /**
     * Gaps between login retry attempts scheduled by send: 1, 2 and 4 seconds.
     */
    public static final long[] RETRY_DELAYS_MS = {1000L, 2000L, 4000L};

    public volatile CallSessionController listener;
    public final LoginRetryScheduler sender;

    /**
     * True from the first voice frame of a call until flushPending announces it. Frames in this
     * window are only held in frameBuffer.
     */
    public boolean syncing;
    /**
     * True once a call is announced, until a terminator, a source change or a reset clears it.
     */
    public boolean voiceActive;
    public int srcId;
    public int dstId;
    public int frameCount;
    /**
     * Set by clear. The next received record reports the discarded call state and resets it.
     */
    public volatile boolean resetPending;
    public final JitterBuffer frameBuffer;
    /**
     * Set by send and close, so the first record of a new session starts from clean receive state.
     */
    public volatile boolean restartPending;
    public volatile boolean txRunning;
    public volatile int txFrames;
    public volatile long txStartMs;
    public volatile long lastRxMs;
    public volatile boolean watchdogFired;
    public volatile int txIndex;
    public final byte[] txPayload;
    public final byte[][] txBuffers;

    public P25Voice(Transport transport) {
        ElapsedClock clock = new ElapsedClock((byte) 5);
        BackgroundInitializer initializer = new BackgroundInitializer((byte) 22);
        this.transport = transport;
        this.codec = clock;
        this.sessionKey = "";
        this.queue = new FrameCounterUnwrapper(18, 2);
        this.frameBuffer = new JitterBuffer(60, 11, "P25");
        // One preallocated buffer per slot of the 18-slot cycle, sized from that slot's template.
        // writeBytes reuses them, and a zero length marks a slot that is never sent.
        byte[][] bufs = new byte[18][];
        for (int i = 0; i < 18; i++) {
            bufs[i] = new byte[P25Records.lookupTemplate(P25Records.TAGS[i]).length];
        }
        this.txBuffers = bufs;
        // Payload that open writes into its padding frames.
        this.txPayload = EnumSetHolder.encode(Buffer.V3);
        this.keepAlive = new LatencyTracker(clock);
        this.sender = new LoginRetryScheduler(initializer, "P25");
    }

    @Override
    public final void send(ServerInfo server, Credentials creds) {
        server.getClass();
        creds.getClass();
        this.sessionKey = creds.callsign;
        this.nac = creds.dmrId;
        this.sending = false;
        this.restartPending = true;
        this.keepAlive.reset();
        this.lastRxMs = 0L;
        this.watchdogFired = false;
        // Alias record with code 240. getSalt sends the same record, and close uses code 241.
        this.transport.send(P25Records.encodeAlias(this.sessionKey, 240));
        this.keepAlive.markStart();
        this.sender.scheduleRetries(RETRY_DELAYS_MS, new ActionTask2(this, (byte) 17));
    }

    @Override
    public final void close() {
        this.sender.shutdown();
        // An active transmission is finished through open first, so its padding and terminator go
        // out before the 241 record.
        if (this.txRunning) {
            open();
        }
        this.transport.send(P25Records.encodeAlias(this.sessionKey, 241));
        this.sending = false;
        this.restartPending = true;
        this.txRunning = false;
    }

    @Override
    public final void clear() {
        this.resetPending = true;
    }

    @Override
    public final Buffer getBuffer() {
        return Buffer.V3;
    }

    @Override
    public final int size() {
        return 5000;
    }

    @Override
    public final void reset() {
        this.sender.cancelRetries();
    }

    @Override
    public final void open() {
        if (!this.txRunning) {
            return;
        }
        // Pad the current block of 9 frames with silence before the terminator.
        if (this.txIndex % 9 != 0 || this.txFrames == 0) {
            // For example, txIndex 4 gives end 9, so slots 4 to 8 are padded. With no frames sent,
            // txIndex 0 pads a full block of 0 to 8. end never passes 18, so TAGS stays in range.
            int end = (this.txIndex / 9 + 1) * 9;
            while (this.txIndex < end) {
                int tag = P25Records.TAGS[this.txIndex];
                byte[] frame = new byte[P25Records.lookupTemplate(tag).length];
                // A record without a template (not in the tree) is skipped.
                if (frame.length > 0) {
                    P25Records.writeRecord(tag, this.nac, this.destination, this.txPayload, frame);
                    this.transport.send(frame);
                }
                this.txIndex++;
            }
        }
        this.txRunning = false;
        this.txIndex = 0;
        // The terminator is a 17-byte copy of DEFAULT_BLOCK; Arrays.copyOf truncates or zero-pads
        // it to that length.
        this.transport.send(Arrays.copyOf(P25Records.DEFAULT_BLOCK, 17));
        long now = SystemClock.elapsedRealtime();
        Pair2[] pairs = new Pair2[6];
        pairs[0] = new Pair2("frames", this.txFrames);
        pairs[1] = new Pair2("duration_ms", now - this.txStartMs);
        pairs[2] = new Pair2("dst", this.destination);
        // Null when nothing has been received since send reset lastRxMs.
        pairs[3] = new Pair2("server_silent_ms", this.lastRxMs > 0L ? Long.valueOf(now - this.lastRxMs) : null);
        pairs[4] = new Pair2("keepalive_ack_age_ms", this.keepAlive.timeSinceEnd());
        pairs[5] = new Pair2("watchdog", this.watchdogFired);
        DiagReporter.reportEvent("p25_tx_end", pairs);
    }

    @Override
    public final void writeBytes(int len, byte[] data) {
        data.getClass();
        if (!this.txRunning) {
            return;
        }
        // txIndex wraps at 18 while txFrames keeps counting. open pads relative to the current
        // 9-slot half of the cycle.
        int slot = this.txIndex % 18;
        int tag = P25Records.TAGS[slot];
        // A record without a template (not in the tree) is skipped.
        if (this.txBuffers[slot].length > 0) {
            P25Records.writeRecord(tag, this.nac, this.destination, data, this.txBuffers[slot]);
            this.transport.send(this.txBuffers[slot]);
        }
        this.txIndex = (this.txIndex + 1) % 18;
        this.txFrames++;
    }

    @Override
    public final void deriveKey(int type, byte[] data) {
        long now = SystemClock.elapsedRealtime();
        this.lastRxMs = now;
        // A type-11 record stops the keepalive timer. The first one also cancels login retries,
        // marks sending and notifies onLoginClosed. Each one passes fresh keepalive stats to the
        // listener.
        if (type == 11) {
            this.keepAlive.stopAndRecord(true);
            if (!this.sending) {
                this.sender.cancelRetries();
                this.sending = true;
                CallSessionController cb = this.listener;
                if (cb != null) {
                    cb.onLoginClosed();
                }
            }
            CallSessionController cb2 = this.listener;
            if (cb2 != null) {
                cb2.onCallInfo(this.keepAlive.snapshot(Buffer.V3));
            }
            return;
        }
        // Types below 1 are ignored, though lastRxMs has already been refreshed above.
        if (type < 1) {
            return;
        }
        if (this.sending) {
            this.keepAlive.markEnd();
        }
        // A pending restart or reset is applied here, before parsing, and each flag is cleared
        // first. A reset also reports the call state being discarded.
        if (this.restartPending) {
            this.restartPending = false;
            resetState();
        }
        if (this.resetPending) {
            this.resetPending = false;
            Pair2[] pairs = new Pair2[3];
            pairs[0] = new Pair2("dst", this.dstId);
            pairs[1] = new Pair2("frames", this.frameCount);
            pairs[2] = new Pair2("active", this.voiceActive);
            DiagReporter.reportEvent("p25_rx_reset", pairs);
            resetState();
        }
        // While transmitting, received records only refresh timing and keepalive; nothing is
        // parsed.
        if (this.txRunning) {
            return;
        }
        int opcode = data[0] & 0xFF;
        // 128 ends the current call
        if (opcode == 128) {
            // A terminator arriving while syncing first announces the call, so held frames are
            // delivered before it ends.
            if (this.syncing) {
                flushPending(now);
            }
            if (this.voiceActive) {
                this.voiceActive = false;
                this.frameBuffer.onCallEnd(this.listener, now);
                CallSessionController cb3 = this.listener;
                if (cb3 != null) {
                    cb3.onCallEnded();
                }
            }
            resetState();
            return;
        }
        // 101 sets the destination and 102 the source; both reads need type >= 4.
        if (opcode == 101) {
            if (type >= 4) {
                this.dstId = P25Records.readAddress(data);
            }
        } else if (opcode == 102 && type >= 4) {
            int src = P25Records.readAddress(data);
            // A different nonzero source mid-call ends the current call and resets. It keeps the
            // destination read earlier, so a new call can be announced for it.
            if (this.voiceActive && this.srcId > 0 && src > 0 && src != this.srcId) {
                Pair2[] pairs2 = new Pair2[2];
                pairs2[0] = new Pair2("dst", this.dstId);
                pairs2[1] = new Pair2("frames", this.frameCount);
                DiagReporter.reportEvent("p25_src_change", pairs2);
                int savedDst = this.dstId;
                this.voiceActive = false;
                this.frameBuffer.onCallEnd(this.listener, now);
                CallSessionController cb4 = this.listener;
                if (cb4 != null) {
                    cb4.onCallEnded();
                }
                resetState();
                this.dstId = savedDst;
            }
            // For a call announced without a source, the listener's onBitrateRequest gets the
            // source once it arrives.
            if (this.voiceActive && this.srcId == 0 && src > 0) {
                CallSessionController cb5 = this.listener;
                if (cb5 != null) {
                    cb5.onBitrateRequest(src);
                }
            }
            this.srcId = src;
        }
        // Opcode 98 maps to index 0. Opcodes outside OFFSETS carry no voice.
        int index = opcode - 98;
        int slot;
        if (index >= 0 && index < P25Records.OFFSETS.length) {
            slot = P25Records.OFFSETS[index];
        } else {
            slot = -1;
        }
        // The voice bytes are read from offset slot, so type must be at least slot + 11 before the
        // 11-byte copy.
        if (slot == -1 || type < slot + 11) {
            return;
        }
        if (this.voiceActive) {
            this.frameCount++;
            int protocolIdx = this.queue.next(index);
            CallSessionController cb6 = this.listener;
            if (cb6 != null) {
                this.frameBuffer.onFrame(cb6, data, slot, 11, protocolIdx, now);
                return;
            }
            return;
        }
        // On the first voice frame, the buffer and counter restart and the frame is held. The call
        // is announced at once if the source is already known.
        if (!this.syncing) {
            this.syncing = true;
            this.frameBuffer.reset();
            FrameCounterUnwrapper.reset(this.queue, 1);
            this.frameCount = 1;
            JitterBuffer buffer = this.frameBuffer;
            int frameType = this.queue.next(index);
            int count = buffer.heldFrames;
            // Buffer the frame while there is room and the frame length matches.
            if (count < buffer.maxHeld && (count <= 0 || 11 == buffer.lastLength)) {
                buffer.lastLength = 11;
                System.arraycopy(data, slot, buffer.heldData, count * buffer.frameSize, 11);
                buffer.heldIds[buffer.heldFrames++] = frameType;
            }
            if (this.srcId > 0) {
                flushPending(now);
                return;
            }
            return;
        }
        this.frameCount++;
        JitterBuffer buffer = this.frameBuffer;
        int frameType = this.queue.next(index);
        int count = buffer.heldFrames;
        if (count < buffer.maxHeld && (count <= 0 || 11 == buffer.lastLength)) {
            buffer.lastLength = 11;
            System.arraycopy(data, slot, buffer.heldData, count * buffer.frameSize, 11);
            buffer.heldIds[buffer.heldFrames++] = frameType;
        }
        // Later frames are held until the source is known or ten frames are held, so a call with
        // no source record is still announced.
        if (this.srcId > 0 || this.frameBuffer.heldFrames >= 10) {
            flushPending(now);
        }
    }

    @Override
    public final void setCallback(CallInfo call) {
        // Starts a transmission at slot 0. A call without a positive target id keeps the previous
        // destination.
        this.txRunning = true;
        this.txIndex = 0;
        this.txFrames = 0;
        this.txStartMs = SystemClock.elapsedRealtime();
        int tg = call.targetId;
        if (tg > 0) {
            this.destination = tg;
        }
    }

    @Override
    public final boolean isListenOnly() {
        return false;
    }

    @Override
    public final byte[] getSalt() {
        // Each call restarts and counts the keepalive timer, then returns the same alias record
        // that send uses.
        this.keepAlive.markStartAndCount();
        return P25Records.encodeAlias(this.sessionKey, 240);
    }

    @Override
    public final void setKey(byte[] key) {
        writeBytes(key.length, key);
    }

    @Override
    public final long getTimestamp() {
        return 0L;
    }

    @Override
    public final Long getTimestampOrNull() {
        // Null until the session is sending. While transmitting, more than 12 seconds without any
        // received record reports once and returns a fixed 20000 instead of the measured age.
        Long latency = this.keepAlive.timeSinceEndIf(this.sending);
        if (latency == null) {
            return null;
        }
        long now = SystemClock.elapsedRealtime();
        if (this.txRunning && this.lastRxMs > 0L && now - this.lastRxMs > 12000L) {
            if (!this.watchdogFired) {
                this.watchdogFired = true;
                Pair2[] pairs = new Pair2[4];
                pairs[0] = new Pair2("server_silent_ms", now - this.lastRxMs);
                pairs[1] = new Pair2("keepalive_ack_age_ms", latency);
                pairs[2] = new Pair2("frames", this.txFrames);
                pairs[3] = new Pair2("dst", this.destination);
                DiagReporter.reportEvent("p25_tx_silent_server", pairs);
            }
            return 20000L;
        }
        return latency;
    }

    @Override
    public final byte[] encode(Credentials creds) {
        creds.getClass();
        return null;
    }

    @Override
    public final void setConfig(CallSessionController listener) {
        listener.getClass();
        this.listener = listener;
    }

    @Override
    public final Buffer getPendingBuffer() {
        return getBuffer();
    }

    @Override
    public final void setEntries(ArrayList entries) {
        // Only the first entry is used, and it becomes the destination through setVersion. An
        // empty list changes nothing.
        Integer first = (Integer) ListUtils.firstOrNull(entries);
        if (first != null) {
            setVersion(first.intValue());
        }
    }

    @Override
    public final int getVersion() {
        return 1;
    }

    @Override
    public final int getCount() {
        return 11;
    }

    @Override
    public final byte[] getKey() {
        return null;
    }

    @Override
    public final boolean isOpen() {
        return false;
    }

    @Override
    public final void setPriority(int priority) {
    }

    @Override
    public final void setVersion(int version) {
        // Sets the destination used in outgoing records and notifies the listener through
        // onRelease.
        this.destination = version;
        CallSessionController cb = this.listener;
        if (cb != null) {
            cb.onRelease();
        }
    }

    /**
     * Announces the call built from the gathered source and destination, and stamps the buffer
     * with it and the start time. Held frames are delivered only if the listener confirms the call
     * is current. Nothing happens unless syncing is set, so repeated calls announce only once.
     */
    public final void flushPending(long now) {
        if (!this.syncing) {
            return;
        }
        this.syncing = false;
        this.voiceActive = true;
        CallInfo call = new CallInfo(this.srcId, this.dstId, ContactType.GROUP, null, false, 24);
        CallSessionController cb = this.listener;
        if (cb != null) {
            cb.onCallSetup(call);
        }
        JitterBuffer buffer = this.frameBuffer;
        buffer.call = call;
        buffer.callStartMs = now;
        CallSessionController cb2 = this.listener;
        CallInfo pending = buffer.call;
        if (pending != null && cb2 != null && cb2.isCurrentCall(pending)) {
            buffer.flushHeld(cb2, true, now);
        }
    }

    /**
     * Clears receive-side call state and held frames only. Transmit fields and session flags are
     * left as they are.
     */
    public final void resetState() {
        this.syncing = false;
        this.voiceActive = false;
        this.srcId = 0;
        this.dstId = 0;
        this.frameCount = 0;
        this.frameBuffer.reset();
    }
}
