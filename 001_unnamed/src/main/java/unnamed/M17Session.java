/*
 * Runs one client session with an M17 reflector over a Transport. send opens it with CONN, either
 * immediately or through a delayed step. deriveKey dispatches each inbound datagram by its length
 * and leading tag (ACKN, NACK, DISC, PING or an M17 stream packet), and setCallback, writeBytes
 * and open frame one outbound transmission. Module state is guarded by stateLock and outbound
 * pairing state by pendingLock; inbound stream packets are parsed into header, tracked as calls by
 * stream id and source, and handed to frameSender. close sends DISC and shuts the scheduler down,
 * and the next send recreates it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.function.LongSupplier;

/**
 * Session with an M17 reflector: CONN/DISC/PING handling, module changes,
 * parsing of inbound streams and framing of outbound voice.
 */
public final class M17Session implements SessionHandler {
    public final Transport transport;
    public final LongSupplier clock;

    /**
     * Set by send from the station name and written into every CONN, DISC, PING, PONG and outbound
     * voice frame.
     */
    public volatile String reflectorName = "";
    /**
     * Normalized callsign from the credentials; used only in outbound voice frames.
     */
    public volatile String sourceCallsign = "";

    public CallSessionController callback;

    /**
     * True from the first packet of an inbound stream until its end flag, a new stream, a reset or
     * close.
     */
    public boolean streamOpen;
    public boolean connectSent;
    public int frameCount;
    /**
     * Stream id of the open inbound stream, taken from bytes 4-5 of its packets; 0 when none is
     * open.
     */
    public int streamId;
    /**
     * Scratch parse of the latest stream packet: size is the stream id, output bytes 6-11, input
     * (the source address) bytes 12-17, position bytes 18-19, limit and done the low 15 bits and
     * top bit of bytes 34-35, key and nonce the two 8-byte payload halves at offsets 36 and 44.
     */
    public final BufferState header;

    public volatile boolean rxStartPending;

    /**
     * Becomes true on the first ACKN after send; it gates DISC handling, end-of-packet timing and
     * getTimestampOrNull.
     */
    public volatile boolean acked;
    /**
     * The module this session is aiming for; ' ' means none has been chosen yet, and send then
     * defers the CONN.
     */
    public volatile char module = ' ';
    public final Object stateLock = new Object();
    /**
     * Incremented on every schedule and in cancelScheduledTask; each TaskDispatcher receives the
     * value current when it was scheduled.
     */
    public int generation;
    public volatile ScheduledFuture scheduledTask;
    /** The module this transport is currently linked on; ' ' when not linked. */
    public char linkedModule = ' ';
    /** The module requested by the in-flight CONN; ' ' when none is pending. */
    public char requestedModule = ' ';
    /** Non-null while a module change waits for its ACKN. */
    public Integer pendingLink;
    /** Source callsign bytes of the current inbound stream. */
    public final byte[] lastSourceBytes = new byte[6];

    /**
     * Reset at the start of each inbound stream; next(limit) turns the packet frame number into
     * the frame number given to frameSender.
     */
    public final FrameCounterUnwrapper audioBuffer = new FrameCounterUnwrapper(32768, 6);
    public final JitterBuffer frameSender = new JitterBuffer(50, 8, "M17");
    public final Object pendingLock = new Object();
    /**
     * Collects latency samples; its snapshot goes to the callback after every ACKN and PING.
     */
    public final LatencyTracker sessionStats;
    /**
     * Set by clear and consumed by the next inbound stream packet.
     */
    public volatile boolean resetRequested;
    /**
     * Audio mode of the latest inbound stream; V4 until a stream picks otherwise. It is also
     * returned by getBuffer and passed into snapshots.
     */
    public volatile Buffer mode = Buffer.V4;

    /**
     * Header arrays match the fixed slices copied from stream packets: 6-byte addresses and 8-byte
     * payload halves.
     */
    public M17Session(Transport transport) {
        this.transport = transport;
        this.clock = new ElapsedClock((byte) 4);
        this.sessionStats = new LatencyTracker(clock);
        BufferState state = new BufferState();
        state.size = 0;
        state.input = new byte[6];
        state.output = new byte[6];
        state.position = 0;
        state.limit = 0;
        state.done = false;
        state.key = new byte[8];
        state.nonce = new byte[8];
        this.header = state;
    }

