/*
 * Runs the client side of a reflector link over a Transport and carries voice both ways over it.
 * send() builds the login frame and outgoing header, resets link state and starts a fresh
 * executor, and a task on that executor begins registration. Incoming packets arrive through
 * deriveKey, which dispatches on their declared length. Link, login, ping and unlink answers move
 * the atomic LinkState2 machine, and stream headers, voice frames and end frames drive call setup,
 * audio delivery and call end on the CallSessionController. Outgoing audio goes through
 * setCallback, which opens a stream, then writeBytes, which sends each frame, and finishTx, which
 * ends it. These are coordinated through the txState counter. A generation number, bumped by send,
 * reset and close, is handed to every task scheduled on the executor.
 */
package unnamed;

import kotlin.text.Charsets;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

public final class DPlusSession implements SessionHandler {
    /**
     * The first byte plus the low nibble of the second byte gives the packet's total length, which
     * deriveKey checks. Here 0x05 | (0x00 << 8) = 5; PING gives 3 and KEEP_ALIVE gives 0x0A = 10.
     * The fifth byte, 1, is what deriveKey reads as a link answer.
     */
    public static final byte[] LINK_REQUEST = {0x05, 0x00, 0x18, 0x00, 0x01};
    /**
     * Matches LINK_REQUEST in its first four bytes and differs only in the fifth, 0, which
     * deriveKey reads as an unlink answer.
     */
    public static final byte[] UNLINK_REQUEST = {0x05, 0x00, 0x18, 0x00, 0x00};
    public static final byte[] PING = {0x03, 0x60, 0x00};
    public static final byte[] KEEP_ALIVE = {0x0A, (byte) 0xC0, 0x0B, 0x01};

    /**
     * Prefix of the 28-byte login frame built in send(); its length bytes give 0x1C = 28.
     */
    public static final byte[] REGISTER = {0x1C, (byte) 0xC0, 0x04, 0x00};
    public static final byte[] DV_TAG = "DV019999".getBytes(Charsets.UTF_8);
    /**
     * Login answers are 8 bytes long. The four status bytes from offset 4 are compared with
     * LOGIN_OK_LISTEN, LOGIN_OK_TALK and each entry of LOGIN_FAILURES.
     */
    public static final byte[] ACK_HEADER = {0x08, (byte) 0xC0, 0x04, 0x00};
    public static final byte[] LOGIN_OK_TALK = "OKRW".getBytes(Charsets.UTF_8);
    public static final byte[] LOGIN_OK_LISTEN = "OKRO".getBytes(Charsets.UTF_8);
    public static final ArrayList<byte[]> LOGIN_FAILURES;

    static {
        // Each name encodes to four bytes, compared at offset 4 of a login answer; the matching
        // name, lowercased, becomes the reason passed to onLoginRefused.
        Iterable<String> names = CollectionUtils2.arrayListOf(new String[]{"BUSY", "FAIL"});
        ArrayList<byte[]> list = new ArrayList<>(CollectionUtils3.sizeOrDefault(names));
        for (String name : names) {
            list.add(name.getBytes(Charsets.UTF_8));
        }
        LOGIN_FAILURES = list;
    }

    /**
     * Six-byte prefixes of the 58-byte stream header, the 29-byte voice frame and the 32-byte end
     * frame. The first byte of each equals that length (0x3A, 0x1D, 0x20).
     */
    public static final byte[] TX_HEADER = {0x3A, (byte) 0x80, 0x44, 0x53, 0x56, 0x54};
    public static final byte[] RX_HEADER_29 = {0x1D, (byte) 0x80, 0x44, 0x53, 0x56, 0x54};
    public static final byte[] RX_HEADER_32 = {0x20, (byte) 0x80, 0x44, 0x53, 0x56, 0x54};
    /**
     * Placed at offset 6 of a frame. deriveKey checks only the first byte: STREAM_HEADER_A's for
     * 58-byte headers and STREAM_HEADER_B's for 29-byte voice frames.
     */
    public static final byte[] STREAM_HEADER_A = {0x10, 0x00, 0x00, 0x00, 0x20, 0x00, 0x02, 0x01};
    public static final byte[] STREAM_HEADER_B = {0x20, 0x00, 0x00, 0x00, 0x20, 0x00, 0x02, 0x01};
    /**
     * Nine bytes placed at offset 17 of the end frame, the slot where voice frames carry their
     * audio.
     */
    public static final byte[] LAST_VOICE_FRAME = {(byte) 0x9E, (byte) 0x8D, 0x32, (byte) 0x88, 0x26, 0x1A, 0x3F,
            0x61, (byte) 0xE8};
    public static final byte[] PADDING = {0x55, 0x55, 0x55, 0x55, (byte) 0xC8, 0x7A};

    public static final byte[] UNIR_TAG = "UNIR".getBytes(Charsets.UTF_8);

    /**
     * Padded to eight characters and cut to eight, then written at offset 36 of the outgoing
     * header.
     */
    public static final byte[] CQ_CALL = TextUtils2.padEnd("CQCQCQ".toUpperCase(Locale.ROOT), 8)
            .substring(0, 8).getBytes(Charsets.UTF_8);

