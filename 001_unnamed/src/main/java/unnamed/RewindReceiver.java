/*
 * Runs one client session of a packet protocol over a Transport: send opens it with a header
 * packet, deriveKey parses each incoming datagram and dispatches on its packet id, and close ends
 * it. An id 2 challenge is answered with a SHA-256 digest, and the first id 0 after send triggers
 * a login packet and, after a re-challenge, a new subscription. Ids 2321, 2336, 2343 and 2322
 * drive receive-side call tracking: 9-byte audio chunks are held in fixed buffers until a call is
 * committed, then passed to the CallSessionController. Outgoing audio runs setCallback, then
 * writeBytes, then open, batching chunks three to a packet. sendSubscription spaces its follow-up
 * packets on a scheduler, tagging each with a generation counter, and pending-call and held-frame
 * state is guarded by stateLock.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;
import kotlin.collections.EmptyList;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class RewindReceiver implements SessionHandler, RadioCallbacks {

    // === Fields ===

    // Filler frame used to pad an incomplete voice packet.
    public static final byte[] HEADER = EnumSetHolder.encode(Buffer.V1);

    /**
     * Every outgoing packet, both session-level and call-level, goes through this transport.
     */
    public final Transport transport;
    /**
     * markStart runs when a session header is sent, and markEnd on call packets while logged in.
     * stopAndRecord runs on id 0, and its snapshot feeds the onCallInfo statistics.
     */
    public final LatencyTracker rateTracker;
    /**
     * Called by send to build a fresh scheduler when close has shut the current one down.
     */
    public final Task executorFactory;

    public volatile CallSessionController callback;
    public RadioAppQuery sink;
    public volatile String name = "";
    public volatile Credentials session;
    /**
     * Numbers session-level packets, which are wrapped with flag 0. send resets it to 0, so the
     * header it sends carries 0, because getAndUpdate returns the value before the step.
     */
    public final AtomicInteger requestSeq = new AtomicInteger(0);
    /**
     * Numbers call-level packets (headers, audio, end markers), which are wrapped with flag 1.
     * send also resets it.
     */
    public final AtomicInteger commandSeq = new AtomicInteger(0);
    /**
     * Set when the first id 0 after send arrives with no re-challenge pending. It enables markEnd
     * timing and changes how close and failure packets are reported.
     */
    public volatile boolean loggedIn;
    /**
     * Set by the first id 0 after send. It is cleared by a challenge, a close, a failure or reset.
     * While false, subscription changes only cancel scheduled tasks instead of sending.
     */
    public volatile boolean started;
    /**
     * Set when a challenge arrives on a started session, so that the next id 0 calls resubscribe
     * instead of announcing a login.
     */
    public volatile boolean resumeAfterStart;
    /**
     * Set by a failure packet after login. It stops id 0 from starting the session again until
     * send clears it.
     */
    public volatile boolean failed;
    /**
     * Subscription choice: forcedTag overrides everything; otherwise the first entry of
     * pendingTags wins, then preferredTag.
     */
    public volatile Integer preferredTag;
    public volatile List pendingTags = EmptyList.INSTANCE;
    public volatile Integer forcedTag;
    /**
     * True from setCallback until open or close. It gates writeBytes, and while it is true
     * incoming call headers and headerless voice are ignored.
     */
    public volatile boolean sessionOpen;
    /**
     * Incoming call whose frames are being held before it is committed; null when no call is
     * pending.
     */
    public volatile CallInfo pendingGroup;
    /**
     * Committed incoming call whose audio is being delivered; it is meaningful only while playing
     * is true.
     */
    public CallInfo activeGroup;
    public volatile boolean playing;
    /**
     * Number of 9-byte chunks currently in pendingBuffer, from 0 to 2 between writeBytes calls.
     */
    public int pendingChunks;
    /**
     * True from commitGroup until the frames held before the commit are flushed or dropped.
     * holdStartTime marks when that began.
     */
    public boolean holding;
    public long holdStartTime;
    /**
     * -1 means no voice packet has been accepted in the current segment, so the next one starts
     * the frame timeline at 0.
     */
    public int lastSequence = -1;
    /**
     * Frame position just past the last accepted voice packet. Incoming chunks are timestamped
     * relative to it.
     */
    public int segmentOffset;
    public int frameCount;
    public int lostFrames;
    public int lateFrames;
    public int duplicateFrames;
    /**
     * Three 9-byte chunk slots that make up one outgoing audio packet.
     */
    public final byte[] pendingBuffer = new byte[27];
    public volatile ScheduledExecutorService scheduler = ExecutorFactory.newScheduledExecutor("rewind-subscription");
    /**
     * Futures created by schedule; cancelScheduled and reset cancel them without interrupting and
     * then empty the list.
     */
    public final CopyOnWriteArrayList scheduledTasks = new CopyOnWriteArrayList<>();
    /**
     * Incremented by cancelScheduled, and the new value is passed with each action scheduled
     * afterwards.
     */
    public final AtomicInteger generation = new AtomicInteger(0);
    public volatile ScheduledFuture rewindTimer;
    /**
     * Guards pendingGroup and the held arrays and counts, which the receive path and other callers
     * touch.
     */
    public final Object stateLock = new Object();
    /**
     * Size fields of up to 8 recent packets with ids 2321, 2343 or 2344. Voice loss counting
     * subtracts them from a sequence gap. Entries beyond 8 are not stored.
     */
    public final int[] recentStamps = new int[8];
    public int recentCount;
    public long lastPacketTime;
    /**
     * Call headers and headerless voice received within 1000 ms of this time are ignored.
     */
    public volatile long startTime;
    /**
     * Set when a private call to another user is seen. Voice is then suppressed until a call
     * header, a call end or a silence over one second clears it.
     */
    public boolean gapPending;
    public volatile int matchCount;
    /**
     * heldStartCount counts held packets whose chunks contain the signature SignatureMatcher looks
     * for. One commit rule needs at least 2 of them.
     */
    public int heldCount;
    public int heldStartCount;
    /**
     * Holds up to 92 frames. Each spare pair is swapped in by flushHeld so that held frames can be
     * delivered outside the lock.
     */
    public int[] heldTimestamps = new int[92];
    public byte[][] heldPayloads = new byte[92][];
    public int[] spareTimestamps = new int[92];
    public byte[][] sparePayloads = new byte[92][];
    /**
     * Call that was playing when a stats reset stopped playback. The next headerless voice
     * rebuilds its pending call from it.
     */
    public CallInfo pendingCandidate;
    /**
     * Call rebuilt from pendingCandidate. A later 2343 header may replace its addresses while it
     * is still pending or active.
     */
    public CallInfo pendingReplacement;
    /**
     * Active call for which onBitrateRequest has already been sent, so the request is made once
     * per call.
     */
    public CallInfo fallbackGroup;
    /**
     * Last list and time used by sendTagsIfChanged to skip resending an unchanged list within 1500
     * ms.
     */
    public volatile List lastTagList;
    public volatile long lastSendTime;
    /**
     * Set by send, so that the next parsed packet clears the receive-side call state on the
     * receiving thread.
     */
    public volatile boolean resetPending;
    /**
     * Set after a challenge is answered before login. A close that arrives in this state is
     * reported as a refused login.
     */
    public volatile boolean authPending;
    /**
     * Last id 256 text and when it arrived. A close uses it only if it is under 5000 ms old.
     */
    public String serverText;
    public long serverTextTime;
    /**
     * Set by clear(). The next parsed packet reports receive counters and stops any playing call.
     */
    public volatile boolean statsRequested;

    public RewindReceiver(Transport transport) {
        // The scheduler field initializer already created the first scheduler. factory only
        // replaces it after close.
        ElapsedClock clock = new ElapsedClock((byte) 6);
        SchedulerFactory factory = new SchedulerFactory((byte) 5);
        this.transport = transport;
        this.executorFactory = factory;
        this.rateTracker = new LatencyTracker(clock);
    }

    // === Public API ===

    @Override
    public byte[] encode(Credentials s) {
        return null;
    }

    @Override
    public void send(ServerInfo address, Credentials session) {
        // Resets the per-session flags and counters before the header goes out, so replies to it
        // see a fresh session.
        this.session = session;
        this.started = false;
        this.resumeAfterStart = false;
        this.loggedIn = false;
        this.failed = false;
        this.authPending = false;
        // Drops any pending call and held frames without counting them as a transmit drop.
        discardHeld(false);
        this.resetPending = true;
        this.requestSeq.set(0);
        this.commandSeq.set(0);
        this.matchCount = 0;
        this.playing = false;
        this.sessionOpen = false;
        // Restarts the one-second window during which incoming calls are ignored.
        this.startTime = SystemClock.elapsedRealtime();
        this.rateTracker.reset();
        if (this.scheduler.isShutdown()) {
            this.scheduler = (ScheduledExecutorService) this.executorFactory.call();
        }
        int userId = session.dmrId;
        // Built with request sequence 0 because the counter was just reset.
        byte[] sessionPacket = RadioHelpers.buildUnifiedHeader(nextRequestSeq(), userId);
        this.rateTracker.markStart();
        this.transport.send(sessionPacket);
    }

    @Override
    public byte[] getKey() {
        return null;
    }

    @Override
    public void setKey(byte[] data) {
        // Forwards the whole array, and writeBytes then keeps at most its first 9 bytes as one
        // chunk.
        writeBytes(data.length, data);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void onMessage(String name) {
        this.name = name;
    }

    @Override
    public int size() {
        return 5000;
    }

    @Override
    public Buffer getBuffer() {
        return Buffer.V1;
    }

    @Override
    public Buffer getPendingBuffer() {
        return getBuffer();
    }

    @Override
    public boolean isListenOnly() {
        return false;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void writeBytes(int length, byte[] data) {
        // Without an open transmission from setCallback, chunks are dropped.
        if (!this.sessionOpen) return;
        // Each call fills one 9-byte slot. For example, the third call writes offsets 18 to 26,
        // sends the 27-byte buffer as id 2336 and resets the slot count.
        int copyLen = length > 9 ? 9 : length;
        System.arraycopy(data, 0, this.pendingBuffer, this.pendingChunks * 9, copyLen);
        this.pendingChunks++;

        if (this.pendingChunks >= 3) {
            this.transport.send(RadioHelpers.wrapPacket(2336, this.pendingBuffer, 1, nextCommandSeq()));
            this.pendingChunks = 0;
        }
    }

    @Override
    public void open() {
        // Does nothing unless a transmission is open, so repeated calls send no extra end packets.
        if (!this.sessionOpen) return;
        this.sessionOpen = false;
        // A partial batch is padded with HEADER. For example, one queued chunk gets HEADER copies
        // in slots 1 and 2 before it is sent.
        if (this.pendingChunks > 0) {
            while (this.pendingChunks < 3) {
                System.arraycopy(HEADER, 0, this.pendingBuffer, this.pendingChunks * 9, 9);
                this.pendingChunks++;
            }
            this.transport.send(RadioHelpers.wrapPacket(2336, this.pendingBuffer, 1, nextCommandSeq()));
            this.pendingChunks = 0;
        }
        // Three end packets, each with its own command sequence.
        for (int i = 0; i < 3; i++) {
            this.transport.send(RadioHelpers.wrapPacket(2322, new byte[0], 1, nextCommandSeq()));
        }
    }

    @Override
    public void reset() {
        // Cancels scheduled subscription work and clears the choice of subscription, but keeps the
        // scheduler and session, unlike close.
        for (Object task : this.scheduledTasks) {
            ((ScheduledFuture) task).cancel(false);
        }
        this.scheduledTasks.clear();
        Future timer = this.rewindTimer;
        if (timer != null) {
            timer.cancel(false);
        }
        this.rewindTimer = null;
        this.started = false;
        this.preferredTag = null;
        this.pendingTags = EmptyList.INSTANCE;
        this.forcedTag = null;
        discardHeld(false);
    }

    @Override
    public void close() {
        // reset runs first so that no scheduled subscription packet follows the close packet.
        reset();
        // An open transmission is ended with its padding and end packets before the session close.
        if (this.sessionOpen) {
            open();
        }
        // shutdownNow stops later scheduling; send replaces the scheduler and resubscribe then
        // returns at once.
        this.scheduler.shutdownNow();
        // Close packet, sent with a request sequence and flag 0.
        this.transport.send(RadioHelpers.wrapPacket(1, new byte[0], 0, nextRequestSeq()));
        this.started = false;
        this.playing = false;
        this.sessionOpen = false;
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }

    @Override
    public Long getTimestampOrNull() {
        // Passes loggedIn to the tracker together with its time since markEnd.
        return this.rateTracker.timeSinceEndIf(this.loggedIn);
    }

    @Override
    public Task getStatus() {
        return this.sink;
    }

    @Override
    public int getCount() {
        return 9;
    }

    @Override
    public void setEntries(ArrayList channels) {
        // The first channel becomes both the preferred tag and the active tag passed to
        // sendSubscription. The list itself is stored without copying.
        this.pendingTags = channels;
        this.preferredTag = (Integer) ListUtils.firstOrNull(channels);
        this.forcedTag = null;
        Integer activeTag = (Integer) ListUtils.firstOrNull(channels);
        // Before the session has started, nothing is sent. Pending tasks are cancelled, and the
        // controller gets onRelease if the list had a first entry.
        if (!this.started) {
            cancelScheduled();
            if (activeTag != null) {
                CallSessionController controller = this.callback;
                if (controller != null) controller.onRelease();
            }
        } else {
            sendSubscription(activeTag, true);
        }
    }

    @Override
    public void setPriority(int max) {
        // Clears the tag list and sets forcedTag. sendSubscription then sends only the session's
        // own id; for example, with dmrId 1234 the list is [1234].
        this.preferredTag = null;
        this.pendingTags = EmptyList.INSTANCE;
        this.forcedTag = max;
        if (!this.started) {
            cancelScheduled();
        } else {
            sendSubscription(null, true);
        }
    }

    @Override
    public void clear() {
        // Read and cleared at the start of the next parsed packet in deriveKey.
        this.statsRequested = true;
    }

    @Override
    public void setListener(RadioAppQuery listener) {
        this.sink = listener;
    }

    @Override
    public void setConfig(CallSessionController config) {
        this.callback = config;
    }

    @Override
    public void setCallback(CallInfo call) {
        // Counts held frames of an already committed call as a transmit drop, then ends that call
        // so outgoing audio does not overlap it.
        discardHeld(true);
        if (this.playing) {
            endCurrentGroup(SystemClock.elapsedRealtime() - this.lastPacketTime, false);
        }
        // From here, writeBytes accepts chunks and incoming call starts are ignored.
        this.sessionOpen = true;
        this.pendingChunks = 0;
        // Three header packets, each with a fresh command sequence. The link-control type is 3 for
        // a private call and 0 otherwise, and is encoded into a 12-byte buffer.
        for (int i = 0; i < 3; i++) {
            int seq = nextCommandSeq();
            byte[] address = new byte[12];
            int type = call.callType != ContactType.PRIVATE ? 0 : 3;
            PayloadEncoder.encode(new DmrLinkControl(type, call.sourceId, call.targetId), PayloadEncoder.DEFAULT_FORMAT, address);
            this.transport.send(RadioHelpers.wrapPacket(2321, address, 1, seq));
        }
        // Extra link-control payloads are sent as id 2343. A payload that is not 9 bytes is
        // reported and stops the rest from being sent.
        ArrayList payloads = CollectionsUtil.linkControlPayloads(this);
        int size = payloads.size();
        for (int i = 0; i < size; i++) {
            byte[] dcodPayload = (byte[]) payloads.get(i);
            int seq = nextCommandSeq();
            if (dcodPayload.length != 9) {
                Errors.report("LC payload must be 9 bytes");
                break;
            }
            this.transport.send(RadioHelpers.wrapPacket(2343, dcodPayload, 1, seq));
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void setVersion(int tag) {
        // Subscribes to a single tag. Before start, onRelease is called whenever a controller is
        // set.
        this.preferredTag = tag;
        this.pendingTags = EmptyList.INSTANCE;
        this.forcedTag = null;
        if (!this.started) {
            cancelScheduled();
            CallSessionController controller = this.callback;
            if (controller != null) controller.onRelease();
        } else {
            sendSubscription(tag, true);
        }
    }

    @Override
    public void deriveKey(int length, byte[] data) throws NoSuchAlgorithmException {
        // Frame layout: magic at the start, id at offset 8, a little-endian 32-bit value at 12
        // that is kept as size, and the payload length at 16. The payload follows the 18-byte
        // header.
        RewindPacket packet = null;
        if (length >= 18) {
            boolean magicMatches = true;
            int magicLength = RewindPacket.magic.length;
            for (int i = 0; i < magicLength; i++) {
                if (data[i] != RewindPacket.magic[i]) {
                    magicMatches = false;
                    break;
                }
            }
            if (magicMatches) {
                int id = RadioHelpers.readUnsignedShort(8, data);
                RadioHelpers.readUnsignedShort(10, data);
                int size = data[12] & 0xff | (data[13] & 0xff) << 8 | (data[14] & 0xff) << 16 | (data[15] & 0xff) << 24;
                int length0 = RadioHelpers.readUnsignedShort(16, data);
                // The payload must fit in the received bytes; for example, a payload length of 27
                // needs at least 45 bytes. Short, mismatched or truncated frames are dropped
                // silently.
                if (length >= length0 + 18) {
                    byte[] rest = new byte[length0];
                    if (length0 > 0) {
                        System.arraycopy(data, 18, rest, 0, length0);
                    }
                    packet = new RewindPacket(id, rest, size);
                }
            }
        }
        if (packet == null) return;

        // First packet after send: clears the receive-side call state here on the receiving
        // thread. Held frames were already discarded by send.
        if (this.resetPending) {
            this.resetPending = false;
            this.gapPending = false;
            this.statsRequested = false;
            this.pendingCandidate = null;
            this.pendingReplacement = null;
            this.playing = false;
            this.activeGroup = null;
            this.holding = false;
            this.matchCount = 0;
            this.lastSequence = -1;
            this.segmentOffset = 0;
            this.serverText = null;
        }

        // Reports the receive counters. A playing call is parked in pendingCandidate and playback
        // stops, so headerless voice that follows restarts it as a pending call.
        if (this.statsRequested) {
            this.statsRequested = false;
            CallInfo active = this.activeGroup;
            Integer targetId = null;
            if (active != null && active.callType == ContactType.GROUP) {
                targetId = active.targetId;
            }
            DiagReporter.reportEvent("rewind_rx_reset", new Pair2[]{new Pair2("tg", targetId), new Pair2("frames", this.segmentOffset), new Pair2("packets", this.frameCount), new Pair2("active", this.playing)});
            if (this.playing) {
                this.pendingCandidate = this.activeGroup;
                this.playing = false;
                this.activeGroup = null;
                this.matchCount = 0;
                this.lastSequence = -1;
                this.segmentOffset = 0;
            }
        }

        int packetId = packet.id;
        // These size values are recorded so that handleVoicePacket can avoid counting them as lost
        // voice sequence numbers.
        if (packetId == 2321 || packetId == 2343 || packetId == 2344) {
            int size = packet.size;
            int count = this.recentCount;
            if (count < 8) {
                int[] iArr = this.recentStamps;
                this.recentCount = count + 1;
                iArr[count] = size;
            }
        }

        // While logged in, any call-level packet updates the tracker's end time.
        if (this.loggedIn) {
            int pktId = packet.id;
            if (pktId == 2321 || pktId == 2322 || pktId == 2336 || pktId == 2343 || pktId == 2344) {
                this.rateTracker.markEnd();
            }
        }

        int id2 = packet.id;
        // Each id 0 is recorded by the tracker. The first one after send, unless a failure was
        // seen, sends the 2304 packet with a little-endian 1. After a re-challenge it
        // resubscribes; otherwise it completes login.
        if (id2 == 0) {
            this.rateTracker.stopAndRecord(true);
            if (!this.started) {
                if (this.failed) return;
                this.started = true;
                int seq = nextRequestSeq();
                byte[] loginData = new byte[4];
                ByteBuffer.wrap(loginData).order(ByteOrder.LITTLE_ENDIAN).putInt(1);
                this.transport.send(RadioHelpers.wrapPacket(2304, loginData, 0, seq));
                if (this.resumeAfterStart) {
                    this.resumeAfterStart = false;
                    resubscribe(true);
                } else {
                    this.loggedIn = true;
                    this.authPending = false;
                    CallSessionController controller = this.callback;
                    if (controller != null) controller.onLoginClosed();
                }
            }
            CallSessionController controller = this.callback;
            if (controller == null) return;
            // Loss comes from the receive counters when any frames were counted. For example, 95
            // frames and 5 lost give 5% loss and a quality of 95; otherwise the tracker's own loss
            // figure is used.
            LatencySnapshot snapshot = this.rateTracker.snapshot(Buffer.V1);
            int frames = this.frameCount;
            int lost = this.lostFrames;
            int totalFrames = frames + lost;
            float lossPercent = totalFrames > 0 ? (float) lost / totalFrames * 100.0f : snapshot.packetLossPercent;
            controller.onCallInfo(LatencySnapshot.copy(snapshot, lossPercent, (int) RadioUtils.coerceInFloat(100.0f - lossPercent, 0.0f, 100.0f), 0, 0, 0, 0, frames, lost, this.lateFrames, this.duplicateFrames, 0, 50151));
        } else if (id2 == 1) {
            // Close from the server: receive and transmit state is stopped locally before the
            // cause is reported.
            Logger.log('W', "UR-PROTO", "Rewind server CLOSE received");
            this.started = false;
            this.playing = false;
            this.sessionOpen = false;

            String serverMessage = this.serverText;
            // Server text older than 5000 ms is treated as unrelated to this close.
            if (serverMessage == null || SystemClock.elapsedRealtime() - this.serverTextTime > 5000L) {
                serverMessage = null;
            }
            this.serverText = null;

            // A close while a challenge answer is outstanding before login counts as a refused
            // login, and the text, possibly null, goes to onSessionMessage.
            if (this.authPending && !this.loggedIn) {
                this.authPending = false;
                Logger.log('W', "UR-PROTO", "Rewind login refused by CLOSE: %s", new Object[]{serverMessage == null ? "no server text" : serverMessage});
                CallSessionController controller = this.callback;
                if (controller != null) controller.onSessionMessage(serverMessage);
            } else {
                CallSessionController controller = this.callback;
                // A close carrying server text is raised as a ServerError event and stops the
                // reconnect policy. Without text, the controller is asked to reconnect.
                if (serverMessage != null) {
                    if (controller != null) {
                        RadioEventHandler noticeSink = controller.session.eventHandler;
                        if (noticeSink != null) {
                            noticeSink.onEvent(new ServerError(serverMessage));
                        }
                        controller.session.reconnectPolicy.stopped.set(true);
                    }
                } else if (controller != null) {
                    controller.onReconnect();
                }
            }
        } else if (id2 == 2) {
            // A challenge on a started session leads to a new login. The next id 0 then
            // resubscribes instead of announcing login again.
            if (this.started) {
                this.resumeAfterStart = true;
                this.started = false;
            }
            Credentials credentials = this.session;
            String password;
            // Missing credentials or a missing password are hashed as an empty string.
            if (credentials == null || (password = credentials.password) == null) {
                password = "";
            }
            byte[] challenge = packet.data;
            // The response is SHA-256 over the challenge bytes followed by the UTF-8 password,
            // sent as id 3.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(challenge);
            byte[] passwordBytes = password.getBytes(Charsets.UTF_8);
            md.update(passwordBytes);
            byte[] digest = md.digest();
            this.transport.send(RadioHelpers.wrapPacket(3, digest, 0, nextRequestSeq()));
            if (!this.loggedIn) {
                this.authPending = true;
            }
        } else if (id2 == 256) {
            String deviceMessage = RadioHelpers.decodeAsciiString(packet.data);
            // Payloads that cannot be decoded are ignored. Otherwise the text is kept with its
            // arrival time for a following close, and forwarded to the controller.
            if (deviceMessage == null) return;
            this.serverText = deviceMessage;
            this.serverTextTime = SystemClock.elapsedRealtime();
            CallSessionController controller = this.callback;
            if (controller == null) return;
            controller.onRemoteMessage(deviceMessage);
        } else if (id2 == 2336) {
            handleVoicePacket(packet);
        } else if (id2 == 2343) {
            // A link-control header may supply the caller of a call that started without one.
            CallInfo active = this.activeGroup;
            // retcon is the rebuilt call only while it is still the active call when playing, or
            // still the pending call when not.
            CallInfo retcon = this.pendingReplacement;
            if (retcon == null || (this.playing ? retcon != active : retcon != this.pendingGroup)) {
                retcon = null;
            }
            CallInfo waiting;
            // backgroundRetcon: a pending call with an unknown source. The local pendingGroup
            // flag: an active call with an unknown source whose lookup has not been requested yet.
            boolean backgroundRetcon = !this.playing && (waiting = this.pendingGroup) != null && waiting.sourceId == 0;
            boolean pendingGroup = this.playing && active != null && active.sourceId == 0 && this.fallbackGroup != active;

            if (retcon == null && !backgroundRetcon && !pendingGroup) return;
            byte[] lcData = packet.data;
            if (lcData.length == 0) return;
            // Only types 0 and 3 are accepted, the same values setCallback encodes for group and
            // private calls.
            int klv = lcData[0] & 0x3f;
            if (klv != 0 && klv != 3) return;

            CallInfo recovered = RadioHelpers.parseRadioAddress(packet.data);
            if (recovered == null || recovered.sourceId <= 0) return;

            if (retcon != null) {
                this.pendingReplacement = null;
                // The addresses are replaced only when the header disagrees with the rebuilt call.
                // A pending call is swapped only if no other call took its place meanwhile.
                if (recovered.sourceId != retcon.sourceId || recovered.targetId != retcon.targetId) {
                    CallInfo pendingGroup2 = CallInfo.copy(retcon, recovered.sourceId, recovered.targetId,
                        recovered.callType, null, 24);
                    if (!this.playing) {
                        synchronized (this.stateLock) {
                            if (this.pendingGroup == retcon) this.pendingGroup = pendingGroup2;
                        }
                        return;
                    }
                    // A playing call is ended and restarted under the corrected addresses. Its
                    // held frames are settled by endCurrentGroup, and the new call is committed at
                    // once with a fresh timeline.
                    endCurrentGroup(SystemClock.elapsedRealtime() - this.lastPacketTime, false);
                    this.lastSequence = -1;
                    this.segmentOffset = 0;
                    synchronized (this.stateLock) {
                        this.pendingGroup = pendingGroup2;
                        clearHeld();
                    }
                    commitGroup();
                }
            } else if (!pendingGroup) {
                synchronized (this.stateLock) {
                    CallInfo waitingGroup = this.pendingGroup;
                    if (waitingGroup != null && waitingGroup.sourceId == 0) {
                        // Fills in only the source of a pending call that still has none.
                        this.pendingGroup = CallInfo.copy(waitingGroup, recovered.sourceId, 0, null, null, 30);
                    }
                }
            } else {
                // An active call only triggers a source lookup through onBitrateRequest, once per
                // call.
                this.fallbackGroup = active;
                CallSessionController controller = this.callback;
                if (controller != null) controller.onBitrateRequest(recovered.sourceId);
            }
        } else if (id2 == 2345) {
            String failureText = RadioHelpers.decodeAsciiString(packet.data);
            // A failure after login marks the session failed so that later id 0 packets do not
            // restart it, then asks for a reconnect. Before login it is reported as an
            // authentication failure.
            this.started = false;
            if (this.loggedIn) {
                Logger.log('W', "UR-PROTO", "Rewind session failed: %s",
                    new Object[]{failureText != null ? failureText : "no server text"});
                this.failed = true;
                CallSessionController controller = this.callback;
                if (controller != null) controller.onReconnect();
            } else {
                Logger.log('W', "UR-PROTO", "Rewind auth failed: %s",
                    new Object[]{failureText != null ? failureText : "no server text"});
                CallSessionController controller = this.callback;
                if (controller != null) controller.onSessionMessage(failureText);
            }
        } else if (id2 == 2321) {
            long now = SystemClock.elapsedRealtime();
            // Call headers are ignored in the first second after send and while transmitting.
            if (now - this.startTime < 1000 || this.sessionOpen) return;

            CallInfo call = RadioHelpers.parseRadioAddress(packet.data);
            if (call == null) return;

            // Private calls addressed to someone else are ignored.
            if (call.callType == ContactType.PRIVATE) {
                Credentials credentials = this.session;
                if (credentials == null || call.targetId != credentials.dmrId) {
                    // While nothing plays, another user's private call sets gapPending. Each such
                    // header refreshes the packet time so the one-second silence check does not
                    // clear it.
                    if (!this.playing && !this.gapPending) this.gapPending = true;
                    if (this.gapPending) {
                        this.lastPacketTime = now;
                    }
                    return;
                }
            }

            this.gapPending = false;
            this.pendingCandidate = null;
            // More than 1000 ms since the last packet means this header starts a new stream, even
            // if its addresses match.
            boolean streamExceeded = now - this.lastPacketTime > 1000;
            if (this.playing) {
                CallInfo activeCall = this.activeGroup;
                boolean sameSequence = !streamExceeded && activeCall != null && call.sourceId == activeCall.sourceId && call.targetId == activeCall.targetId;
                // A repeated header for the playing call only refreshes the packet time. A
                // different call, or the same one after a gap, ends the current call first.
                if (sameSequence) {
                    this.lastPacketTime = now;
                    return;
                }
                endCurrentGroup(now - this.lastPacketTime, streamExceeded);
            }

            this.matchCount++;
            if (this.matchCount >= 1 && !this.playing) {
                synchronized (this.stateLock) {
                    CallInfo waiting = this.pendingGroup;
                    // A header from the pending call's source, with no gap, keeps the frames
                    // already held.
                    if (waiting != null && call.sourceId == waiting.sourceId && !streamExceeded) {
                        this.lastPacketTime = now;
                        return;
                    }
                    // A new pending call replaces the old one and drops its held frames uncounted,
                    // then restarts the frame timeline and counters.
                    this.pendingGroup = call;
                    clearHeld();
                }
                this.lastPacketTime = now;
                this.lastSequence = -1;
                this.segmentOffset = 0;
                this.frameCount = 0;
                this.lostFrames = 0;
                this.lateFrames = 0;
                this.duplicateFrames = 0;
            }
        } else if (id2 == 2322) {
            this.gapPending = false;
            this.pendingCandidate = null;
            // An end marker for a call that was never committed discards its held frames without
            // counting them.
            if (this.pendingGroup != null && !this.playing) {
                discardHeld(false);
                return;
            }
            if (this.playing) {
                CallInfo endCall = this.activeGroup;
                this.playing = false;
                this.matchCount = 0;
                this.activeGroup = null;
                // For a playing call, held frames are flushed or dropped by dropHeldAtEnd before
                // the controller hears onCallEnded.
                if (this.holding) {
                    dropHeldAtEnd(endCall);
                }
                CallSessionController controller = this.callback;
                if (controller != null) controller.onCallEnded();
            }
        }
    }

    @Override
    public byte[] getSalt() {
        Credentials credentials = this.session;
        // Builds the same header as send, with id 0 when there is no session, but resets no
        // session state.
        int userId = credentials != null ? credentials.dmrId : 0;
        this.rateTracker.markStartAndCount();
        return RadioHelpers.buildUnifiedHeader(nextRequestSeq(), userId);
    }

    // === Internal ===

    public final void handleVoicePacket(RewindPacket packet) {
        // Packets under 9 bytes are ignored. Bytes beyond the last whole 9-byte chunk are not
        // delivered.
        if (packet.data.length < 9) return;
        long now = SystemClock.elapsedRealtime();

        // A silence of more than a second ends the current or pending call.
        if (now - this.lastPacketTime > 1000) {
            this.gapPending = false;
            this.pendingCandidate = null;
            // After a gap, a playing call ends as a stream gap, so its held frames are dropped and
            // counted. A pending call is discarded.
            if (this.playing) endCurrentGroup(now - this.lastPacketTime, true);
            else if (this.pendingGroup != null) discardHeld(false);
        }
        if (this.gapPending && !this.playing) {
            this.lastPacketTime = now;
            return;
        }

        if (!this.playing && this.pendingGroup == null) {
            // Voice with no pending or active call starts a headerless pending call, unless it
            // comes within the first second or during a transmission.
            if (now - this.startTime < 1000 || this.sessionOpen) return;
            CallInfo candidate = this.pendingCandidate;
            CallInfo call = (candidate != null
                ? CallInfo.copy(candidate, 0, 0, null, null, 31)
                : new CallInfo(0, 0, ContactType.GROUP, null, false, 24));

            // A rebuilt call with a nonzero source is remembered so that a later 2343 header can
            // correct it.
            this.pendingReplacement = (this.pendingCandidate != null && call.sourceId != 0) ? call : null;
            this.pendingCandidate = null;
            synchronized (this.stateLock) {
                this.pendingGroup = call;
                clearHeld();
            }
            this.lastSequence = -1;
            this.segmentOffset = 0;
            this.frameCount = 0;
            this.lostFrames = 0;
            this.lateFrames = 0;
            this.duplicateFrames = 0;
        }
        this.lastPacketTime = now;

        // Handle out-of-order, lost & duplicated frames.
        int chunks = packet.data.length / 9;
        int batch = packet.size;
        int lastSequence = this.lastSequence;
        int elapsed;
        if (lastSequence < 0) {
            this.segmentOffset = chunks;
            this.lastSequence = batch;
            this.frameCount++;
            elapsed = 0;
        } else {
            // Sequence numbers wrap at 100 and delta is folded into -50..50. For example, last 98
            // and batch 2 give raw -96, then delta 4.
            int rawDelta = batch - lastSequence;
            int delta = rawDelta > 50 ? rawDelta - 100 : rawDelta;
            if (delta < -50) delta += 100;
            if (delta == 0) {
                this.duplicateFrames++;
                return;
            }
            if (delta > 1) {
                // With last 98 and batch 2, span is 4. Recorded sizes 99, 0 or 1 each lower delta
                // by one, so a recorded 99 leaves delta 3 and 2 lost frames.
                int span = Math.floorMod(rawDelta, 100);
                int count = this.recentCount;
                int hits = 0;
                for (int i = 0; i < count; i++) {
                    int offset = Math.floorMod(this.recentStamps[i] - lastSequence, 100);
                    if (offset >= 1 && offset < span) hits++;
                }
                this.recentCount = 0;
                delta -= hits;
            }
            this.frameCount++;
            // Late packets are counted and still delivered at earlier positions, but do not move
            // lastSequence or segmentOffset.
            if (delta < 0) this.lateFrames++;
            else if (delta > 1) this.lostFrames += (delta - 1);

            // Chunk timestamp base. For example, with 3 chunks and offset 6, delta 1 gives 6,
            // delta 3 gives 12 with a 6-frame hole, and delta -1 gives 0.
            elapsed = ((delta - 1) * chunks) + this.segmentOffset;
            if (delta > 0) {
                this.segmentOffset = elapsed + chunks;
                this.lastSequence = batch;
            }
        }
        // Recorded sizes count only for the gap before the next voice packet.
        this.recentCount = 0;

        // Decide what happens to the frames held since the call was committed.
        boolean keepHolding;
        decide:
        {
            // Runs only on the first packets after a commit. Frames are flushed when the
            // controller has no active call to compare or reports this call as current. Otherwise
            // they wait up to 300 ms while 92 slots suffice, then are dropped.
            if (this.playing && this.holding) {
                CallSessionController controller = this.callback;
                CallInfo active = this.activeGroup;
                boolean isFlushable = controller == null || active == null || controller.isCurrentCall(active);
                long elapsedHold = SystemClock.elapsedRealtime() - this.holdStartTime;
                int droppedCount;
                synchronized (this.stateLock) {
                    int held = this.heldCount;
                    if (held != 0) {
                        OverflowAction action = isFlushable
                            ? OverflowAction.FLUSH
                            : (elapsedHold < 300 && held + chunks <= 92)
                                ? OverflowAction.HOLD
                                : OverflowAction.DROP;
                        int ordinal = action.ordinal();
                        // Ordinal 0 keeps holding, so this packet's chunks are queued behind the
                        // held ones. Ordinal 1 flushes them and ordinal 2 drops them, counting the
                        // drop.
                        if (ordinal == 0) {
                            keepHolding = true;
                            break decide;
                        }
                        if (ordinal == 1) {
                            droppedCount = 0;
                        } else if (ordinal == 2) {
                            droppedCount = this.heldCount;
                            clearHeld();
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        droppedCount = 0;
                    }
                }
                this.holding = false;
                if (droppedCount == 0) {
                    flushHeld();
                } else {
                    Logger.log('W', "UR-PROTO", "Rewind RX dropped %d held frames: no jitter buffer %dms after commit",
                        new Object[]{droppedCount, elapsedHold});
                    countDrop(DropReason.REWIND_HELD_DROP_NO_BUFFER, droppedCount);
                }
            }
            keepHolding = false;
        }

        // Only packets of a pending call are checked for the header signature.
        boolean hasHeader = this.pendingGroup != null && SignatureMatcher.containsSignature(chunks, packet.data);

        DeviceComponent decoder = null;
        CallSessionController decoderSource;
        if (this.pendingGroup != null && (decoderSource = this.callback) != null) {
            // The controller's decoder type matters only for the commit rule while a call is
            // pending; SOFTWARE is the default.
            decoder = decoderSource.getDecoderType();
        }
        if (decoder == null) {
            decoder = DeviceComponent.SOFTWARE;
        }

        for (int i2 = 0; i2 < chunks; i2++) {
            byte[] dcodPayload = Bytes.copyRange(i2 * 9, packet.data, (i2 + 1) * 9);
            if (this.playing && !keepHolding) {
                CallSessionController controller = this.callback;
                if (controller != null) controller.onAudioReceived(elapsed + i2, dcodPayload);
            } else if (keepHolding || this.pendingGroup != null) {
                boolean shouldCommit;
                synchronized (this.stateLock) {
                    int count = this.heldCount;
                    int[] timestamps = this.heldTimestamps;
                    if (count < timestamps.length) {
                        timestamps[count] = elapsed + i2;
                        this.heldPayloads[count] = dcodPayload;
                        count++;
                        this.heldCount = count;
                    }
                    if (i2 == 0 && hasHeader) this.heldStartCount++;
                    if (!keepHolding) {
                        CallInfo waiting = this.pendingGroup;
                        // A call commits at 42 held frames, or at 21 frames after 2 signature
                        // packets when the decoder is active. A private call commits on its first
                        // held frame.
                        shouldCommit = count >= 42
                            || (decoder.active && count >= 21 && this.heldStartCount >= 2)
                            || (waiting != null ? waiting.callType : null) == ContactType.PRIVATE;
                    } else {
                        shouldCommit = false;
                    }
                }
                if (shouldCommit) {
                    commitGroup();
                    // After the commit, holding is true, so the rest of this packet's chunks stay
                    // queued behind the held ones.
                    keepHolding = this.playing;
                }
            }
        }
    }

    public final int nextRequestSeq() {
        // Returns the value before CounterStep advances it.
        return this.requestSeq.getAndUpdate(new CounterStep((byte) 2));
    }

    public final int nextCommandSeq() {
        return this.commandSeq.getAndUpdate(new CounterStep((byte) 3));
    }

    public final int cancelScheduled() {
        // The incremented value is returned so that callers can tag the actions they schedule
        // next. cancel(false) lets a running task finish.
        int current = this.generation.incrementAndGet();
        CopyOnWriteArrayList tasks = this.scheduledTasks;
        for (Object task : tasks) {
            ((ScheduledFuture) task).cancel(false);
        }
        tasks.clear();
        return current;
    }

    public final void schedule(int generation, long delay, Task action) {
        ScheduledTask flusher = new ScheduledTask(this, generation, action, (byte) 5);
        ScheduledFuture future = null;
        try {
            // Scheduling on a shut-down scheduler is rejected. The action is then dropped and
            // nothing is recorded.
            future = this.scheduler.schedule(flusher, delay, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) { }

        if (future != null) this.scheduledTasks.add(future);
    }

    public final void resubscribe(boolean immediate) {
        // After close, resubscribing does nothing.
        if (this.scheduler.isShutdown()) return;
        Integer currentTag;
        if (this.forcedTag != null) {
            currentTag = null;
        } else {
            currentTag = (Integer) ListUtils.firstOrNull(this.pendingTags);
            if (currentTag == null) {
                currentTag = this.preferredTag;
            }
        }
        // Nothing is sent when no tag is known and none is forced.
        if (this.forcedTag == null && currentTag == null) return;
        // Clearing the remembered list makes sendTagsIfChanged compare against null.
        this.lastTagList = null;
        sendSubscription(currentTag, immediate);
    }

    public final void sendTagsIfChanged(List list, boolean connectionOpen) {
        long now = SystemClock.elapsedRealtime();
        // Sends the 2306 packet when forced, when the list differs from the last one sent, or when
        // at least 1500 ms have passed.
        if (connectionOpen || !RadioHelpers.safeEquals(list, this.lastTagList) || now - this.lastSendTime >= 1500) {
            this.transport.send(RadioHelpers.wrapPacket(2306, new byte[0], 0, nextRequestSeq()));
            this.lastSendTime = now;
            this.lastTagList = list;
        }
    }

    public final void sendSubscription(Integer activeTag, boolean force) {
        List channelList = EmptyList.INSTANCE;
        Credentials credentials = this.session;
        Integer currentChannel;
        if (credentials != null) {
            currentChannel = credentials.dmrId;
        } else {
            currentChannel = null;
        }
        // A forced tag leaves the list empty, so only the session's own id below is subscribed.
        if (this.forcedTag == null) {
            if (!this.pendingTags.isEmpty()) {
                channelList = this.pendingTags;
            } else {
                Integer preferred = this.preferredTag;
                if (preferred != null) {
                    channelList = StringUtils2.singletonList(preferred);
                }
            }
        }

        // The session's own id is appended when absent; for example, tags [91, 3100] with dmrId
        // 1234 become [91, 3100, 1234].
        if (currentChannel != null && !channelList.contains(currentChannel)) {
            channelList = ListUtils.plus(channelList, currentChannel);
        }

        // Cancels actions from the previous subscription and takes a new generation for those
        // scheduled below.
        int generation = cancelScheduled();
        sendTagsIfChanged(channelList, false);
        Number firstChannel = (Integer) ListUtils.firstOrNull(channelList);
        if (firstChannel != null) {
            int tag = firstChannel.intValue();
            this.transport.send(RadioHelpers.buildVersionPacket(nextRequestSeq(), tag));
        }

        int size = channelList.size();
        long delay = 10;
        // Entries after the first are sent 10 ms apart: the second at 10 ms, the third at 20 ms.
        for (int i = 1; i < size; i++) {
            int version = ((Number) channelList.get(i)).intValue();
            schedule(generation, delay, new ReadBytesTask(this, version, (byte) 0));
            delay += 10;
        }

        if (activeTag != null) {
            // With several entries, the active tag is scheduled at the same delay as the last
            // entry; with three entries that is 20 ms. Otherwise the controller is released at
            // once.
            if (channelList.size() <= 1) {
                CallSessionController controller = this.callback;
                if (controller != null) controller.onRelease();
            } else {
                schedule(generation, delay - 10L, new MicGainCommand(this, activeTag, (byte) 0));
            }
        }

        if (force) {
            // With force set, TaskDispatcher runs 500 ms later with the same list and generation.
            schedule(generation, 500L, new TaskDispatcher(this, channelList, generation, (byte) 3));
        }
        // Replaces the previous long timer with one firing 1,500,000 ms (25 minutes) after this
        // subscription.
        this.rewindTimer = ExecutorFactory.reschedule(this.scheduler, this.rewindTimer, 1500000L, new ActionTask2(this, (byte) 24)::call);
    }

    public final void commitGroup() {
        CallInfo call;
        synchronized (this.stateLock) {
            // The pending call is taken under the lock so that a concurrent replacement is not
            // lost. The method does nothing if no call is pending.
            CallInfo group = this.pendingGroup;
            if (group == null) return;
            call = group;
            this.pendingGroup = null;
        }
        // Frames held so far stay queued. The decide block in handleVoicePacket, or the end of the
        // call, later flushes or drops them.
        this.holding = true;
        this.holdStartTime = SystemClock.elapsedRealtime();
        this.playing = true;
        this.activeGroup = call;
        CallSessionController controller = this.callback;
        if (controller != null) controller.onCallSetup(call);
    }

    public final void endCurrentGroup(long duration, boolean streamExceeded) {
        // The call is captured before it is cleared so that dropHeldAtEnd can ask whether it is
        // still current.
        CallInfo activeGroup = this.activeGroup;
        this.playing = false;
        this.matchCount = 0;
        this.activeGroup = null;
        boolean callEnded = this.holding;
        if (callEnded) {
            // After a stream gap, held frames are dropped and counted; duration is used only in
            // the log.
            if (streamExceeded) {
                this.holding = false;
                int droppedCount;
                synchronized (this.stateLock) {
                    droppedCount = this.heldCount;
                    clearHeld();
                }
                if (droppedCount > 0) {
                    Logger.log('W', "UR-PROTO", "Rewind RX dropped %d held frames: %dms stream gap", new Object[]{droppedCount, duration});
                    countDrop(DropReason.REWIND_HELD_DROP_STREAM_GAP, droppedCount);
                }
            } else {
                dropHeldAtEnd(activeGroup);
            }
        }
        CallSessionController controller = this.callback;
        if (controller != null) controller.onCallEnded();
    }

    public final void dropHeldAtEnd(CallInfo activeGroup) {
        this.holding = false;
        CallSessionController controller = this.callback;
        // Held frames are flushed if the controller still treats the ended call as current;
        // otherwise they are cleared and counted as a no-buffer drop.
        if (controller != null && activeGroup != null && controller.isCurrentCall(activeGroup)) {
            flushHeld();
            return;
        }
        int dropped;
        synchronized (this.stateLock) {
            dropped = this.heldCount;
            clearHeld();
        }
        if (dropped > 0) {
            Logger.log('W', "UR-PROTO", "Rewind RX dropped %d held frames at call end: no jitter buffer", dropped);
            countDrop(DropReason.REWIND_HELD_DROP_NO_BUFFER, dropped);
        }
    }

    public final void discardHeld(boolean unsubscribe) {
        CallInfo pendingCall;
        int dropped;
        synchronized (this.stateLock) {
            pendingCall = this.pendingGroup;
            dropped = this.heldCount;
            clearHeld();
            this.pendingGroup = null;
        }
        // A drop is counted only when unsubscribe is true and no call was pending, so the frames
        // belonged to a committed call.
        if (pendingCall == null && unsubscribe && dropped > 0) {
            countDrop(DropReason.REWIND_HELD_DROP_TX, dropped);
        }
        this.matchCount = 0;
    }

    public final void flushHeld() {
        int[] temp1;
        byte[][] temp2;
        int count;
        synchronized (this.stateLock) {
            count = this.heldCount;
            if (count > 0) {
                // Swap buffers so the held frames can be delivered outside the lock.
                temp1 = this.heldTimestamps;
                temp2 = this.heldPayloads;
                this.heldTimestamps = this.spareTimestamps;
                this.heldPayloads = this.sparePayloads;
                this.spareTimestamps = temp1;
                this.sparePayloads = temp2;
                this.heldCount = 0;
            }
        }
        if (count == 0) {
            return;
        }
        // After the swap, the spare arrays hold the frames taken, so they are read from there.
        temp1 = this.spareTimestamps;
        temp2 = this.sparePayloads;
        for (int i = 0; i < count; i++) {
            byte[] payload = temp2[i];
            if (payload == null) {
                continue;
            }
            // Each slot is nulled after delivery, so the spare arrays hold no payloads when they
            // are swapped back in.
            temp2[i] = null;
            CallSessionController controller = this.callback;
            if (controller != null) controller.onAudioReceived(temp1[i], payload);
        }
    }

    public final void clearHeld() {
        // Callers hold stateLock. Only used payload slots are nulled, and timestamps are left to
        // be overwritten.
        Arrays.fill(this.heldPayloads, 0, this.heldCount, null);
        this.heldCount = 0;
        this.heldStartCount = 0;
    }

    public static void countDrop(DropReason reason, int framesDropped) {
        // Counts one event under the reason and the number of frames under
        // REWIND_HELD_DROP_CODEWORDS.
        Metrics.increment(reason, 1);
        Metrics.increment(DropReason.REWIND_HELD_DROP_CODEWORDS, framesDropped);
    }
}