    @Override
    public byte[] getSalt() {
        // Starts and counts a sessionStats measurement, then returns a PING packet carrying
        // reflectorName instead of sending it.
        sessionStats.markStartAndCount();
        return M17Codec.encodeAddressPair("PING", reflectorName);
    }

    @Override
    public void send(ServerInfo station, Credentials credentials) {
        // Any queued module step is cancelled first. The executor is rebuilt if close shut it
        // down, because a shut-down executor rejects new tasks.
        cancelScheduledTask();
        if (scheduler.isShutdown()) {
            scheduler = ExecutorFactory.newScheduledExecutor("m17-module-change");
        }
        reflectorName = station.name;
        sourceCallsign = AppLocator.normalizeCallsign(credentials.callsign);
        // All per-connection flags are cleared before the new CONN, so its ACKN or NACK is judged
        // against fresh state; any outbound transmission is dropped under pendingLock.
        acked = false;
        streamOpen = false;
        streamId = 0;
        Arrays.fill(lastSourceBytes, (byte) 0);
        rxStartPending = true;
        sessionStats.reset();
        synchronized (pendingLock) {
            txPending = false;
            pendingFrame = null;
        }
        synchronized (stateLock) {
            connectSent = false;
            linkedModule = ' ';
            requestedModule = ' ';
            pendingLink = null;
            char current = module;
            if (current != ' ') {
                sendConnect(current);
            } else {
                // No module chosen yet: run the deferred step after 100 ms.
                ModuleChangeAction action = new ModuleChangeAction(this, (byte) 1);
                // The step is tagged with the new generation, so a later cancelScheduledTask call
                // leaves the tag behind the counter.
                int gen = ++generation;
                scheduledTask = ExecutorFactory.reschedule(scheduler, scheduledTask, 100L,
                    new TaskDispatcher(this, gen, action, (byte) 1)::call);
            }
        }
        sessionStats.markStart();
    }

    @Override
    public byte[] encode(Credentials info) {
        return null;
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }

    @Override
    public byte[] getKey() {
        return null;
    }

    /**
     * Feeds the whole array into writeBytes, so it has an effect only while a transmission is
     * open.
     */
    @Override
    public void setKey(byte[] bytes) {
        writeBytes(bytes.length, bytes);
    }