    public final Transport transport;
    public final BackgroundInitializer options;
    /**
     * loginCallsign is the trimmed, uppercased callsign cut to eight characters. callsignTag is
     * the reflector name cut or padded to seven bytes and matched at offsets 20 and 28 of incoming
     * headers.
     */
    public volatile String loginCallsign = "";
    public volatile byte[] loginFrame = new byte[0];
    public volatile byte[] callsignTag = new byte[7];
    /**
     * Moves through IDLE, REGISTERING, CONNECTING, LOGGING_IN, LINKED and REFUSED. Transitions in
     * this class use compareAndSet, so each one takes effect only from its expected state.
     */
    public final AtomicReference<LinkState2> state = new AtomicReference<>(LinkState2.IDLE);
    /**
     * Each task scheduled here is given the value current at scheduling time; send, reset and
     * close bump it.
     */
    public final AtomicInteger generation = new AtomicInteger();
    /**
     * Holds the one live executor; scheduling is skipped while it is null, which is the case after
     * reset or close.
     */
    public final AtomicReference<ScheduledExecutorService> executorRef = new AtomicReference<>(null);
    public volatile ServerInfo listener;
    public volatile CallSessionController streamListener;
    /**
     * Set true by a login answered with LOGIN_OK_LISTEN. isListenOnly returns it, and setCallback
     * opens no TX stream while it is true.
     */
    public volatile boolean linked;
    /**
     * Set by retryLink so that the next successful login answer only updates linked and reports
     * timings, instead of repeating the notices of the first login.
     */
    public volatile boolean linkPending;
    /**
     * Lets deriveKey ignore the single unlink answer that follows the UNLINK_REQUEST sent by
     * retryLink, instead of treating it as the reflector dropping the link.
     */
    public volatile boolean unlinkRequested;

    public volatile long lastLinkMs;

    /**
     * A space means no module is chosen: buildTxHeader leaves txHeader unchanged and 58-byte
     * headers are ignored until setVersion sets a letter.
     */
    public volatile char module = ' ';

    public char streamModule = ' ';

    /**
     * Zero means no stream. streamId is the stream being delivered; pendingStreamId is the one
     * announced by the latest matching header, kept so a later voice frame can restart it.
     */
    public int streamId;
    public int pendingStreamId;
    public CallInfo callInfo;
    public volatile boolean streamActive;
    public int frameCount;

    public volatile boolean resetRequested;
    public volatile boolean needsReset;

    public final FrameCounterUnwrapper jitter = new FrameCounterUnwrapper(21, 6);
    /**
     * Caller field taken from offset 44 of the last accepted header; a change within the same
     * stream is pushed through sendText.
     */
    public final byte[] remoteCallsign = new byte[8];
    /**
     * One buffer reused for every delivered frame, so its contents are overwritten on the next
     * delivery.
     */
    public final byte[] frameOut = new byte[9];
    public long callStartMs;
    public boolean holding;
    public int heldCount;
    /**
     * Room for 50 frames of 9 bytes each (50 × 9 = 450). HOLD is allowed only while nextCount <=
     * 50, so the highest write is slot 49, bytes 441..449, matching heldBlocks' 50 entries.
     */
    public final byte[] heldFrames = new byte[450];
    public final int[] heldBlocks = new int[50];

    // 0 idle, 1 open, 2 frame being sent, 3 end requested during a send, 4 stream dropped during a send
    public final AtomicInteger txState = new AtomicInteger(0);
    /**
     * Copy of txHeader with the session id patched in; writeBytes sends it before the first frame
     * and again every 21 frames.
     */
    public final byte[] txFrame = new byte[58];
    public final byte[] txDataFrame;
    public final byte[] keepAliveFrame;
    /**
     * Stays null until buildTxHeader runs with a module chosen; setCallback opens nothing while it
     * is null.
     */
    public volatile byte[] txHeader;
    public int txSessionId;
    public int txFrameIndex;

    public final LatencyTracker latency;

    /**
     * Prebuilds the 29-byte voice frame and the 32-byte end frame once. Later only bytes 14..16
     * and the payload are rewritten.
     */
    public DPlusSession(Transport transport) {
        ElapsedClock clock = new ElapsedClock((byte) 1);
        BackgroundInitializer options = new BackgroundInitializer((byte) 15);
        this.transport = transport;
        this.options = options;
        byte[] dataFrame = new byte[29];
        // Voice frame layout: prefix at 0..5, STREAM_HEADER_B at 6..13, stream id at 14..15,
        // counter at 16, audio at 17..25, and 26..28 left to FrameCodec.writeFrameData.
        Bytes.copyInto(RX_HEADER_29, dataFrame, 0, 14);
        Bytes.copyInto(STREAM_HEADER_B, dataFrame, 6, 12);
        this.txDataFrame = dataFrame;
        // End frame layout: prefix at 0..5, STREAM_HEADER_B at 6..13, stream id at 14..15, counter
        // at 16, LAST_VOICE_FRAME at 17..25 and PADDING at 26..31.
        byte[] endFrame = new byte[32];
        Bytes.copyInto(RX_HEADER_32, endFrame, 0, 14);
        Bytes.copyInto(STREAM_HEADER_B, endFrame, 6, 12);
        Bytes.copyInto(LAST_VOICE_FRAME, endFrame, 17, 12);
        Bytes.copyInto(PADDING, endFrame, 26, 12);
        this.keepAliveFrame = endFrame;
        this.latency = new LatencyTracker(clock);
    }