    @Override
    public void deriveKey(int pos, byte[] data) {
        // Dispatches on the datagram length pos and its leading four bytes: ACKN and NACK must be
        // exactly 4 bytes long, DISC and PING 10, and stream packets at least 54.
        if (pos == 4 && M17Codec.startsWithBytes(data, "ACKN")) {
            sessionStats.stopAndRecord(true);
            Integer old = null;
            synchronized (stateLock) {
                // Promotes the module of the answered CONN to linked; pendingLink is taken and
                // cleared so the release below fires once per module change.
                if (requestedModule != ' ') {
                    linkedModule = requestedModule;
                    requestedModule = ' ';
                }
                old = pendingLink;
                pendingLink = null;
            }
            // onLoginClosed fires only for the first ACKN after send.
            if (!acked) {
                acked = true;
                if (callback != null) {
                    callback.onLoginClosed();
                }
            }
            // A non-null pendingLink means setVersion held back onRelease until the new module was
            // acknowledged.
            if (old != null) {
                if (callback != null) {
                    callback.onRelease();
                }
            }
            if (callback != null) {
                callback.onCallInfo(sessionStats.snapshot(mode));
            }
        } else if (pos == 4 && M17Codec.startsWithBytes(data, "NACK")) {
            char failedLabel;
            RejoinResult result;
            int old;
            char currentLabel;
            synchronized (stateLock) {
                currentLabel = linkedModule;
                char wanted = requestedModule;
                // A NACK counts as a failed module change only after login, with a linked module
                // and a different module requested. For example, acked with linked 'A' and
                // requested 'B' is a change, while a NACK before any ACKN is a refused login.
                boolean isChange = acked && currentLabel != ' ' && wanted != ' ' && wanted != currentLabel;
                if (!isChange) {
                    failedLabel = module;
                    result = RejoinResult.LOGIN_REFUSED;
                    old = 0;
                    currentLabel = ' ';
                } else if (wanted != module) {
                    Logger.log('W', "UR-PROTO", "M17 NACK for module %c; module %c follows",
                        new Object[]{wanted, module});
                    requestedModule = ' ';
                    result = RejoinResult.CHANGE_PENDING;
                    failedLabel = ' ';
                    old = 0;
                    currentLabel = ' ';
                } else {
                    // The refused module is the current target: relink the previously linked module.
                    Logger.log('W', "UR-PROTO", "M17 NACK for module %c; relinking module %c",
                        new Object[]{wanted, currentLabel});
                    // old is the talkgroup number stored by setVersion, or the refused letter's
                    // char code when none was stored. pendingLink then holds the fallback letter's
                    // code, so that module's ACKN triggers onRelease.
                    old = pendingLink != null ? pendingLink.intValue() : wanted;
                    // Any queued module-change step is cancelled before module is pointed back at
                    // the linked module and the fallback CONN goes out.
                    cancelScheduledTask();
                    module = currentLabel;
                    pendingLink = (int) currentLabel;
                    sendConnect(currentLabel);
                    failedLabel = ' ';
                    result = RejoinResult.RELINKED;
                }
            }
            switch (result) {
                case LOGIN_REFUSED: {
                    Logger.log('W', "UR-PROTO", "M17 NACK — connection rejected");
                    CallSessionController cb = callback;
                    // When no module was chosen, the refusal is reported as a session message;
                    // otherwise as an error naming the refused module.
                    if (failedLabel != ' ') {
                        if (cb != null) {
                            cb.onCallError(new RefusedModule(failedLabel));
                        }
                    } else {
                        if (cb != null) {
                            cb.onSessionMessage(null);
                        }
                    }
                    break;
                }
                case CHANGE_PENDING:
                    break;
                case RELINKED: {
                    CallSessionController cb = callback;
                    if (cb != null) {
                        Controller session = cb.session;
                        Integer failedTo = null;
                        // The primary talkgroup is rewritten only if it still equals old, becoming
                        // the fallback letter's char code ('A' gives 65). Any other value returns
                        // from deriveKey without notifying the handler.
                        synchronized (session.lock) {
                            Integer target = session.primaryTalkgroup;
                            if (target != null && target.intValue() == old) {
                                failedTo = (int) currentLabel;
                            }
                            if (failedTo == null) {
                                return;
                            }
                            session.primaryTalkgroup = failedTo;
                        }
                        RadioEventHandler handler = cb.session.eventHandler;
                        if (handler != null) {
                            handler.onEvent(new SubscriptionRefusal(old, currentLabel));
                        }
                    }
                    break;
                }
                default:
                    Errors.unreachable();
            }
        } else if (pos == 10 && M17Codec.startsWithBytes(data, "DISC")) {
            // Only a DISC on an established session ends it.
            if (acked) {
                Logger.log('W', "UR-PROTO", "M17 DISC from the reflector — session ended");
                acked = false;
                cancelScheduledTask();
                CallSessionController cb = callback;
                if (cb != null) {
                    cb.onReconnect();
                }
            }
        } else if (pos == 10 && M17Codec.startsWithBytes(data, "PING")) {
            // Answers each reflector PING with PONG, closes the sessionStats measurement with
            // false (ACKN passes true) and reports a fresh snapshot.
            transport.send(M17Codec.encodeAddressPair("PONG", reflectorName));
            sessionStats.stopAndRecord(false);
            if (callback != null) {
                callback.onCallInfo(sessionStats.snapshot(mode));
            }
        } else if (pos >= 54 && M17Codec.startsWithBytes(data, "M17 ")) {
            // Records the time of the latest stream packet; getTimestampOrNull measures from it.
            if (acked) {
                sessionStats.markEnd();
            }
            // First stream packet after connect: reset the frame sender.
            if (rxStartPending) {
                rxStartPending = false;
                frameSender.reset();
            }
            // Reset requested: clean up any open stream, then fall through to process the packet.
            if (resetRequested) {
                resetRequested = false;
                DiagReporter.reportEvent("m17_rx_reset", new Pair2[]{
                    new Pair2("stream", Integer.valueOf(streamId)),
                    new Pair2("frames", Integer.valueOf(frameCount)),
                    new Pair2("active", Boolean.valueOf(streamOpen))});
                streamOpen = false;
                streamId = 0;
                Arrays.fill(lastSourceBytes, (byte) 0);
                frameCount = 0;
                frameSender.reset();
            }
            BufferState h = header;
            if (pos >= 54 && M17Codec.startsWithBytes(data, "M17 ")) {
                // The stream id is bytes 4-5 big-endian; for example 0x12 0x34 gives 4660.
                h.size = (data[4] & 0xFF) << 8 | (data[5] & 0xFF);
                System.arraycopy(data, 6, h.output, 0, 6);
                System.arraycopy(data, 12, h.input, 0, 6);
                h.position = (data[18] & 0xFF) << 8 | (data[19] & 0xFF);
                int fw = (data[34] & 0xFF) << 8 | (data[35] & 0xFF);
                // The top bit of bytes 34-35 ends the stream and the low 15 bits are the frame
                // number; for example 0x8005 gives done true and limit 5.
                h.done = (fw & 0x8000) != 0;
                h.limit = fw & 0x7FFF;
                System.arraycopy(data, 36, h.key, 0, 8);
                System.arraycopy(data, 44, h.nonce, 0, 8);
                // While our own transmission is open, inbound packets are parsed but otherwise
                // ignored.
                if (!(txPending)) {
                    long now = clock.getAsLong();
                    BufferState hh = header;
                    // Bits 1-2 of the type field pick the audio mode. Value 2 (for example
                    // position 0x0004) gives V4 with two 8-byte frames per packet; any other value
                    // gives V5 with one.
                    Buffer audioMode = ((hh.position >> 1) & 0x03) == 2 ? Buffer.V4 : Buffer.V5;
                    boolean isFullRate = audioMode == Buffer.V5;
                    if (hh.done) {
                        // End-of-stream packet: close the open stream.
                        if (streamOpen) {
                            // The final packet's payload is still delivered before the call is
                            // closed.
                            sendStreamFrames(now, isFullRate);
                            streamOpen = false;
                            streamId = 0;
                            Arrays.fill(lastSourceBytes, (byte) 0);
                            frameSender.onCallEnd(callback, now);
                            if (callback != null) {
                                callback.onCallEnded();
                            }
                        }
                    } else {
                        // Same stream: a callsign now fills a previously blank source.
                        if (streamOpen && hh.size == streamId
                            && !Arrays.equals(hh.input, lastSourceBytes)
                            && ((String) M17Codec.decodeAddress(lastSourceBytes).first).length() == 0) {
                            String textSrc = (String) M17Codec.decodeAddress(header.input).first;
                            if (textSrc.length() > 0) {
                                Bytes.copyInto(header.input, lastSourceBytes, 0, 14);
                                if (callback != null) {
                                    callback.sendText(textSrc);
                                }
                            }
                        }

                        // A new call starts when no stream is open or when the stream id or source
                        // bytes differ; a call that is still open is ended first.
                        if (!streamOpen || hh.size != streamId
                            || !Arrays.equals(hh.input, lastSourceBytes)) {
                            if (streamOpen) {
                                frameSender.onCallEnd(callback, now);
                                if (callback != null) {
                                    callback.onCallEnded();
                                }
                            }
                            String source = (String) M17Codec.decodeAddress(header.input).first;
                            streamOpen = true;
                            streamId = header.size;
                            Bytes.copyInto(header.input, lastSourceBytes, 0, 14);
                            frameCount = 0;
                            mode = audioMode;
                            // Half-rate streams use two phases. frameBudget is 300 divided by
                            // phases times frame duration, so a frameDuration of 20 with two
                            // phases gives 300 / 40 = 7 after integer division.
                            int streamPhases = isFullRate ? 1 : 2;
                            int frameDuration = audioMode.frameDuration();
                            audioBuffer.phases = streamPhases;
                            audioBuffer.frameBudget = 300 / (streamPhases * frameDuration);
                            audioBuffer.lastFrame = -1;
                            audioBuffer.window = audioBuffer.baseWindow;
                            audioBuffer.filled = 0;
                            audioBuffer.primed = false;
                            // Reported as a group call on the current module, with the decoded
                            // source, or null when it is blank.
                            CallInfo chan = new CallInfo(0, module, ContactType.GROUP, source.length() > 0 ? source : null, false, 16);
                            if (callback != null) {
                                callback.onCallSetup(chan);
                            }
                            frameSender.call = chan;
                            frameSender.callStartMs = now;
                        }
                        // Every packet that does not end the stream is delivered as frames,
                        // whether or not it started a new call.
                        sendStreamFrames(now, isFullRate);
                    }
                }
            }
        }
    }

    @Override
    public void writeBytes(int count, byte[] bytes) {
        // Outbound voice is sent in pairs. The first call copies the first count bytes into
        // pendingFrame, and the second sends one frame holding both halves with the next
        // packetSeq; calls 1 and 2 become packet 0, calls 3 and 4 packet 1.
        synchronized (pendingLock) {
            if (!txPending) {
                return;
            }
            byte[] pending = pendingFrame;
            if (pending != null) {
                transport.send(M17Codec.buildLinkSetupFrame(streamNonce, sourceCallsign, reflectorName, module, packetSeq, false, pending, bytes));
                packetSeq++;
                pendingFrame = null;
            } else {
                pendingFrame = Bytes.copyRange(0, bytes, count);
            }
        }
    }

    @Override
    public void setConfig(CallSessionController controller) {
        this.callback = controller;
    }

    @Override
    public void setVersion(int version) {
        // Maps the version to a module letter, using 'A' when there is none.
        Character letter = ModeUtils.toChannelLetter(version);
        char targetModule = letter != null ? letter : 'A';
        boolean relinked;
        synchronized (stateLock) {
            // Before any CONN the target is connected directly. After one, a different target
            // first gets a DISC, and the rest of the change is left to the delayed step.
            if (!(connectSent)) {
                cancelScheduledTask();
                this.module = targetModule;
                sendConnect(targetModule);
            } else if (targetModule != module) {
                // Leave the current module, then run the module-change step after 50 ms.
                transport.send(M17Codec.encodeAddressPair("DISC", reflectorName));
                module = targetModule;
                ModuleChangeAction action = new ModuleChangeAction(this, (byte) 0);
                final int cancelGen = ++generation;
                scheduledTask = ExecutorFactory.reschedule(scheduler, scheduledTask, 50L,
                    new TaskDispatcher(this, cancelGen, action, (byte) 1)::call);
            }
            // A move away from a linked module stores the version in pendingLink and holds
            // onRelease until ACKN; otherwise onRelease fires at once. With linked 'A', target 'B'
            // stores the version, while target 'A' or no link releases now.
            relinked = linkedModule != ' ' && targetModule != linkedModule;
            pendingLink = relinked ? Integer.valueOf(version) : null;
        }
        if (!relinked) {
            if (callback != null) {
                callback.onRelease();
            }
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    public void cancelScheduledTask() {
        synchronized (stateLock) {
            // The increment leaves every earlier TaskDispatcher tag behind generation;
            // cancel(false) lets a step that is already running finish.
            generation++;
            Future task = scheduledTask;
            if (task != null) {
                task.cancel(false);
            }
            scheduledTask = null;
        }
    }

    @Override
    public int size() {
        return 3000;
    }

    @Override
    public int getCount() {
        return 8;
    }

    @Override
    public boolean isListenOnly() {
        return false;
    }

    /** Set while a transmission is open; outgoing frames are paired and sent only then. */
    public volatile boolean txPending;
    public byte[] pendingFrame;
    public int packetSeq;
    public int streamNonce;

    public void sendStreamFrames(long now, boolean isFullRate) {
        // Nothing is delivered without a callback.
        CallSessionController cb = callback;
        if (cb == null) {
            return;
        }
        BufferState h = header;
        // The key half goes out as frame fn and, for half-rate streams, the nonce half as fn + 1;
        // each frame bumps frameCount.
        int fn = audioBuffer.next(h.limit);
        frameCount++;
        frameSender.onFrame(cb, h.key, 0, 8, fn, now);
        if (!isFullRate) {
            frameCount++;
            frameSender.onFrame(cb, h.nonce, 0, 8, fn + 1, now);
        }
    }

    @Override
    public void open() {
        // Ends the outbound transmission: the final frame, flagged true, pairs any unsent half (or
        // a copy of M17Codec.defaultBytes) with a copy of defaultBytes. It does nothing when no
        // transmission is open.
        synchronized (pendingLock) {
            if (!txPending) {
                return;
            }
            txPending = false;
            byte[] user = pendingFrame;
            if (user == null) {
                user = Arrays.copyOf(M17Codec.defaultBytes, M17Codec.defaultBytes.length);
            }
            byte[] closing = user;
            byte[] endPayload = Arrays.copyOf(M17Codec.defaultBytes, M17Codec.defaultBytes.length);
            transport.send(M17Codec.buildLinkSetupFrame(streamNonce, sourceCallsign, reflectorName, module, packetSeq, true, closing, endPayload));
            pendingFrame = null;
        }
    }

    @Override
    public void close() {
        // A live transmission gets its end frame before the DISC. The scheduler is shut down here
        // and recreated by the next send.
        cancelScheduledTask();
        if (txPending) {
            open();
        }
        transport.send(M17Codec.encodeAddressPair("DISC", reflectorName));
        synchronized (stateLock) {
            connectSent = false;
        }
        scheduler.shutdownNow();
        acked = false;
        streamOpen = false;
        synchronized (pendingLock) {
            txPending = false;
        }
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void setCallback(CallInfo call) {
        // Opens an outbound transmission: it resets packetSeq, draws a new streamNonce and drops
        // any leftover half, so writeBytes starts a fresh pair.
        synchronized (pendingLock) {
            txPending = true;
            packetSeq = 0;
            streamNonce = RandomBase.source.nextIntFromOne(65535);
            pendingFrame = null;
        }
    }

    @Override
    public Long getTimestampOrNull() {
        return sessionStats.timeSinceEndIf(acked);
    }

    @Override
    public void reset() {
        cancelScheduledTask();
    }

    @Override
    public Buffer getBuffer() {
        return mode;
    }

    @Override
    public Buffer getPendingBuffer() {
        return Buffer.V4;
    }

    @Override
    public void clear() {
        // Only sets the flag; the stream state is cleared by the next inbound stream packet
        // handled in deriveKey.
        resetRequested = true;
    }

    @Override
    public void setEntries(ArrayList entries) {
        // Only the first entry is used; when firstOrNull yields null, the module is left
        // unchanged.
        Integer key = (Integer) ListUtils.firstOrNull(entries);
        if (key != null) {
            setVersion(key.intValue());
        }
    }

    @Override
    public void setPriority(int version) {
    }

    /** Runs the delayed module-change steps; recreated on connect after a shutdown. */
    public volatile ScheduledExecutorService scheduler =
        ExecutorFactory.newScheduledExecutor("m17-module-change");

    /** Sends CONN: command, encoded callsign, then the module letter. */
    public void sendConnect(char moduleChar) {
        // Sets connectSent and requestedModule so the ACKN or NACK answering this CONN can be
        // matched; every caller in this class holds stateLock when calling it.
        byte[] packet = new byte[11];
        byte[] command = "CONN".getBytes(TextEncodings.DEFAULT);
        Bytes.copyInto(command, packet, 0, 12);
        Bytes.copyInto(M17Codec.encodeCallsign(reflectorName), packet, 4, 12);
        // Only the byte in the packet is upper-cased; requestedModule keeps moduleChar as it was
        // passed.
        packet[10] = (byte) Character.toUpperCase(moduleChar);
        transport.send(packet);
        connectSent = true;
        requestedModule = moduleChar;
    }
}