    /**
     * Compares expected.length bytes of data starting at offset. The caller must make sure data is
     * long enough; otherwise the array access throws. deriveKey's length checks provide this, e.g.
     * a 4-byte status at offset 4 ends at byte 7 of an 8-byte answer.
     */
    public static boolean matchAt(int offset, byte[] data, byte[] expected) {
        int length = expected.length;
        for (int i = 0; i < length; i++) {
            if (data[offset + i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares only the first length bytes, so a shorter prefix of a longer constant can be
     * matched, e.g. four bytes of LINK_REQUEST.
     */
    public static boolean matchPrefix(int length, byte[] data, byte[] expected) {
        for (int i = 0; i < length; i++) {
            if (data[i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Big-endian 16-bit id from bytes 14 and 15; bytes 0x12, 0x34 give 0x1234 = 4660.
     */
    public static int readStreamId(byte[] data) {
        return ((data[14] & 255) << 8) | (data[15] & 255);
    }

    @Override
    public byte[] encode(Credentials credentials) {
        return null;
    }

    @Override
    public void send(ServerInfo listener, Credentials credentials) {
        // Bumped first, so tasks from an earlier session carry an older number than the DrainTask
        // started below.
        int generation = this.generation.incrementAndGet();

        // Ends any open or in-flight outgoing stream without a trailer, since the new login starts
        // from no stream.
        advanceTxState();
        this.listener = listener;
        String callsign = TextUtils2.take(TextUtils2.trim(credentials.callsign).toString().toUpperCase(Locale.ROOT), 8);

        this.loginCallsign = callsign;

        // Login frame layout: REGISTER at 0..3, callsign bytes from 4, DV_TAG at 20..27; the
        // unused bytes up to 19 stay zero when the callsign is shorter than eight bytes.
        byte[] register = new byte[28];
        Bytes.copyInto(REGISTER, register, 0, 14);

        Bytes.copyInto(callsign.getBytes(Charsets.UTF_8), register, 4, 12);
        Bytes.copyInto(DV_TAG, register, 20, 12);
        this.loginFrame = register;

        this.callsignTag = TextUtils2.padEnd(ReflectorName.normalize(listener.name).toUpperCase(Locale.ROOT), 7)
                .substring(0, 7).getBytes(Charsets.UTF_8);

        this.linked = false;
        this.linkPending = false;
        this.unlinkRequested = false;
        // Makes the next accepted packet clear all stream ids and hold state in prepareRx.
        this.needsReset = true;
        this.latency.reset();
        // Rebuilt here because the header embeds the new reflector name and loginCallsign; it is a
        // no-op while no module is chosen.
        buildTxHeader();
        this.state.set(LinkState2.REGISTERING);

        ReflectorName.normalize(listener.name);

        // The previous executor is shut down only after the new one is installed, so any later
        // lookup in executorRef sees the new one.
        ScheduledExecutorService executor = ExecutorFactory.newScheduledExecutor("dplus-session");
        ScheduledExecutorService replaced = executorRef.getAndSet(executor);
        if (replaced != null) {
            replaced.shutdownNow();
        }
        try {
            // If the executor rejects the task, the failure is only logged and state stays
            // REGISTERING.
            executor.execute(new DrainTask(this, generation, callsign, (byte) 1));
        } catch (RejectedExecutionException e) {
            String message = e.getMessage();
            Logger.log('W', "UR-PROTO", "DPlus registration not started: %s",
                    new Object[]{message == null ? e.getClass().getSimpleName() : message});
        }
    }

    @Override
    public byte[] getSalt() {
        // Returns a PING packet only while LINKED, and null in every other state.
        return this.state.get() == LinkState2.LINKED ? PING : null;
    }

    @Override
    public void reset() {
        // Bumping generation and dropping the executor stops further scheduling; link state and
        // the stream fields are left as they are.
        generation.incrementAndGet();
        ScheduledExecutorService executorService = executorRef.getAndSet(null);
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    // Handles a packet from the reflector; the first two bytes carry its length.
    @Override
    public void deriveKey(int length, byte[] key) {
        // The declared length must equal the received one. A PING arriving as 3 bytes gives 0x03 |
        // ((0x60 & 0x0F) << 8) = 3 and passes; a packet shorter than 2 bytes is dropped before any
        // byte is read.
        if (length < 2) {
            return;
        }
        if (((key[0] & 0xFF) | ((key[1] & 0x0F) << 8)) != length) {
            return;
        }

        // Each case checks only the lengths it expects, so the offsets read later stay within the
        // array. Any other length is ignored.
        switch (length) {
            case 3: {
                // A ping reply stops the latency timer only while a link is being set up or is up.
                if (matchPrefix(3, key, PING)) {
                    LinkState2 current = this.state.get();
                    if (current == LinkState2.CONNECTING || current == LinkState2.LOGGING_IN
                            || current == LinkState2.LINKED) {
                        latency.markEnd();
                    }
                }
                return;
            }
            case 5: {
                // The first four bytes match for both link and unlink answers; byte 4 tells them
                // apart.
                if (!matchPrefix(4, key, LINK_REQUEST)) {
                    return;
                }
                byte answer = key[4];
                boolean linkAnswer = answer == LINK_REQUEST[4];
                boolean unlinkAnswer = answer == UNLINK_REQUEST[4];
                if (linkAnswer) {
                    LinkState2 connecting = LinkState2.CONNECTING;
                    // The loop retries only while the state still reads CONNECTING. If another
                    // thread moved it away, the link answer falls through to the checks below.
                    do {
                        if (state.compareAndSet(connecting, LinkState2.LOGGING_IN)) {
                            latency.stopAndRecord(true);
                            latency.markStart();
                            byte[] loginFrameBytes = this.loginFrame;

                            // The login frame goes out right after the link answer, and a
                            // RetryTask is set to fire after 2000 ms with 3 attempts while the
                            // state is expected to stay LOGGING_IN.
                            transport.send(loginFrameBytes);
                            scheduleTimeout(this.generation.get(), LinkState2.LOGGING_IN, loginFrameBytes, 3);
                            return;
                        }
                    } while (state.get() == connecting);
                }
                // Swallows the answer to the unlink retryLink sent itself and clears the flag, so
                // only one answer is ignored.
                if (unlinkAnswer && this.unlinkRequested) {
                    this.unlinkRequested = false;
                    return;
                }
                if (unlinkAnswer) {
                    LinkState2 linkedState = LinkState2.LINKED;
                    do {
                        // Only an unlink while LINKED counts as being dropped by the reflector.
                        // The stream state is then reset, TX is ended, and the session gets a
                        // ServerError and a DisconnectEvent.
                        if (state.compareAndSet(linkedState, LinkState2.IDLE)) {
                            Logger.log('W', "UR-PROTO", "DPlus unlinked by the reflector");
                            this.needsReset = true;
                            advanceTxState();
                            CallSessionController streamListener = this.streamListener;
                            if (streamListener != null) {
                                RadioEventHandler events = streamListener.session.eventHandler;
                                if (events != null) {
                                    events.onEvent(new ServerError(null));
                                }
                                streamListener.session.machine.post(DisconnectEvent.INSTANCE);
                            }
                            return;
                        }
                    } while (state.get() == linkedState);
                }
                // Any other 5-byte answer, e.g. a link answer outside CONNECTING, still stops the
                // latency timer unless the link is idle.
                if (this.state.get() != LinkState2.IDLE) {
                    latency.markEnd();
                }
                return;
            }
            case 8: {
                byte[] ackHeader = ACK_HEADER;
                if (!matchPrefix(ackHeader.length, key, ackHeader)) {
                    return;
                }
                // accepted is true for the listen answer. The talk answer leaves it false, and
                // anything else is looked up in LOGIN_FAILURES.
                boolean accepted = matchAt(4, key, LOGIN_OK_LISTEN);
                if (!accepted && !matchAt(4, key, LOGIN_OK_TALK)) {
                    ArrayList<byte[]> list = LOGIN_FAILURES;
                    int i3 = 0;
                    int size = list.size();
                    byte[] reason = null;
                    while (i3 < size) {
                        byte[] candidate = list.get(i3);
                        i3++;
                        if (matchAt(4, key, candidate)) {
                            reason = candidate;
                            break;
                        }
                    }

                    // A status that is neither OK answer nor a listed failure is logged and leaves
                    // the state unchanged.
                    if (reason == null) {
                        Logger.log('W', "UR-PROTO",
                                "DPlus login answer with an unknown status");
                        return;
                    }

                    LinkState2 loggingIn = LinkState2.LOGGING_IN;
                    do {
                        // A refusal counts only while LOGGING_IN; the lowercased status, "busy" or
                        // "fail", is passed to onLoginRefused.
                        if (state.compareAndSet(loggingIn, LinkState2.REFUSED)) {
                            String reasonName = new String(reason,
                                    Charsets.UTF_8).toLowerCase(Locale.ROOT);
                            this.onLoginRefused(reasonName);
                            return;
                        }
                    } while (state.get() == loggingIn);
                    return;
                }
                LinkState2 loggingIn = LinkState2.LOGGING_IN;
                do {
                    if (state.compareAndSet(loggingIn, LinkState2.LINKED)) {
                        latency.stopAndRecord(true);
                        // On a relogin from retryLink, only the listen-only flag and the timings
                        // are updated, and the method returns before the first-login notices
                        // below.
                        if (this.linkPending) {
                            this.linkPending = false;
                            this.linked = accepted;
                            CallSessionController streamListener2 = this.streamListener;
                            if (streamListener2 != null) {
                                streamListener2.onCallInfo(latency.snapshot(Buffer.DPLUS));
                            }
                            return;
                        }
                        // On a first login answered for listening only: log, report once to
                        // diagnostics, show the notice only if the session has not shown it yet,
                        // and retry the link with transmit in 30 s.
                        if (accepted) {
                            this.linked = true;
                            ServerInfo listener = this.listener;
                            String name = listener != null ? listener.name : null;
                            if (name == null) {
                                name = "";
                            }

                            String reflector = ReflectorName.normalize(name);
                            Logger.log('W', "UR-PROTO",
                                    "DPlus linked to receive only: %s took the login without transmit",
                                    new Object[]{reflector});
                            DiagReporter.reportEvent("dplus_listen_only",
                                    new Pair2[]{new Pair2("reflector", reflector)});
                            CallSessionController streamListener3 = this.streamListener;
                            if (streamListener3 != null
                                    && streamListener3.session.notices.listenOnlyShown.compareAndSet(false, true)) {
                                RadioEventHandler events = streamListener3.session.eventHandler;
                                if (events != null) {
                                    events.onEvent(ListenOnlyRefusal.INSTANCE);
                                }
                            }

                            scheduleAfter(this.generation.get(), 30_000L, new DPlusLoginHandler(this, (byte) 0));
                        }
                        // Both OK answers on a first login end here with onLoginClosed and a
                        // timing snapshot.
                        CallSessionController streamListener4 = this.streamListener;
                        if (streamListener4 != null) {
                            streamListener4.onLoginClosed();
                        }
                        CallSessionController streamListener5 = this.streamListener;
                        if (streamListener5 != null) {
                            streamListener5.onCallInfo(latency.snapshot(Buffer.DPLUS));
                        }
                        return;
                    }
                } while (state.get() == loggingIn);
                return;
            }
            case 10: {
                // A keep-alive counts for latency only while LINKED.
                if (matchPrefix(4, key, KEEP_ALIVE) && this.state.get() == LinkState2.LINKED) {
                    latency.markEnd();
                }
                return;
            }
            case 29: {
                // A voice frame needs the 29-byte prefix, STREAM_HEADER_B's first byte at offset
                // 6, and prepareRx to accept it; prepareRx refuses while not LINKED or while TX is
                // busy.
                if (matchPrefix(6, key, RX_HEADER_29) && key[6] == STREAM_HEADER_B[0] && prepareRx()) {
                    int readStreamId = readStreamId(key);
                    if (readStreamId != 0) {
                        // Bit 6 of byte 16 marks the last frame; sendKeepAlive sets the same bit
                        // on outgoing end frames.
                        boolean isLastFrame = (key[16] & 64) != 0;
                        if (readStreamId != this.streamId) {
                            // A voice frame for a stream other than the current one is only taken
                            // if it is the pending stream and not its last frame. This restarts a
                            // call whose streamId was cleared by a reset request while
                            // pendingStreamId was kept.
                            if (readStreamId != this.pendingStreamId || isLastFrame) {
                                return;
                            }
                            startStream();
                        }
                        CallSessionController streamListener = this.streamListener;
                        if (streamListener != null) {
                            frameCount++;
                            // The low five bits of byte 16 are the frame counter; jitter turns
                            // them into the block number passed with the audio.
                            int block = jitter.next(key[16] & 31);
                            if (this.holding) {
                                // Frames wait until the call is accepted; after 300 ms or 50 frames they are dropped.
                                CallInfo callInfo = this.callInfo;
                                boolean isCurrent = callInfo == null || streamListener.isCurrentCall(callInfo);
                                long sinceMs = SystemClock.elapsedRealtime() - this.callStartMs;
                                int nextCount = this.heldCount + 1;
                                // FLUSH once the listener takes the call. Otherwise HOLD while
                                // under 300 ms and at most 50 frames, then DROP. Example: 120 ms
                                // after start with 10 held, nextCount is 11, so the frame is held
                                // in slot 10 at bytes 90..98.
                                OverflowAction action = isCurrent ? OverflowAction.FLUSH
                                        : sinceMs < 300L && nextCount <= 50 ? OverflowAction.HOLD
                                        : OverflowAction.DROP;
                                switch (action) {
                                    case HOLD: {
                                        System.arraycopy(key, 17, this.heldFrames, this.heldCount * 9, 9);
                                        this.heldBlocks[this.heldCount++] = block;
                                        break;
                                    }
                                    case FLUSH:
                                        // Releases the held frames in arrival order before this
                                        // one, then clears holding so later frames are delivered
                                        // directly.
                                        flushHeld(true);
                                        System.arraycopy(key, 17, frameOut, 0, 9);
                                        streamListener.onAudioReceived(block, frameOut);
                                        break;
                                    case DROP:
                                        // Discards the held frames but still delivers this one;
                                        // holding is cleared, so the rest of the call bypasses the
                                        // hold.
                                        flushHeld(false);
                                        System.arraycopy(key, 17, frameOut, 0, 9);
                                        streamListener.onAudioReceived(block, frameOut);
                                        break;
                                    default:
                                        Errors.unreachable();
                                        return;
                                }
                            } else {
                                System.arraycopy(key, 17, frameOut, 0, 9);
                                streamListener.onAudioReceived(block, frameOut);
                            }
                        }
                        // The last frame is delivered first, then the call is ended.
                        if (isLastFrame) {
                            endStream();
                        }
                    }
                }
                return;
            }
            case 32: {
                // An end frame for the current stream ends the call. For the pending stream it
                // only forgets the id, so no later voice frame restarts it.
                if (matchPrefix(6, key, RX_HEADER_32) && prepareRx()) {
                    int readStreamId2 = readStreamId(key);
                    if (readStreamId2 == this.streamId && readStreamId2 != 0) {
                        endStream();
                    } else if (readStreamId2 == this.pendingStreamId) {
                        this.pendingStreamId = 0;
                    }
                }
                return;
            }
            case 58: {
                // A header is ignored until a module is chosen, as well as when prepareRx refuses
                // it.
                if (matchPrefix(6, key, TX_HEADER) && key[6] == STREAM_HEADER_A[0] && prepareRx()
                        && this.module != ' ') {
                    int readStreamId3 = readStreamId(key);
                    if (readStreamId3 != 0) {
                        if (readStreamId3 == this.streamId) {
                            // For the current stream, only a changed caller field at 44..51 is
                            // acted on: it is copied and sent as trimmed text.
                            if (!matchAt(44, key, this.remoteCallsign)) {
                                System.arraycopy(key, 44, this.remoteCallsign, 0, 8);
                                CallSessionController streamListener6 = this.streamListener;
                                if (streamListener6 != null) {
                                    streamListener6.sendText(TextUtils2.trimEnd(new String(this.remoteCallsign, 0,
                                            Math.min(8, this.remoteCallsign.length), Charsets.UTF_8)).toString());
                                }
                            }
                        } else {
                            // The module is taken from the reflector field at offset 20, then from
                            // offset 28. If neither carries a tag with a valid letter, the header
                            // is taken to be on this session's module.
                            char readModuleAt = readModuleAt(20, key);
                            if (readModuleAt == ' ') {
                                readModuleAt = readModuleAt(28, key);
                                if (readModuleAt == ' ') {
                                    readModuleAt = this.module;
                                }
                            }
                            // A new stream on this module ends any current call first, then
                            // becomes pending and starts at once, copying the caller from offset
                            // 44.
                            if (readModuleAt == this.module) {
                                if (this.streamId != 0) {
                                    endStream();
                                }
                                this.pendingStreamId = readStreamId3;
                                this.streamModule = readModuleAt;
                                System.arraycopy(key, 44, this.remoteCallsign, 0, 8);
                                startStream();
                            }
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Returns the byte after the seven-byte callsignTag when it is an uppercase letter 'A'..'Z'
     * other than 'G' ('[' follows 'Z'); otherwise a space. The letter 'B' after a matching tag
     * gives 'B', and 'G' gives a space.
     */
    public char readModuleAt(int i, byte[] bArr) {
        if (matchAt(i, bArr, this.callsignTag)) {
            char c = (char) (bArr[i + 7] & 255);
            if ('A' <= c && c < '[' && c != 'G') {
                return c;
            }
        }
        return ' ';
    }

    @Override
    public void open() {
        // Ends any outgoing stream without waiting for an in-flight frame.
        finishTx(false);
    }

    @Override
    public void clear() {
        // Only sets a flag; the current stream is cleared and reported by prepareRx when the next
        // packet arrives.
        this.resetRequested = true;
    }

    @Override
    public void close() {
        // Order matters: generation is bumped and TX ended before the executor stops, and the
        // state is swapped to IDLE in one step. UNLINK_REQUEST is sent twice only if the link had
        // got past REGISTERING.
        generation.incrementAndGet();
        finishTx(false);
        ScheduledExecutorService executorService = executorRef.getAndSet(null);
        if (executorService != null) {
            executorService.shutdownNow();
        }
        this.needsReset = true;
        LinkState2 old = this.state.getAndSet(LinkState2.IDLE);
        if (old == LinkState2.CONNECTING || old == LinkState2.LOGGING_IN || old == LinkState2.LINKED) {
            for (int i = 0; i < 2; i++) {
                transport.send(UNLINK_REQUEST);
            }
        }
    }

    /**
     * Every refusal is logged and reported. "no_callsign" goes to onCallError; any other reason,
     * including "busy" and "fail" from deriveKey, posts AuthFailedResult.
     */
    public void onLoginRefused(String reason) {
        Logger.log('W', "UR-PROTO", "DPlus login refused: %s", new Object[]{reason});
        DiagReporter.reportEvent("dplus_login_refused", new Pair2[]{new Pair2("reason", reason)});
        CallSessionController listener = this.streamListener;
        if (reason.equals("no_callsign")) {
            if (listener != null) {
                listener.onCallError(DisconnectReason.INSTANCE);
            }
        } else if (listener != null) {
            listener.session.machine.post(new AuthFailedResult(null, null));
        }
    }

    // While linked receive-only, links again to ask for transmit; waits while a stream is being received.
    public void retryLink(int generation) {
        LinkState2 connecting = LinkState2.CONNECTING;
        if (this.linked) {
            LinkState2 linkedState = LinkState2.LINKED;
            if (this.state.get() == linkedState) {
                // While a stream is being received and no reset is pending, it checks again every
                // second instead of cutting the call.
                if (this.streamActive && !this.resetRequested && !this.needsReset) {
                    scheduleAfter(generation, 1000L, new DPlusLoginHandler(this, (byte) 1));
                    return;
                }
                do {
                    // LINKED goes to CONNECTING before the unlink, so its answer is swallowed via
                    // unlinkRequested. The link answer then resumes the normal login, which
                    // linkPending routes to the short path; an 8 s follow-up is also scheduled.
                    if (state.compareAndSet(linkedState, connecting)) {
                        this.linkPending = true;
                        this.unlinkRequested = true;
                        transport.send(UNLINK_REQUEST);
                        this.lastLinkMs = SystemClock.elapsedRealtime();
                        latency.markStart();
                        transport.send(LINK_REQUEST);
                        scheduleTimeout(generation, connecting, LINK_REQUEST, 3);
                        scheduleAfter(generation, 8000L, new DPlusLoginHandler(this, (byte) 2));
                        return;
                    }
                } while (state.get() == linkedState);
            }
        }
    }

    /**
     * Silently does nothing when the executor is gone or shut down; the action is wrapped in a
     * DrainTask carrying the given generation.
     */
    public void scheduleAfter(int generation, long delayMs, Transform action) {
        ScheduledExecutorService service = executorRef.get();
        if (service != null) {
            try {
                service.schedule(new DrainTask(this, generation, action, (byte) 2), delayMs, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                // the session executor is already shut down
            }
        }
    }

    /**
     * Schedules a RetryTask 2000 ms out with the expected state, the packet to resend and the
     * remaining attempts; nothing is scheduled after reset or close.
     */
    public void scheduleTimeout(int generation, LinkState2 expected, byte[] packet, int attempts) {
        ScheduledExecutorService service = executorRef.get();
        if (service != null) {
            try {
                service.schedule(new RetryTask(this, generation, expected, packet, attempts, (byte) 0), 2000L,
                        TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                // the session executor is already shut down
            }
        }
    }

    // Sends the last frame of the outgoing stream twice.
    public void sendKeepAlive() {
        int txSessionId = this.txSessionId;
        byte[] keepAliveData = this.keepAliveFrame;
        // Stamps the current session id into bytes 14..15 of the prebuilt end frame.
        keepAliveData[14] = (byte) (txSessionId >>> 8);
        keepAliveData[15] = (byte) txSessionId;
        // The counter continues the stream with the last-frame bit set: txFrameIndex 45 gives 45 %
        // 21 = 3, and 3 | 64 = 67.
        keepAliveData[16] = (byte) ((this.txFrameIndex % 21) | 64);
        for (int i = 0; i < 2; i++) {
            transport.send(keepAliveData);
        }
    }

    /**
     * Promotes pendingStreamId to streamId and starts holding frames, with callStartMs as the
     * reference for the 300 ms hold limit.
     */
    public void startStream() {
        char channelModule = this.streamModule;
        ContactType callType = ContactType.GROUP;
        byte[] callsign = this.remoteCallsign;
        int min = Math.min(8, callsign.length);
        CallInfo info = new CallInfo(0, channelModule, callType,
                TextUtils2.trimEnd(new String(callsign, 0, min, Charsets.UTF_8)).toString(), false, 16);
        this.streamId = this.pendingStreamId;
        this.callInfo = info;
        this.streamActive = true;
        this.frameCount = 0;
        // Restarts the counter unwrapping so block numbers for the new call do not depend on the
        // previous one.
        FrameCounterUnwrapper.reset(this.jitter, 1);
        this.heldCount = 0;
        this.holding = true;
        this.callStartMs = SystemClock.elapsedRealtime();
        CallSessionController listener = this.streamListener;
        if (listener != null) {
            listener.onCallSetup(info);
        }
    }

    /**
     * Applies deferred resets before each packet is handled. needsReset clears everything
     * including pendingStreamId, while resetRequested keeps pendingStreamId and reports what was
     * cut.
     */
    public boolean prepareRx() {
        if (this.needsReset) {
            this.needsReset = false;
            this.streamId = 0;
            this.pendingStreamId = 0;
            this.callInfo = null;
            this.holding = false;
            this.streamActive = false;
        }
        if (this.resetRequested) {
            this.resetRequested = false;
            Pair2 logField1 = new Pair2("stream", Integer.valueOf(this.streamId));
            Pair2 logField2 = new Pair2("frames", Integer.valueOf(this.frameCount));
            boolean z = this.streamId != 0;
            DiagReporter.reportEvent("dplus_rx_reset",
                    new Pair2[]{logField1, logField2, new Pair2("active", Boolean.valueOf(z))});
            this.streamId = 0;
            this.callInfo = null;
            this.holding = false;
            this.streamActive = false;
        }

        // Any packet reaching here while LINKED stops the latency timer, even if it is then
        // refused.
        boolean linkedNow = this.state.get() == LinkState2.LINKED;
        if (linkedNow) {
            latency.markEnd();
        }
        // Receive is refused whenever txState is not 0, i.e. while an outgoing stream is open or
        // finishing.
        return linkedNow && this.txState.get() == 0;
    }

    /**
     * Ends outgoing TX without a trailer: 1 goes to 0, and 2 or 3 go to 4, so the sender's finally
     * sets 0 without sending. States 0 and 4 are left alone; a lost compareAndSet rereads and
     * retries.
     */
    public void advanceTxState() {
        while (true) {
            int current = txState.get();
            if (current != 1) {
                if (current == 2) {
                    if (txState.compareAndSet(2, 4)) {
                        return;
                    }
                } else if (current != 3 || txState.compareAndSet(3, 4)) {
                    return;
                }
            } else if (txState.compareAndSet(1, 0)) {
                return;
            }
        }
    }

    /**
     * Polls every 0.2 ms for up to 200 ms and returns false if txState has not reached 0 by then.
     */
    public boolean waitTxIdle() {
        long deadline = System.nanoTime() + 200_000_000L;
        while (txState.get() != 0) {
            // Compares by subtraction, so the test stays correct if System.nanoTime wraps.
            if (System.nanoTime() - deadline >= 0L) {
                return false;
            }
            LockSupport.parkNanos(200_000L);
        }
        return true;
    }

    /**
     * Ends outgoing TX with a trailer. It returns true once no stream is open; with wait false,
     * states 3 and 4 return false at once.
     */
    public boolean finishTx(boolean wait) {
        while (true) {
            int current = this.txState.get();
            if (current != 0) {
                if (current != 1) {
                    if (current != 2) {
                        if (wait && waitTxIdle()) {
                            return true;
                        }
                        return false;
                    }
                    // A frame is being sent: state 3 asks writeBytes to send the trailer in its
                    // finally, then this waits up to 200 ms for it.
                    if (!this.txState.compareAndSet(2, 3)) {
                        continue;
                    } else {
                        boolean endedCleanly = waitTxIdle();
                        if (!endedCleanly) {
                            Logger.log('W', "UR-PROTO",
                                    "DPlus TX frame still sending; it ends the stream when sent");
                        }
                        return endedCleanly;
                    }
                }
                // Open and idle: it closes the stream and sends the two end frames directly.
                if (!this.txState.compareAndSet(1, 0)) {
                    continue;
                } else {
                    sendKeepAlive();
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    public void buildTxHeader() {
        char channelModule = this.module;
        // Without a module the old txHeader, possibly null, is kept.
        if (channelModule == ' ') {
            return;
        }

        ServerInfo listener = this.listener;
        String str = listener != null ? listener.name : null;

        byte[] reflectorBytes = FrameCodec.encodeCallsign(ReflectorName.normalize(str == null ? "" : str), channelModule);

        byte[] frame = new byte[58];

        // Header layout: prefix at 0..5, STREAM_HEADER_A at 6..13, 0x80 at 16, reflector with
        // module at 20..27, login callsign with module at 28..35, CQ_CALL at 36..43, callsign
        // field at 44..51, UNIR_TAG at 52..55, checksum at 56..57.
        Bytes.copyInto(TX_HEADER, frame, 0, 14);
        Bytes.copyInto(STREAM_HEADER_A, frame, 6, 12);
        frame[16] = (byte) 0x80;
        Bytes.copyInto(reflectorBytes, frame, 20, 12);
        Bytes.copyInto(FrameCodec.encodeCallsign(this.loginCallsign, channelModule), frame, 28, 12);
        Bytes.copyInto(CQ_CALL, frame, 36, 12);
        Bytes.copyInto(FrameCodec.encodeField(this.loginCallsign, 8), frame, 44, 12);
        Bytes.copyInto(UNIR_TAG, frame, 52, 12);

        // reflected CRC-CCITT over bytes 17..55, stored low byte first
        int crc = 65535;
        // The checksum covers bytes 17..55 only, so setCallback can patch the session id into
        // bytes 14..15 without recomputing it.
        for (int i = 17; i < 56; i++) {
            crc ^= frame[i] & 255;
            for (int j = 0; j < 8; j++) {
                int bit = crc & 1;
                crc >>>= 1;
                if (bit != 0) {
                    crc ^= 33800;
                }
            }
        }

        // Starts from 0xFFFF and is complemented at the end; the masking keeps it to 16 bits.
        crc = (~crc) & 65535;
        frame[56] = (byte) crc;
        frame[57] = (byte) (crc >>> 8);

        this.txHeader = frame;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public int size() {
        return 1000;
    }

    public void endStream() {
        if (this.holding) {
            CallSessionController listener = this.streamListener;
            CallInfo activeCall = this.callInfo;
            // Held frames of a call that ends while still holding are released only if the
            // listener takes the call; otherwise they are dropped with a log line.
            flushHeld(listener != null && activeCall != null && listener.isCurrentCall(activeCall));
        }
        this.streamId = 0;
        this.pendingStreamId = 0;
        this.callInfo = null;
        this.streamActive = false;
        CallSessionController streamListener = this.streamListener;
        if (streamListener != null) {
            streamListener.onCallEnded();
        }
    }

    /**
     * Always clears holding and the held count, even with nothing held. With keep false the frames
     * are only logged as dropped.
     */
    public void flushHeld(boolean keep) {
        this.holding = false;
        int count = this.heldCount;
        this.heldCount = 0;
        if (count != 0) {
            if (!keep) {
                Logger.log('W', "UR-PROTO", "DPlus RX dropped %d held frames" + ": no jitter buffer %dms after the call start", new Object[]{count,
                        SystemClock.elapsedRealtime() - this.callStartMs});
                return;
            }
            CallSessionController streamListener = this.streamListener;
            if (streamListener != null) {
                for (int i = 0; i < count; i++) {
                    // Each held frame is copied into the shared frameOut before delivery, in the
                    // order it arrived.
                    System.arraycopy(this.heldFrames, i * 9, this.frameOut, 0, this.frameOut.length);
                    streamListener.onAudioReceived(this.heldBlocks[i], this.frameOut);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return 9;
    }

    @Override
    public byte[] getKey() {
        return null;
    }

    @Override
    public void setEntries(ArrayList list) {
        // Only the first element is used, as a module number.
        Integer version = (Integer) ListUtils.firstOrNull(list);
        if (version != null) {
            setVersion(version.intValue());
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void setPriority(int volume) {
    }

    @Override
    public void setVersion(int version) {
        // A number that maps to no letter falls back to 'A'.
        Character nextModule = ModeUtils.toChannelLetter(version);
        char newModule;
        if (nextModule != null) {
            newModule = nextModule.charValue();
        } else {
            newModule = 'A';
        }
        // A module change clears stream state on the next packet and rebuilds the outgoing header;
        // onRelease is called either way.
        if (newModule != this.module) {
            this.module = newModule;
            this.needsReset = true;
            buildTxHeader();
        }
        CallSessionController listener = this.streamListener;
        if (listener != null) {
            listener.onRelease();
        }
    }

    @Override
    public void setConfig(CallSessionController listener) {
        this.streamListener = listener;
    }

    @Override
    public Buffer getBuffer() {
        return Buffer.DPLUS;
    }

    @Override
    public Buffer getPendingBuffer() {
        return this.getBuffer();
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }

    @Override
    public Long getTimestampOrNull() {
        // Reports time since the last latency end only while LINKED. Values over 8000 ms are
        // reported as 20000: 9500 gives 20000, 300 gives 300.
        boolean linkedNow = this.state.get() == LinkState2.LINKED;
        Long latencyMs = latency.timeSinceEndIf(linkedNow);
        if (latencyMs != null) {
            return latencyMs.longValue() > 8000L ? Long.valueOf(20000L) : latencyMs;
        }
        return null;
    }

    @Override
    public boolean isListenOnly() {
        return this.linked;
    }

    @Override
    public void setKey(byte[] data) {
        writeBytes(data.length, data);
    }

    @Override
    public void writeBytes(int size, byte[] data) {
        byte[] txDataFrame = this.txDataFrame;
        // Takes a frame only from state 1, moving it to 2; shorter input or no open stream drops
        // the frame. At least nine bytes are needed because nine are copied.
        if (size < 9 || !txState.compareAndSet(1, 2)) {
            return;
        }
        try {
            int txFrameIndex = this.txFrameIndex;
            int frameIndex = txFrameIndex % 21;
            byte[] txFrame = this.txFrame;
            // The header goes out five times before frame 0, then once whenever the counter wraps:
            // index 42 gives 42 % 21 = 0 and one resend, index 43 gives 1 and none.
            if (txFrameIndex == 0) {
                for (int i = 0; i < 5; i++) {
                    transport.send(txFrame);
                }
            } else if (frameIndex == 0) {
                transport.send(txFrame);
            }
            txDataFrame[16] = (byte) frameIndex;
            // Copies 29 - 20 = 9 audio bytes into 17..25; writeData is then given offset 26, right
            // after them.
            System.arraycopy(data, 0, txDataFrame, 17, txDataFrame.length - 20);
            FrameCodec.writeFrameData(26, txDataFrame, frameIndex);
            transport.send(txDataFrame);
            this.txFrameIndex++;
        } finally {
            // If another thread changed the state during the send, 3 means the trailer is still
            // owed and is sent here; 3 and 4 both end at 0.
            if (!this.txState.compareAndSet(2, 1)) {
                if (this.txState.get() == 3) {
                    sendKeepAlive();
                }
                this.txState.set(0);
            }
        }
    }

    public byte[] x() {
        return null;
    }

    @Override
    public void setCallback(CallInfo callInfo) {
        byte[] header;
        boolean linkedNow = this.state.get() == LinkState2.LINKED;
        // Opens TX only while LINKED, not listen-only, and with a header built. A previous stream
        // must finish first, waiting up to 200 ms.
        if (linkedNow && !this.linked && (header = this.txHeader) != null) {
            if (!finishTx(true)) {
                Logger.log('W', "UR-PROTO", "DPlus TX not opened: the stream before is still finishing its last frame");
                return;
            }
            // A new session id is split into high and low bytes and written at 14..15 of both the
            // header copy and the data frame, so every frame of the stream carries it.
            int txSessionId = RandomBase.SHARED_HOLDER.nextIntFromOne(65536);
            byte txSessionHigh = (byte) (txSessionId >>> 8);
            byte txSessionLow = (byte) txSessionId;

            byte[] firstFrame = this.txFrame;
            Bytes.copyInto(header, firstFrame, 0, 14);
            firstFrame[14] = txSessionHigh;

            firstFrame[15] = txSessionLow;
            byte[] continuationFrame = this.txDataFrame;
            continuationFrame[14] = txSessionHigh;
            continuationFrame[15] = txSessionLow;
            this.txSessionId = txSessionId;
            this.txFrameIndex = 0;
            // Setting 1 last publishes the stream to writeBytes only after the frames and counters
            // are ready.
            txState.set(1);
        }
    }
}
