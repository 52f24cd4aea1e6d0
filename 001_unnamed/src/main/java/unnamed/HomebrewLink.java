/*
 * Runs one client session of a packet protocol whose messages are told apart by text prefixes.
 * sendWithTimestamp resets the session and sends the login packet, and deriveKey sorts each
 * received datagram by its prefix: it advances or fails the login, measures keepalive latency and
 * handles incoming voice. Talkgroup choices arrive through setVersion, setEntries and setPriority,
 * which either send an options packet or, in KERCHUNK mode, key a short transmission and schedule
 * repeating re-affiliation on one scheduler guarded by schedLock. Outgoing calls start in
 * setCallback, which sends header bursts, and end in open, which pads the last frames and sends
 * terminators. Received bursts are split into three 9-byte frames that go to the controller at
 * once, into jitterBuffer, or into pendingBursts under burstLock; embedded signalling is rebuilt
 * from them and any position report goes to the controller's GPS reporter.
 */
package unnamed;

import kotlin.text.Charsets;
import kotlin.collections.EmptyList;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.LongSupplier;

public final class HomebrewLink implements SessionHandler, RadioCallbacks {
    public final Transport transport;
    public final ChannelMode mode;
    public final boolean extendedSlots;
    /**
     * When non-null and positive, sendTalkerList keeps only this many groups from the front of the
     * list; null or zero or negative sends the whole list.
     */
    public final Integer listLimit;
    public final int pollLimit;
    public final LongSupplier clock;

    public final CallStats callStats;
    /**
     * Set by onMessage and returned unchanged by getName; starts as the empty string.
     */
    public volatile String identity = "";
    /**
     * Advanced only through nextSeq, which returns the value before the update; the update rule
     * itself lives in CounterStep.
     */
    public final AtomicInteger seqCounter = new AtomicInteger(0);

    /**
     * sendWithTimestamp moves it to LOGIN_SENT; reset, a failed login, MSTNAK and MSTCL return it
     * to IDLE; a post-login RPTNAK moves CONFIG_SENT on to LINKED.
     */
    public volatile LinkState state = LinkState.IDLE;
    /**
     * Holds the id computed in sendWithTimestamp (the DMR id, or id times 100 plus essid), which
     * is put into the ping, login, options and close packets and into every burst built here;
     * getKey returns null while it is 0.
     */
    public volatile int colorCode;
    /**
     * Together with voiceBuf, stops the same decoded position report from being sent to the GPS
     * reporter twice in a row.
     */
    public boolean gpsSent;
    /**
     * Credentials of the current session; sendUnitSync does nothing until sendWithTimestamp has
     * stored them.
     */
    public volatile Credentials callRequest;

    /**
     * Rebuild state for embedded signalling: stage counts fragments from 0 to 4, and result holds
     * the last full 9-byte LC once the checks pass.
     */
    public final DrainResult decoder = new DrainResult();

    public final byte[] voiceBuf = new byte[9];
    /**
     * Turns each packet's sequence byte into the index of the first of its three frames, so frames
     * get the numbers base, base+1 and base+2.
     */
    public final FrameCounterUnwrapper lookupCache = new FrameCounterUnwrapper(256, 4);
    /**
     * One object reused for every received datagram; deriveKey resets all its fields before
     * parsing, so nothing from the previous packet carries over.
     */
    public final HomebrewPacket parsedFrame;

    /**
     * Guards pendingBursts, heldBurstHits and the handover of jitterBuffer between holding and
     * flushing.
     */
    public final Object burstLock = new Object();
    /**
     * Filled only while no call is active but talkGroup is set, and handed to
     * HomebrewRx.flushPending once enough frames build up.
     */
    public final ArrayList pendingBursts = new ArrayList<>(); // (sequence, 9-byte frame) pairs
    /**
     * Overwritten for each of the three frames in turn, so what it holds is only current during
     * that onAudioReceived call.
     */
    public final byte[] burstOut = new byte[9];
    /**
     * setCallback fills index 0 with the flags built with 16 and slot 0, and indexes 1 to 5 with
     * the flags built with 0 and that slot number.
     */
    public final int[] slotCache = new int[6];
    /**
     * Set by setCallback to the link-control bytes followed by each alias block, and set back to
     * empty by open.
     */
    public volatile List talkerList = EmptyList.INSTANCE;
    /**
     * 55 bytes (11+9+27+8), reused for every header and terminator packet of an outgoing call, so
     * each packet is sent before the buffer is built again.
     */
    public final byte[] txBuf = new byte[11 + 9 + 27 + 8];

    /**
     * Set at the start of a transmission and read by open to build the terminator bursts; open
     * then clears it.
     */
    public volatile CallInfo txTarget;
    /**
     * Uses the same clock as callStats; a ping starts a measurement, a pong stops and records it,
     * and any accepted data packet marks its end.
     */
    public final LatencyTracker timer;
    /**
     * Counts MSTNAK replies that are swallowed during login; once it reaches 5 the next one fails
     * the login.
     */
    public volatile int authRetries;
    /**
     * Put back to 0 whenever a login starts and when an options packet is sent on a linked
     * session, before resyncer is scheduled again.
     */
    public volatile int linkStep;

    /**
     * Scheduled after the login packet and after an options packet sent while LINKED; cancelled on
     * reset and on every kind of rejection or close.
     */
    public final TimeoutTimer resyncer;
    /**
     * Room for three 9-byte frames; open fills any slots not yet written with filler frames before
     * sending it.
     */
    public final byte[] syncBuf = new byte[27];

    public volatile List groupList = EmptyList.INSTANCE;
    /**
     * The group that open re-affiliates to in KERCHUNK mode; setVersion sets it directly, and
     * setEntries sets it to the first entry.
     */
    public volatile Integer firstGroup;
    /**
     * setPriority makes it PRIVATE and the two group setters make it GROUP; open schedules no
     * re-affiliation while it is PRIVATE.
     */
    public volatile ContactType callType = ContactType.GROUP;

    public volatile byte[] lastAuthPacket;
    /**
     * Holds the last options packet sent; cleared on reset, at login and after a post-login
     * RPTNAK.
     */
    public volatile byte[] lastLinkPacket;
    /**
     * Stream value that receive handling treats as the pending group when no call is active:
     * terminators for it only clear busy, and its headers do not start a call.
     */
    public volatile int pendingTg;

    public volatile CallInfo talkGroup;
    public volatile int activeTg;
    public int frameCount;

    /**
     * close shuts it down, so sendWithTimestamp makes a new one under schedLock when it finds it
     * shut down.
     */
    public volatile ScheduledExecutorService scheduler = ExecutorFactory.newScheduledExecutor("homebrew-kerchunk");
    /**
     * Guards scheduler, reaffiliateTask and retryTask, so a cancel and a reschedule never
     * interleave with a shutdown.
     */
    public final Object schedLock = new Object();

    public volatile CallInfo pendingTarget;

    /**
     * While non-null during a call, incoming frames are held here instead of being delivered,
     * until they are flushed or dropped.
     */
    public volatile ArrayList jitterBuffer;
    /**
     * Set by clear; the next data packet consumes it, reports a diagnostics event and ends the
     * receive call.
     */
    public volatile boolean resetRequested;

    /**
     * Clock time of the last burst whose stream matched; gaps longer than 1000 ms end the call or
     * clear busy.
     */
    public volatile long lastRxMillis;
    /**
     * True from login until the first data packet, which uses it to clear all receive state once.
     */
    public volatile boolean sessionOpen;
    public int lastTg;
    /**
     * With lastTg, ignores the trailing non-header bursts of a stream for 1000 ms after it ended.
     */
    public long lastTgTime;
    /**
     * Counts queued bursts for which FrameCheck.test passes; two or more let pendingBursts flush
     * early.
     */
    public int heldBurstHits;
    public long holdStartTime;
    /**
     * True between setCallback and open; data packets received while it is set are not processed.
     */
    public volatile boolean txPending;
    /**
     * A random non-zero value chosen at the start of each transmission and passed to buildPacket
     * for every burst of it.
     */
    public volatile int txTimeSlot;
    public int txCount;
    /**
     * Data packets arriving within 500 ms of this clock time are skipped.
     */
    public long lastDataTime;
    /**
     * Number of 9-byte frames already written into syncBuf; open pads the rest and sets it back to
     * 0.
     */
    public int pendingBurstCount;
    public volatile long lastTxTime;
    public ScheduledFuture reaffiliateTask;
    public RadioAppQuery listener;
    public volatile CallSessionController callback;
    /**
     * The delayed second step of a kerchunk to a group other than 4000; cancelled whenever a new
     * kerchunk starts or on reset.
     */
    public volatile ScheduledFuture retryTask;
    /**
     * Cleared on reset, close and server rejection; while false, getSalt returns null, the
     * talkgroup setters only notify, and received voice is not handled.
     */
    public volatile boolean active;
    public volatile boolean closing;
    /**
     * Clock time before which MSTNAK during login is counted instead of failing; 0 means no such
     * time.
     */
    public volatile long authDeadline;
    public volatile boolean callActive;
    /**
     * Fixed delay of 480 000 ms, that is 8 minutes, both before the first re-affiliation run and
     * between runs.
     */
    public final int reaffiliateMs = 480000;

    public HomebrewLink(Transport transport, ChannelMode mode, boolean extendedSlots, Integer listLimit, int pollLimit) {
        // One ElapsedClock is shared by callStats, the latency timer and every clock reading here,
        // so all intervals use the same time base.
        ElapsedClock clockSource = new ElapsedClock((byte) 3);
        CallStats stats = new CallStats(clockSource);
        this.transport = transport;
        this.mode = mode;
        this.extendedSlots = extendedSlots;
        this.listLimit = listLimit;
        this.pollLimit = pollLimit;
        clock = clockSource;
        callStats = stats;
        // parsedFrame starts as NONE with an empty payload, the same values deriveKey resets it to
        // before each parse.
        HomebrewPacket frame = new HomebrewPacket();
        frame.type = HotspotMessageType.NONE;
        frame.payload = HomebrewPacket.EMPTY;
        parsedFrame = frame;
        timer = new LatencyTracker(clock);
        resyncer = new TimeoutTimer(this);
    }

    public static DmrLinkControl linkControlOf(CallInfo callInfo) {
        // Private calls use full link-control opcode 3 and every other call type uses 0; source
        // and target come straight from the call info.
        callInfo.getClass();
        int flco = callInfo.callType == ContactType.PRIVATE ? 3 : 0;
        return new DmrLinkControl(flco, callInfo.sourceId, callInfo.targetId);
    }

    @Override
    public final byte[] getSalt() {
        if (!active) return null;
        timer.markStartAndCount();
        byte[] constantI = HomebrewPacket.EMPTY;
        return Crypto.concatWithInt(colorCode, HomebrewPacket.PING_PREFIX, HomebrewPacket.EMPTY);
    }

    @Override
    public final void send(ServerInfo serverInfo, Credentials credentials) {
        serverInfo.getClass();
        credentials.getClass();
        sendWithTimestamp(serverInfo, credentials, null);
    }

    @Override
    public final void sendWithTimestamp(ServerInfo serverInfo, Credentials credentials, Long handshakeDelayMs) {
        serverInfo.getClass();
        credentials.getClass();
        CallStats stats = this.callStats;
        boolean wasActive = active;
        stats.getClass();
        // Any earlier stats session is closed first, with its old active flag, before the fields
        // are cleared for the new attempt.
        stats.closeSession(wasActive);
        synchronized (stats.lock) {
            stats.sessionActive = true;
            stats.networkKey = serverInfo.networkKey;
            stats.protocol = serverInfo.protocol;
            String name = serverInfo.name;
            // A display name is kept only when it is non-empty and differs from the address;
            // otherwise null.
            stats.displayName = name.length() > 0 && !name.equals(serverInfo.address) ? name : null;
            stats.attempts++;
            stats.handshakeDelayMs = handshakeDelayMs;
            stats.startedAt = SystemClock.elapsedRealtime();
            stats.completed = false;
            stats.txPackets = 0;
            stats.rxPackets = 0;
            stats.nakRetries = 0;
            stats.sentTypes.clear();
            stats.receivedTypes.clear();
        }
        this.callRequest = credentials;
        int dmrId = credentials.dmrId;
        // With extended slots, an essid inside Credentials.dmrIdRange is appended as two decimal
        // digits: id 3100001 with essid 5 becomes 310000105, as long as 5 lies in that range.
        if (extendedSlots) {
            IntRange2 range = Credentials.dmrIdRange;
            int first = range.first;
            int last = range.last;
            int essid = credentials.essid;
            if (first <= essid && essid <= last) {
                dmrId = dmrId * 100 + essid;
            }
        }
        colorCode = dmrId;
        // Clears every per-session flag before the login packet goes out, so replies to it are
        // never judged against the old session.
        active = false;
        seqCounter.set(0);
        callActive = false;
        txPending = false;
        timer.reset();
        resyncer.cancel();
        linkStep = 0;
        lastAuthPacket = null;
        lastLinkPacket = null;
        closing = false;
        long deadline;
        // A delay of 2000 ms or more counts as none. Otherwise the deadline is now + 2000 − delay:
        // a 500 ms delay with the clock at 10 000 gives 11 500. Null gives 0.
        if (handshakeDelayMs != null) {
            long handshakeDelayMs2 = handshakeDelayMs;
            if (handshakeDelayMs2 >= 2000) {
                handshakeDelayMs = null;
            }
            if (handshakeDelayMs != null) {
                long handshakeDelayMs3 = handshakeDelayMs;
                deadline = clock.getAsLong() + 2000 - handshakeDelayMs3;
            } else {
                deadline = 0L;
            }
        } else {
            deadline = 0L;
        }
        authDeadline = deadline;
        authRetries = 0;
        state = LinkState.LOGIN_SENT;
        HomebrewRx.setBusy(this, false);
        sessionOpen = true;
        Transport link = transport;
        byte[] constantI = HomebrewPacket.EMPTY;
        // Login packet: RPTL_PREFIX followed by the session id; the stats record it as sent.
        link.send(Crypto.concatWithInt(colorCode, HomebrewPacket.RPTL_PREFIX, HomebrewPacket.EMPTY));
        callStats.recordSent("RPTL");
        // The scheduler is replaced only if close has shut it down, and resyncer is scheduled
        // inside the same lock so it lands on the live executor.
        synchronized (schedLock) {
            ScheduledExecutorService old = scheduler;
            if (old.isShutdown()) {
                scheduler = ExecutorFactory.newScheduledExecutor("homebrew-kerchunk");
            }
            resyncer.schedule();
        }
    }

    @Override
    public final void reset() {
        // Cancels re-affiliation, the pending kerchunk step and resyncer before the stats close,
        // so none of them can run against the cleared state.
        cancelReaffiliate();
        synchronized (schedLock) {
            Future future = retryTask;
            if (future != null) {
                future.cancel(false);
            }
            retryTask = null;
        }
        resyncer.cancel();
        // The stats close with the active flag as it was before this reset clears it; colorCode is
        // kept, so getKey can still build a close packet.
        callStats.closeSession(active);
        active = false;
        state = LinkState.IDLE;
        lastAuthPacket = null;
        lastLinkPacket = null;
        firstGroup = null;
        groupList = EmptyList.INSTANCE;
        HomebrewRx.setBusy(this, false);
    }

    public final void cancelReaffiliate() {
        synchronized (schedLock) {
            Future future = reaffiliateTask;
            if (future != null) {
                future.cancel(false);
            }
            reaffiliateTask = null;
        }
    }

    public final int nextSeq() {
        AtomicInteger seq = seqCounter;
        CounterStep unary = new CounterStep((byte) 0);
        // getAndUpdate hands back the value before the step, so the first packet after a login
        // gets 0.
        int integer = seq.getAndUpdate(unary);
        return integer;
    }

    public final void scheduleReaffiliate(int finalTarget) {
        // Outside KERCHUNK mode, re-affiliation is only cancelled, never scheduled.
        ChannelMode channelMode = mode;
        if (channelMode != ChannelMode.KERCHUNK) {
            cancelReaffiliate();
            return;
        }
        synchronized (schedLock) {
            // Any earlier re-affiliation is cancelled first, so at most one periodic task exists
            // per link.
            Future future = reaffiliateTask;
            if (future != null) {
                future.cancel(false);
            }
            reaffiliateTask = null;
            boolean isShutdown = scheduler.isShutdown();
            if (!isShutdown) {
                ScheduledExecutorService scheduledExecutorService = scheduler;
                ReaffiliateRunnable command = new ReaffiliateRunnable(this, finalTarget, (byte) 1);
                long period = reaffiliateMs;
                // Runs ReaffiliateRunnable with mode byte 1 for the target group; if the scheduler
                // has been shut down, only a warning is logged.
                reaffiliateTask = scheduledExecutorService.scheduleWithFixedDelay(command, period, period, TimeUnit.MILLISECONDS);
                return;
            }
            Logger.log('W', "UR-PROTO", "Homebrew kerchunk re-affiliate for TG %d not scheduled: adapter disconnected", finalTarget);
        }
    }

    public final void sendUnitSync(int targetTg) {
        // Sends a short keyed transmission to a group: two header bursts, one burst with flags
        // (16, 0, 10) and five with slots 1 to 5, all carrying the fillSilence frames, then two
        // terminators, 10 packets in all.
        Credentials credentials = callRequest;
        if (credentials == null) return;
        // Uses the plain DMR id from the credentials, not the extended id in colorCode, as source;
        // colorCode still goes into every packet.
        int dmrId = credentials.dmrId;
        int raw = RandomBase.source.nextRawInt();
        // A zero draw is replaced by 1, so the value passed to buildPacket is never 0.
        int timeSlot = raw == 0 ? 1 : raw;
        CallInfo target = new CallInfo(dmrId, targetTg, ContactType.GROUP, null, false, 24);
        DmrLinkControl linkControl = linkControlOf(target);
        byte[] burst = new byte[11 + 9 + 27 + 8];
        sendHeaderBursts(target, linkControl, 1, 1, timeSlot, burst);
        byte[] sync = new byte[27]; NotificationUtils.fillSilence(0, sync);
        byte[] constantI = HomebrewPacket.EMPTY;
        int flags = Crypto.permissionFlags(target, 16, 0, 10);
        Crypto.buildPacket(nextSeq(), dmrId, targetTg, colorCode, flags, timeSlot, sync, burst);
        transport.send(burst);
        int i = 0;
        // Each of the five bursts gets its own sequence number and slot 1 to 5, matching the flag
        // pattern setCallback keeps in slotCache.
        while (i < 5) {
            byte[] constantJ = HomebrewPacket.EMPTY;
            int slot = i + 1;
            int flags2 = Crypto.permissionFlags(target, 0, slot, 2);
            Crypto.buildPacket(nextSeq(), dmrId, targetTg, colorCode, flags2, timeSlot, sync, burst);
            transport.send(burst);
            i = slot;
        }
        sendHeaderBursts(target, linkControl, 2, 2, timeSlot, burst);
        // Marks the end of this transmission in elapsed-realtime time, as open does for normal
        // calls.
        lastTxTime = SystemClock.elapsedRealtime();
    }

    public final void sendHeaderBursts(CallInfo target, DmrLinkControl linkControl, int typeCode, int seqInfo, int timeSlot, byte[] burst) {
        // Builds one header burst and sends it twice, each copy with a new sequence number. The
        // shared burst buffer is rebuilt before each send, so the transport gets the current
        // contents each time.
        byte[] header = DmrBursts.buildHeaderBurst(linkControl, typeCode);
        byte[] constantI = HomebrewPacket.EMPTY;
        // typeCode and seqInfo go together in the callers: 1,1 for headers and 2,2 for
        // terminators, the same pairs receive handling reads as header and terminator.
        int flags = Crypto.permissionFlags(target, 32, seqInfo, 2);
        int i = 0;
        while (i < 2) {
            byte[] constantK = HomebrewPacket.EMPTY;
            Crypto.buildPacket(nextSeq(), target.sourceId, target.targetId, colorCode, flags, timeSlot, header, burst);
            transport.send(burst);
            i++;
        }
    }

    public final void sendTalkerList(List groups) {
        groups.getClass();
        // A positive listLimit cuts the list to its first entries before the options string is
        // built.
        if (listLimit != null) {
            int limit = listLimit;
            if (limit > 0) {
                groups = ListUtils.take(groups, listLimit);
            }
        }
        List list;
        // An empty list still sends one entry, so the server gets "TS2_1=4000" instead of no
        // groups.
        boolean isEmpty = groups.isEmpty();
        if (isEmpty) {
            list = StringUtils2.singletonList("TS2_1=4000");
        } else {
            ArrayList destination = new ArrayList<>(CollectionUtils3.sizeOrDefault(groups));
            Iterator iterator = groups.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int position = index + 1;
                // The index overflow check only fires after more than Integer.MAX_VALUE entries;
                // entries are numbered from 1.
                if (index < 0) {
                    CollectionUtils2.throwIndexOverflow();
                    throw null;
                }
                destination.add("TS2_" + position + "=" + ((Number) item).intValue());
                index = position;
            }
            list = destination;
        }
        String pipeList;
        ChannelMode channelMode = mode;
        // Groups 91 and 3100 give "TS2_1=91;TS2_2=3100;". In STATIC_TG mode the same entries
        // follow "StartRef=4000;RelinkTime=0;UserLink=0;" instead.
        switch (channelMode) {
            case STATIC_TG:
                String joined = ListUtils.joinToString(list, ";", null, null, 62);
                pipeList = MixUtils.concatThreeStrings("StartRef=4000;RelinkTime=0;UserLink=0;", joined, ";");
                break;
            default:
                pipeList = ListUtils.joinToString(list, ";", null, null, 62).concat(";");
                break;
        }
        byte[] constantI = HomebrewPacket.EMPTY;
        int colorCode = this.colorCode;
        byte[] constantM = HomebrewPacket.RPTO_PREFIX;
        byte[] payload = pipeList.getBytes(Charsets.UTF_8);
        payload.getClass();
        // Options packet: RPTO_PREFIX, the session id, then the UTF-8 string; it is kept in
        // lastLinkPacket before sending.
        byte[] bytes = Crypto.concatWithInt(colorCode, constantM, payload);
        lastLinkPacket = bytes;
        transport.send(bytes);
        callStats.recordSent("RPTO");
        // Only a linked session restarts resyncer from step 0 here; during login, the timer
        // scheduled by sendWithTimestamp is left alone.
        if (state == LinkState.LINKED) {
            TimeoutTimer linkTimer = this.resyncer;
            ((HomebrewLink) linkTimer.owner).linkStep = 0;
            linkTimer.schedule();
        }
    }

    public final void sendGroupKerchunk(int targetTg) {
        // A kerchunk still waiting from an earlier call is cancelled, so only the newest target is
        // followed.
        Future future = retryTask;
        if (future != null) {
            future.cancel(false);
        }
        boolean groupExists;
        // Group 4000 is keyed once and re-affiliation starts at once. Any other group is preceded
        // by a sync to 4000, and ReaffiliateRunnable with mode byte 0 handles the target 500 ms
        // later.
        if (targetTg == 4000) {
            sendUnitSync(targetTg);
            scheduleReaffiliate(targetTg);
            CallSessionController cb = callback;
            if (cb != null) cb.onRelease();
        } else {
            sendUnitSync(4000);
            synchronized (schedLock) {
                ScheduledFuture next = ExecutorFactory.reschedule(scheduler, retryTask, 500L, new ReaffiliateRunnable(this, targetTg, (byte) 0));
                retryTask = next;
                // reschedule returning null means the scheduler was shut down, so the second step
                // is dropped with a warning.
                groupExists = next != null;
            }
            if (!groupExists) {
                Logger.log('W', "UR-PROTO", "Homebrew kerchunk for TG %d dropped: adapter disconnected", targetTg);
            }
        }
    }

    @Override
    public final int size() {
        return 5000;
    }

    @Override
    public final void setPriority(int groupId) {
        // Marks the call type private and stops re-affiliation before the active check, so both
        // happen even with no session.
        callType = ContactType.PRIVATE;
        cancelReaffiliate();
        if (!active) return;
        // Ordinals 0 and 1 send an empty options list, which sendTalkerList turns into group 4000;
        // ordinal 2 keys a sync to 4000 instead.
        int ordinal = mode.ordinal();
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal == 2) {
                sendUnitSync(4000);
                return;
            }
            Errors.noWhenBranchMatched();
            return;
        }
        sendTalkerList(EmptyList.INSTANCE);
    }

    @Override
    public final void setEntries(ArrayList encodedTalkers) {
        // The list and its first entry are stored even when nothing is sent, so a later open or
        // login can use them; an empty list stores only.
        groupList = encodedTalkers;
        firstGroup = (Integer) ListUtils.firstOrNull(encodedTalkers);
        callType = ContactType.GROUP;
        if (!encodedTalkers.isEmpty()) {
            // Without a session, the controller is only told to release, and only when the first
            // entry is non-null.
            if (!active) {
                if ((Integer) ListUtils.firstOrNull(encodedTalkers) != null) {
                    CallSessionController cb = callback;
                    if (cb != null) {
                        cb.onRelease();
                        return;
                    }
                }
            } else {
                int ordinal = mode.ordinal();
                // Ordinal 2 keys a kerchunk to the first group only. Ordinals 0 and 1 send the
                // whole list, then notify release when the first entry is non-null.
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal != 2) {
                        Errors.noWhenBranchMatched();
                        return;
                    }
                    Integer targetTg = (Integer) ListUtils.firstOrNull(encodedTalkers);
                    if (targetTg != null) {
                        sendGroupKerchunk(targetTg.intValue());
                        return;
                    }
                } else {
                    sendTalkerList(encodedTalkers);
                    if ((Integer) ListUtils.firstOrNull(encodedTalkers) != null) {
                        CallSessionController cb = callback;
                        if (cb != null) cb.onRelease();
                    }
                }
            }
        }
    }

    @Override
    public final void clear() {
        // Only raises the flag; the receive call is ended when the next data packet arrives.
        resetRequested = true;
    }

    @Override
    public final void onMessage(String s) {
        identity = s;
    }

    @Override
    public final int getCount() {
        return 9;
    }

    @Override
    public final void setListener(RadioAppQuery listener) {
        this.listener = listener;
    }

    @Override
    public final byte[] encode(Credentials credentials) {
        // Builds the close packet for the given credentials, extending the id in the same way as
        // sendWithTimestamp; an id of 0 gives null instead of a packet.
        credentials.getClass();
        int dmrId = credentials.dmrId;
        if (extendedSlots) {
            IntRange2 range = Credentials.dmrIdRange;
            int first = range.first;
            int last = range.last;
            int essid = credentials.essid;
            if (first <= essid && essid <= last) {
                dmrId = dmrId * 100 + essid;
            }
        }
        if (dmrId == 0) return null;
        byte[] constantI = HomebrewPacket.EMPTY;
        return Crypto.concatWithInt(dmrId, HomebrewPacket.CLOSE_PREFIX, HomebrewPacket.EMPTY);
    }

    @Override
    public final void setConfig(CallSessionController controller) {
        controller.getClass();
        callback = controller;
    }

    @Override
    public final int getVersion() {
        return 5;
    }

    @Override
    public final void setVersion(int version) {
        // Selects one group and clears the list. An inactive link only notifies the controller;
        // ordinal 2 keys a kerchunk; ordinals 0 and 1 send a one-entry options list and then
        // notify release.
        firstGroup = version;
        groupList = EmptyList.INSTANCE;
        callType = ContactType.GROUP;
        if (!active) {
            CallSessionController cb = callback;
            if (cb != null) {
                cb.onRelease();
                return;
            }
        } else {
            int ordinal = mode.ordinal();
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal == 2) {
                    sendGroupKerchunk(version);
                    return;
                }
                Errors.noWhenBranchMatched();
                return;
            }
            sendTalkerList(StringUtils2.singletonList(version));
            CallSessionController cb = callback;
            if (cb != null) cb.onRelease();
        }
    }

    @Override
    public final Buffer getBuffer() {
        return Buffer.V1;
    }

    @Override
    public final Buffer getPendingBuffer() {
        return getBuffer();
    }

    @Override
    public final String getName() {
        return identity;
    }

    @Override
    public final void writeBytes(int addDmrId, byte[] packedTalkers) {
        packedTalkers.getClass();
        FrameEncoder.writeFrame(this, packedTalkers, addDmrId);
    }

    @Override
    public final boolean isListenOnly() {
        return false;
    }

    @Override
    public final long getTimestamp() {
        return 100;
    }

    @Override
    public final Long getTimestampOrNull() {
        // Null while inactive; otherwise the time since the last latency end mark, as the tracker
        // works it out.
        return timer.timeSinceEndIf(active);
    }

    @Override
    public final Task getStatus() {
        return listener;
    }

    @Override
    public final void close() {
        // reset runs before the scheduler is shut down, so its cancels happen on a live executor;
        // an unfinished transmission is ended with open first, so its terminators are sent.
        reset();
        if (txPending) {
            open();
        }
        synchronized (schedLock) {
            ScheduledExecutorService s = scheduler;
            // shutdownNow also stops any running re-affiliation; the next login builds a new
            // scheduler.
            s.shutdownNow();
        }
        active = false;
        callActive = false;
        txPending = false;
    }

    @Override
    public final void setKey(byte[] key) {
        // The whole key array is handed to FrameEncoder with its full length, the same path
        // writeBytes uses with a caller-given count.
        FrameEncoder.writeFrame(this, key, key.length);
    }

    @Override
    public final void deriveKey(int length, byte[] data) throws NoSuchAlgorithmException {
        byte[] constantI = HomebrewPacket.EMPTY;
        // Parses the first length bytes of data into parsedFrame and acts on it. Input shorter
        // than 4 bytes is ignored entirely.
        HomebrewPacket pkt = parsedFrame;
        pkt.getClass();
        if (length >= 4) {
            pkt.type = HotspotMessageType.NONE;
            byte[] constantI2 = HomebrewPacket.EMPTY;
            pkt.payload = constantI2;
            pkt.sequence = 0;
            pkt.sourceId = 0;
            pkt.destinationId = 0;
            pkt.flags = 0;
            pkt.streamId = 0;
            pkt.burst = null;
            byte[] dmrd = HomebrewPacket.DMRD_PREFIX;
            boolean matches = Crypto.matchesPrefix(length, data, dmrd);
            // A data packet needs at least 53 bytes, a 20-byte header and a 33-byte burst; a
            // shorter one falls through to the other prefix checks.
            if (!matches || length < 53) {
                byte[] ack = HomebrewPacket.RPTACK_PREFIX;
                boolean ackMatches = Crypto.matchesPrefix(length, data, ack);
                if (ackMatches) {
                    pkt.type = HotspotMessageType.RPTACK;
                    int ackLen = ack.length;
                    // Only an ACK keeps a payload: the bytes after its prefix, or the empty array
                    // when nothing follows.
                    pkt.payload = length > ackLen ? Bytes.copyRange(ackLen, data, length) : constantI2;
                } else {
                    byte[] nak = HomebrewPacket.RPTNAK_PREFIX;
                    boolean nakMatches = Crypto.matchesPrefix(length, data, nak);
                    if (nakMatches) {
                        pkt.type = HotspotMessageType.RPTNAK;
                    } else {
                        byte[] pong = HomebrewPacket.MSTPONG_PREFIX;
                        boolean pongMatches = Crypto.matchesPrefix(length, data, pong);
                        if (pongMatches) {
                            pkt.type = HotspotMessageType.MSTPONG;
                        } else {
                            byte[] ping = HomebrewPacket.MSTPING_PREFIX;
                            boolean pingMatches = Crypto.matchesPrefix(length, data, ping);
                            if (pingMatches) {
                                pkt.type = HotspotMessageType.MSTPING;
                            } else {
                                byte[] mstnak = HomebrewPacket.MSTNAK_PREFIX;
                                boolean mstnakMatches = Crypto.matchesPrefix(length, data, mstnak);
                                if (mstnakMatches) {
                                    pkt.type = HotspotMessageType.MSTNAK;
                                } else {
                                    byte[] mstcl = HomebrewPacket.MSTCL_PREFIX;
                                    boolean mstclMatches = Crypto.matchesPrefix(length, data, mstcl);
                                    if (mstclMatches) {
                                        pkt.type = HotspotMessageType.MSTCL;
                                    } else {
                                        // No known prefix matched, so the frame stays NONE and
                                        // nothing is dispatched.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                pkt.type = HotspotMessageType.DMRD;
                // Byte 4 is the sequence, and bytes 5–7 and 8–10 are 24-bit big-endian ids: 0x2F,
                // 0x4D, 0x61 give 47·65536 + 77·256 + 97 = 3100001.
                pkt.sequence = data[4] & 255;
                int srcHigh = data[5] & 255;
                int srcMid = data[6] & 255;
                int srcLow = data[7] & 255;
                pkt.sourceId = srcHigh << 16 | srcMid << 8 | srcLow;
                int dstHigh = data[8] & 255;
                int dstMid = data[9] & 255;
                int dstLow = data[10] & 255;
                pkt.destinationId = dstHigh << 16 | dstMid << 8 | dstLow;
                // The window covers bytes 11–19: four skipped bytes, the flags byte at 15 and a
                // 32-bit big-endian streamId at 16–19; the burst is bytes 20–52.
                ByteBuffer wrap = ByteBuffer.wrap(data, 11, 9);
                ByteBuffer order = wrap.order(ByteOrder.BIG_ENDIAN);
                // skip the repeater id
                order.getInt();
                pkt.flags = order.get() & 255;
                pkt.streamId = order.getInt();
                byte[] burst = new byte[33];
                System.arraycopy(data, 20, burst, 0, 33);
                pkt.burst = burst;
            }
            HomebrewPacket pkt2 = parsedFrame;
            switch (pkt2.type) {
                case NONE:
                    break;
                case RPTACK:
                    // The handling of acknowledgements sits in GeoMath.handleAck, which gets the
                    // parsed payload.
                    GeoMath.handleAck(this, pkt2);
                    break;
                case RPTNAK: {
                    // Before login completes, a NAK fails the attempt: state goes to IDLE, stats
                    // record REFUSED, and HomebrewRx is given the state the NAK arrived in.
                    if (!active) {
                        Logger.log('W', "UR-PROTO", "Homebrew RPTNAK during auth (%s) \u2014 auth failed",
                                new Object[]{state.name()});
                        LinkState previous = state;
                        state = LinkState.IDLE;
                        resyncer.cancel();
                        callStats.complete(LoginResult.REFUSED);
                        HomebrewRx.onAuthFailed(this, previous);
                        return;
                    }
                    Logger.log('W', "UR-PROTO", "Homebrew RPTNAK post-auth \u2014 server rejected request");
                    // After login, a NAK refuses only the current request: the link stays up, a
                    // pending options step counts as linked, and the controller gets a message.
                    callStats.complete(LoginResult.OK);
                    if (state == LinkState.CONFIG_SENT) {
                        state = LinkState.LINKED;
                    }
                    lastAuthPacket = null;
                    lastLinkPacket = null;
                    resyncer.cancel();
                    CallSessionController cb = callback;
                    if (cb != null) {
                        cb.onSessionMessage("Server rejected request");
                        return;
                    }
                    break;
                }
                case MSTPONG: {
                    // A pong closes the latency measurement started by getSalt and passes a copied
                    // snapshot to the controller.
                    timer.stopAndRecord(true);
                    CallSessionController cb = callback;
                    if (cb != null) {
                        cb.onCallInfo(LatencySnapshot.copy(timer.snapshot(Buffer.V1), 0.0F, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65471));
                        return;
                    }
                    break;
                }
                case MSTPING: {
                    // A server ping is answered with the same packet getSalt builds; while
                    // inactive it returns null and no reply goes out.
                    byte[] reply = getSalt();
                    if (reply == null) {
                        break;
                    }
                    timer.markEnd();
                    transport.send(reply);
                    return;
                }
                case MSTNAK: {
                    // During login, before authDeadline, the first five NAKs are only counted. A
                    // deadline of 0 fails the clock check for any non-negative reading, so then
                    // the first NAK fails the login.
                    if (!active && state == LinkState.LOGIN_SENT && clock.getAsLong() < authDeadline && authRetries < 5) {
                        authRetries++;
                        CallStats stats = callStats;
                        synchronized (stats.lock) {
                            if (stats.sessionActive) {
                                stats.nakRetries++;
                            }
                        }
                        return;
                    }
                    if (!active) {
                        Logger.log('W', "UR-PROTO", "Homebrew MSTNAK (%s) \u2014 auth rejected",
                                new Object[]{state.name()});
                        LinkState previous = state;
                        state = LinkState.IDLE;
                        resyncer.cancel();
                        callStats.complete(LoginResult.REFUSED);
                        HomebrewRx.onAuthFailed(this, previous);
                        return;
                    }
                    // A NAK on a live session closes it the same way MSTCL does, and the
                    // controller gets a disconnect error.
                    Logger.log('W', "UR-PROTO", "Homebrew MSTNAK \u2014 server kicked active session");
                    callStats.closeSession(true);
                    state = LinkState.IDLE;
                    resyncer.cancel();
                    active = false;
                    callActive = false;
                    txPending = false;
                    CallSessionController cb = callback;
                    if (cb != null) {
                        cb.onCallError(DisconnectReason.INSTANCE);
                        return;
                    }
                    break;
                }
                case MSTCL: {
                    Logger.log('W', "UR-PROTO", "Homebrew MSTCL \u2014 server closed");
                    boolean wasActive = active;
                    CallStats stats = callStats;
                    // A live session closes its stats session; an attempt still logging in records
                    // CLOSED as the login result.
                    if (wasActive) {
                        stats.closeSession(true);
                    } else {
                        stats.complete(LoginResult.CLOSED);
                    }
                    state = LinkState.IDLE;
                    resyncer.cancel();
                    active = false;
                    callActive = false;
                    txPending = false;
                    CallSessionController cb = callback;
                    if (cb != null) {
                        cb.onCallError(DisconnectReason.INSTANCE);
                        return;
                    }
                    break;
                }
                case DMRD: {
                    // The first data packet after a login clears all receive state and the
                    // embedded-signalling decoder once, so nothing from an earlier session carries
                    // over.
                    if (sessionOpen) {
                        sessionOpen = false;
                        resetRequested = false;
                        HomebrewRx.setBusy(this, false);
                        callActive = false;
                        pendingTarget = null;
                        activeTg = 0;
                        lastRxMillis = 0L;
                        frameCount = 0;
                        lastTg = 0;
                        DrainResult fresh = decoder;
                        fresh.stage = 0;
                        fresh.result = null;
                    }
                    if (resetRequested) {
                        resetRequested = false;
                        // The reset event reports the target only for group calls, null otherwise,
                        // together with the frame count and whether a call was active.
                        CallInfo rx = pendingTarget;
                        Integer rxTg;
                        if (rx != null) {
                            if (rx.callType != ContactType.GROUP) {
                                rx = null;
                            }
                            if (rx != null) {
                                rxTg = rx.targetId;
                            } else {
                                rxTg = null;
                            }
                        } else {
                            rxTg = null;
                        }
                        Pair2[] fields = new Pair2[3];
                        fields[0] = new Pair2("tg", rxTg);
                        Integer frames = frameCount;
                        fields[1] = new Pair2("frames", frames);
                        Boolean activeFlag = callActive;
                        fields[2] = new Pair2("active", activeFlag);
                        Pair2[] fieldsCopy = Arrays.copyOf(fields, 3);
                        DiagReporter.reportEvent("homebrew_rx_reset", fieldsCopy);
                        HomebrewRx.endRxCall(this, 4);
                    }
                    if (!active) {
                        break;
                    }
                    timer.markEnd();
                    // While transmitting, the latency mark is still updated but received voice is
                    // ignored.
                    if (txPending) {
                        break;
                    }
                    int flags = pkt2.flags;
                    long now = clock.getAsLong();
                    // Bits 0x30 give the frame kind and the low nibble the subtype: kind 32 with
                    // subtype 1 is a header and 2 a terminator, the same pairs sendHeaderBursts
                    // writes.
                    int permType = flags & 48;
                    if (permType == 32 && (flags & 15) == 2) {
                        // terminator
                        int streamId = pkt2.streamId;
                        // A terminator for the pending group while no call runs only clears busy;
                        // one for the active stream ends the call with reason 3. Both record the
                        // stream, so its stragglers are ignored.
                        if (!callActive && talkGroup != null && streamId == pendingTg) {
                            lastTg = streamId;
                            lastTgTime = now;
                            HomebrewRx.setBusy(this, false);
                            return;
                        }
                        if (callActive && streamId == activeTg) {
                            lastTg = streamId;
                            lastTgTime = now;
                            HomebrewRx.endRxCall(this, 3);
                            return;
                        }
                        break;
                    }
                    // Everything after this point is skipped within 500 ms of lastDataTime.
                    if (now - lastDataTime < 500L) {
                        break;
                    }
                    // A gap over 1000 ms since the last matching burst ends an active call with
                    // reason 5, or clears busy for a pending group; the current burst is still
                    // processed after that.
                    if (callActive) {
                        if (lastRxMillis > 0L && now - lastRxMillis > 1000L) {
                            Logger.log('W', "UR-PROTO", "Homebrew RX stream timeout (%d ms gap), auto-ending call",
                                    now - lastRxMillis);
                            HomebrewRx.endRxCall(this, 5);
                        }
                    } else if (talkGroup != null && lastRxMillis > 0L && now - lastRxMillis > 1000L) {
                        HomebrewRx.setBusy(this, false);
                    }
                    byte[] burstData = pkt2.burst;
                    if (burstData == null) {
                        break;
                    }
                    int dstId = pkt2.streamId;
                    boolean patched = permType == 32 && (flags & 15) == 1;
                    // Non-header bursts of a stream that ended at most 1000 ms ago are dropped; a
                    // header for that stream may still start a new call.
                    if (!patched && dstId != 0 && dstId == lastTg && now - lastTgTime <= 1000L) {
                        break;
                    }
                    // A different stream arriving within 180 ms of the last matching burst is
                    // dropped. Later than that, the current call ends and the new burst goes on
                    // through the checks below.
                    if (callActive && dstId != 0 && dstId != activeTg) {
                        if (now - lastRxMillis <= 180L) {
                            break;
                        }
                        lastTg = activeTg;
                        lastTgTime = now;
                        HomebrewRx.endRxCall(this, 5);
                    }
                    // A header starts a receive call unless one is running, or unless it is for
                    // the pending group while talkGroup is set.
                    if (patched) {
                        if (!callActive) {
                            if (talkGroup == null) {
                                HomebrewRx.startRxCall(this, pkt2);
                                return;
                            }
                            if (dstId != pendingTg) {
                                HomebrewRx.startRxCall(this, pkt2);
                                return;
                            }
                        }
                        break;
                    }
                    // Only kinds 0 and 16 carry voice; data kinds other than the header handled
                    // above are dropped.
                    if (permType != 0 && permType != 16) {
                        break;
                    }
                    // With no header seen, the first voice burst with a non-zero stream starts the
                    // call when no group is pending.
                    if (!callActive && talkGroup == null && pkt2.streamId != 0) {
                        HomebrewRx.startRxCall(this, pkt2);
                    }
                    // Only bursts of the active call's stream, or of the pending group when idle,
                    // are decoded; the rest are dropped here.
                    int targetTg = callActive ? activeTg : pendingTg;
                    if (pkt2.streamId == targetTg) {
                        lastRxMillis = clock.getAsLong();
                        DrainResult d = decoder;
                        d.getClass();
                        if (burstData.length >= 33) {
                            // Embedded signalling: collect the LC fragments of a superframe and decode the full LC.
                            embedded:
                            {
                                // The 16 EMB bits are the low nibble of byte 13, the high nibble
                                // of byte 14, the low nibble of byte 18 and the high nibble of
                                // byte 19: nibbles 1, 3, 5, 7 give 0x1357.
                                int emb = (((burstData[13] & 15) << 4 | burstData[14] >> 4 & 15) << 8
                                        | ((burstData[18] & 15) << 4 | burstData[19] >> 4 & 15)) & 0xffff;
                                int codewordIndex = -1;
                                int bestIndex = -1;
                                int bestDist = Integer.MAX_VALUE;
                                boolean exact = false;
                                // Finds the nearest of the 128 EMB codewords; an exact match ends
                                // the search, and otherwise a nearest one at most 2 bits away is
                                // accepted.
                                for (int index = 0; index < 128; index++) {
                                    int dist = Integer.bitCount(DmrTables.EMB_CODEWORDS[index] ^ emb);
                                    if (dist == 0) {
                                        codewordIndex = index;
                                        exact = true;
                                        break;
                                    }
                                    if (dist < bestDist) {
                                        bestDist = dist;
                                        bestIndex = index;
                                    }
                                }
                                if (!exact && bestDist <= 2) {
                                    codewordIndex = bestIndex;
                                }
                                // The low two bits of the codeword index select the fragment role;
                                // no usable codeword leaves the decoder untouched.
                                int lcss = codewordIndex >= 0 ? codewordIndex & 3 : -1;
                                if (lcss < 0) {
                                    break embedded;
                                }
                                // Role 1 starts a new LC and role 3 adds fragments 1 and 2; role 2
                                // finishes only after those three. For example 1,3,3,2 runs stage
                                // 1→2→3→4, and any other order, or role 0, sets the stage back to
                                // 0.
                                if (lcss == 1) {
                                    d.stage = 0;
                                    d.collect(0, burstData);
                                    d.stage = 1;
                                    break embedded;
                                }
                                if (lcss == 3) {
                                    int slice = d.stage;
                                    if (1 <= slice && slice < 3) {
                                        d.collect(slice, burstData);
                                        d.stage++;
                                    } else {
                                        d.stage = 0;
                                    }
                                    break embedded;
                                }
                                if (lcss != 2 || d.stage != 3) {
                                    d.stage = 0;
                                    break embedded;
                                }
                                d.collect(3, burstData);
                                d.stage = 4;
                                // Deinterleaves 128 bits by stepping 16 and wrapping with −111:
                                // bit 7 lands in c[112], bit 8 in c[1], and bit 127 in c[127].
                                int[] c = (int[]) d.deinterleaved;
                                int idx = 0;
                                for (int bit = 0; bit < 128; bit++) {
                                    c[idx] = ((int[]) d.bits)[bit];
                                    int next = idx + 16;
                                    if (next > 127) {
                                        idx -= 111;
                                    } else {
                                        idx = next;
                                    }
                                }
                                // Hamming(16,11) correction of each 16-bit row
                                int[] cw = (int[]) d.codeword;
                                // Rows start at 0, 16 … 96, seven in all; the eighth row, at 112,
                                // holds column parity and is checked after correction.
                                IntRange2 block = RangeUtils.step(RangeUtils.until(0, 112), 16);
                                int row = block.first;
                                int lastRow = block.last;
                                int step = block.step;
                                if (step > 0 && row <= lastRow || step < 0 && lastRow <= row) {
                                    while (true) {
                                        for (int k = 0; k < 16; k++) {
                                            cw[k] = c[row + k];
                                        }
                                        if (cw.length < 16) {
                                            Errors.illegalArgument(MixUtils.concatStringInt("Hamming(16,11) needs 16 bits, got ", cw.length));
                                            return;
                                        }
                                        // Bits 11–15 of the row are read as received parity, with
                                        // bit 11 highest. A non-zero syndrome flips the one bit
                                        // whose table entry matches it; a syndrome with no match
                                        // abandons the LC.
                                        int received = 0;
                                        for (int k = 11; k < 16; k++) {
                                            received |= cw[k] << 15 - k;
                                        }
                                        int syndrome = DmrUtil.hammingCheck(cw) ^ received;
                                        if (syndrome != 0) {
                                            int pos = 0;
                                            while (true) {
                                                if (pos >= 16) {
                                                    break embedded;
                                                }
                                                if (DmrUtil.SYNDROMES[pos] == syndrome) {
                                                    cw[pos] ^= 1;
                                                    break;
                                                }
                                                pos++;
                                            }
                                        }
                                        for (int k = 0; k < 16; k++) {
                                            c[row + k] = cw[k];
                                        }
                                        if (row == lastRow) {
                                            break;
                                        }
                                        row += step;
                                    }
                                }
                                // column parity
                                for (int col = 0; col < 16; col++) {
                                    // Each column of the seven corrected rows must XOR to the bit
                                    // at the same column in the parity row, or the LC is dropped.
                                    if ((c[col] ^ c[col + 16] ^ c[col + 32] ^ c[col + 48] ^ c[col + 64]
                                            ^ c[col + 80] ^ c[col + 96]) != c[col + 112]) {
                                        break embedded;
                                    }
                                }
                                // The data bits are 11 from each of the first two rows and 10 from
                                // each of the next five, 72 in all, which pack into 9 bytes with
                                // the first bit as the high bit.
                                int[] payloadBits = (int[]) d.payloadBits;
                                int out = 0;
                                for (int k = 0; k < 11; k++) {
                                    payloadBits[out++] = c[k];
                                }
                                for (int k = 16; k < 27; k++) {
                                    payloadBits[out++] = c[k];
                                }
                                for (int k = 32; k < 42; k++) {
                                    payloadBits[out++] = c[k];
                                }
                                for (int k = 48; k < 58; k++) {
                                    payloadBits[out++] = c[k];
                                }
                                for (int k = 64; k < 74; k++) {
                                    payloadBits[out++] = c[k];
                                }
                                for (int k = 80; k < 90; k++) {
                                    payloadBits[out++] = c[k];
                                }
                                for (int k = 96; k < 106; k++) {
                                    payloadBits[out++] = c[k];
                                }
                                byte[] lc = new byte[9];
                                for (int n = 0; n < 9; n++) {
                                    int value = 0;
                                    for (int k = 0; k < 8; k++) {
                                        value |= payloadBits[n * 8 + k] << 7 - k;
                                    }
                                    lc[n] = (byte) value;
                                }
                                // Bit 10 of rows two to six forms a 5-bit checksum, which must
                                // equal the byte sum mod 31; a byte sum of 100 needs checksum 7.
                                int checksum = c[42] << 4 | c[58] << 3 | c[74] << 2 | c[90] << 1 | c[106];
                                int sum = 0;
                                for (int n = 0; n < 9; n++) {
                                    sum += lc[n] & 255;
                                }
                                if (sum % 31 != checksum) {
                                    break embedded;
                                }
                                d.result = lc;
                                d.stage = 0;
                                byte[] lcData = (byte[]) this.decoder.result;
                                // An LC whose low six bits of byte 0 are 8 is checked as a
                                // position report; other LCs are kept in the decoder result only.
                                if (lcData != null && (lcData[0] & 0x3f) == 8) {
                                    int gpsSource = pkt2.sourceId;
                                    if (gpsSent && Arrays.equals(lcData, voiceBuf)) {
                                        break embedded;
                                    }
                                    List levels = ByteCodec.levels;
                                    byte flco;
                                    GpsPosition position;
                                    // Besides opcode 8, the report must have bit 7 of byte 0 clear
                                    // and byte 1 zero, or no position is made.
                                    if (lcData.length == 9 && ((flco = lcData[0]) & 0x80) == 0 && (flco & 0x3f) == 8
                                            && lcData[1] == 0) {
                                        byte info = lcData[2];
                                        // Bits 3–1 of byte 2 give the error code. Longitude is 25
                                        // bits (bit 0 of byte 2, then bytes 3–5), sign-extended by
                                        // subtracting 2^25; latitude is 24 bits sign-extended by
                                        // subtracting 2^24.
                                        int errorCode = info >> 1 & 7;
                                        int rawLongitude = (info & 1) << 24 | ByteCodec.readUint24(3, lcData);
                                        // The divisor equals 2^24/180, so a raw latitude of
                                        // 0x400000 (2^22) becomes exactly 45.0.
                                        double longitude = ((rawLongitude & 0x1000000) != 0 ? rawLongitude - 33554432 : rawLongitude)
                                                / 93206.75555555556;
                                        int rawLatitude = ByteCodec.readUint24(6, lcData);
                                        int latitude = (0x800000 & rawLatitude) != 0 ? rawLatitude - 16777216 : rawLatitude;
                                        position = new GpsPosition(latitude / 93206.75555555556, longitude, errorCode);
                                    } else {
                                        position = null;
                                    }
                                    if (position == null) {
                                        break embedded;
                                    }
                                    // The accepted LC is remembered, so an identical report in a
                                    // later superframe is skipped.
                                    Bytes.copyInto(lcData, voiceBuf, 0, 14);
                                    gpsSent = true;
                                    int code = position.errorCode;
                                    Iterator iterator = ByteCodec.levels.iterator();
                                    Object entry;
                                    do {
                                        if (!iterator.hasNext()) {
                                            entry = null;
                                            break;
                                        }
                                        entry = iterator.next();
                                    } while (((Number) ((Pair2) entry).first).intValue() != code);
                                    // The error code is matched against the first members of
                                    // ByteCodec.levels; an accuracy above 20000, a NaN one, or no
                                    // match gives null.
                                    Pair2 level = (Pair2) entry;
                                    Float accuracy;
                                    if (level != null) {
                                        float floatValue = ((Number) level.second).floatValue();
                                        accuracy = floatValue;
                                        if (!(floatValue <= 20000.0F)) {
                                            accuracy = null;
                                        }
                                    } else {
                                        accuracy = null;
                                    }
                                    if (accuracy != null) {
                                        accuracy.toString();
                                    }
                                    CallSessionController cb = callback;
                                    if (cb != null) {
                                        double lat = position.latitude;
                                        double lon = position.longitude;
                                        SharedState runner = cb.session.gpsReporter;
                                        runner.getClass();
                                        // The report carries the packet's source id and runs on
                                        // the GPS reporter's executor, not on the receive thread.
                                        GpsReportAction action = new GpsReportAction(gpsSource, lat, lon, accuracy);
                                        ((Executor) runner.executor)
                                                .execute(new BackgroundTask4(runner, action, "sync_calls_gps_failed", (byte) 3));
                                    }
                                }
                            }
                        }
                        // A 33-byte burst has 108 voice bits, 48 sync/EMB bits and 108 more voice
                        // bits. Byte 13's high nibble and byte 19's low nibble hold the split edge
                        // bits, so the 27 bytes are three 72-bit frames.
                        if (burstData.length >= 33) {
                            // three 9-byte voice frames around the 6-byte sync/EMB field
                            byte[] voiceFrames = new byte[27];
                            System.arraycopy(burstData, 0, voiceFrames, 0, 13);
                            voiceFrames[13] = (byte) (burstData[13] & 0xf0 | burstData[19] & 0xf);
                            System.arraycopy(burstData, 20, voiceFrames, 14, 13);
                            if (callActive) {
                                // base is worked out once per burst, and the three frames get the
                                // indexes base, base+1 and base+2.
                                int base = lookupCache.next(pkt2.sequence);
                                held:
                                {
                                    // Held frames are flushed when the controller treats this call
                                    // as current, or has no call to check. If not, they are still
                                    // held while under 300 ms old and at most 92 frames, and
                                    // dropped after that: 90 held plus 3 new is 93, so they drop.
                                    if (jitterBuffer != null) {
                                        CallSessionController cb = callback;
                                        CallInfo rx = pendingTarget;
                                        boolean flush;
                                        if (cb != null && rx != null && !cb.isCurrentCall(rx)) {
                                            flush = false;
                                        } else {
                                            flush = true;
                                        }
                                        long heldFor = clock.getAsLong() - holdStartTime;
                                        ArrayList list;
                                        synchronized (burstLock) {
                                            list = jitterBuffer;
                                            if (list == null) {
                                                break held;
                                            }
                                            int pending = list.size() + 3;
                                            if ((flush ? OverflowAction.FLUSH : heldFor < 300L && pending <= 92 ? OverflowAction.HOLD : OverflowAction.DROP)
                                                    == OverflowAction.HOLD) {
                                                // Each frame gets its own copied 9-byte range, so
                                                // later bursts cannot change held frames.
                                                int frame = 0;
                                                while (frame < 3) {
                                                    list.add(new Pair2(Integer.valueOf(base + frame),
                                                            Bytes.copyRange(frame * 9, voiceFrames, ++frame * 9)));
                                                    frameCount++;
                                                }
                                                return;
                                            }
                                            // jitterBuffer is detached under the lock, so no later
                                            // burst holds into it; the detached list is then
                                            // flushed or dropped outside the lock.
                                            jitterBuffer = null;
                                        }
                                        if (flush) {
                                            HomebrewRx.flushHeld(this, list);
                                        } else {
                                            Logger.log('W', "UR-PROTO",
                                                    "Homebrew RX dropped %d held frames: no jitter buffer %dms after commit",
                                                    new Object[]{list.size(), heldFor});
                                            Metrics.increment(DropReason.HOMEBREW_HELD_DROP_NO_BUFFER, list.size());
                                        }
                                    }
                                }
                                // Live frames go out only after any held frames have been flushed,
                                // so their order is kept.
                                for (int n = 0; n < 3; n++) {
                                    System.arraycopy(voiceFrames, n * 9, burstOut, 0, 9);
                                    CallSessionController cb = callback;
                                    if (cb != null) {
                                        cb.onAudioReceived(base + n, burstOut);
                                    }
                                    frameCount++;
                                }
                                break;
                            }
                            // With no call but a pending group, frames are queued. They flush at
                            // 42 frames (14 bursts), or already at 21 when the decoder backend is
                            // active and at least two bursts passed FrameCheck.
                            if (talkGroup != null) {
                                int base = lookupCache.next(pkt2.sequence);
                                CallSessionController cb = callback;
                                DeviceComponent backend = cb != null ? cb.getDecoderType() : DeviceComponent.SOFTWARE;
                                boolean flushNow = false;
                                synchronized (burstLock) {
                                    int next;
                                    for (int n = 0; n < 3; n = next) {
                                        next = n + 1;
                                        byte[] frame = Bytes.copyRange(n * 9, voiceFrames, next * 9);
                                        pendingBursts.add(new Pair2(Integer.valueOf(n + base), frame));
                                        frameCount++;
                                    }
                                    if (FrameCheck.test(3, voiceFrames)) {
                                        heldBurstHits++;
                                    }
                                    int size = pendingBursts.size();
                                    int hits = heldBurstHits;
                                    if (size >= 42 || backend.active && size >= 21 && hits >= 2) {
                                        flushNow = true;
                                    }
                                }
                                if (flushNow) {
                                    HomebrewRx.flushPending(this);
                                    return;
                                }
                            }
                            break;
                        }
                        // Reached only for a burst shorter than 33 bytes.
                        Errors.illegalArgument(MixUtils.concatStringInt("DMR burst must be 33 bytes, got ", burstData.length));
                        return;
                    }
                    break;
                }
                default:
                    Errors.noWhenBranchMatched();
                    return;
            }
        }
    }

    @Override
    public final void open() {
        byte[] filler = FrameEncoder.FILLER;
        // Does nothing unless a transmission is under way, so a second call, or close after open,
        // sends no second set of terminators.
        if (!txPending) return;
        int i = 0;
        txPending = false;
        talkerList = EmptyList.INSTANCE;
        // A partly filled syncBuf is padded: with one frame written, filler goes into frames 1 and
        // 2 before the last send. A copy is sent, so the buffer can be reused.
        if (pendingBurstCount > 0) {
            byte[] burstBytes;
            while (true) {
                int count = pendingBurstCount;
                burstBytes = syncBuf;
                if (count >= 3) {
                    break;
                }
                System.arraycopy(FrameEncoder.FILLER, 0, burstBytes, count * 9, 9);
                pendingBurstCount++;
            }
            FrameEncoder.sendFrame(this, Arrays.copyOf(burstBytes, burstBytes.length));
            pendingBurstCount = 0;
        }
        CallInfo target = txTarget;
        // Two terminator bursts (type 2, flags 32 and 2) close the call with the same random value
        // as its headers.
        if (target != null) {
            DmrLinkControl linkControl = linkControlOf(target);
            byte[] termBytes = DmrBursts.buildHeaderBurst(linkControl, 2);
            byte[] constantI = HomebrewPacket.EMPTY;
            int flags = Crypto.permissionFlags(target, 32, 2, 2);
            while (i < 2) {
                byte[] constantJ = HomebrewPacket.EMPTY;
                Crypto.buildPacket(nextSeq(), target.sourceId, target.targetId, colorCode, flags, txTimeSlot, termBytes, txBuf);
                transport.send(txBuf);
                i++;
            }
        }
        txTarget = null;
        lastTxTime = SystemClock.elapsedRealtime();
        // After a group transmission in KERCHUNK mode, re-affiliation to the first group restarts
        // its 8-minute delay.
        if (mode == ChannelMode.KERCHUNK && this.callType != ContactType.PRIVATE) {
            Integer group = firstGroup;
            if (group != null) {
                scheduleReaffiliate(group.intValue());
            }
        }
    }

    @Override
    public final byte[] getKey() {
        // Close packet for the current session id; null when no id has been set.
        if (colorCode == 0) return null;
        byte[] constantI = HomebrewPacket.EMPTY;
        return Crypto.concatWithInt(colorCode, HomebrewPacket.CLOSE_PREFIX, HomebrewPacket.EMPTY);
    }

    @Override
    public final boolean isOpen() {
        return true;
    }

    @Override
    public final void setCallback(CallInfo callInfo) {
        byte[] filler = FrameEncoder.FILLER;
        // Starts a transmission: busy is set and txPending makes receive handling ignore incoming
        // voice until open. The random non-zero value stays the same for every burst until open.
        HomebrewRx.setBusy(this, true);
        txPending = true;
        int raw = RandomBase.source.nextRawInt();
        txTimeSlot = raw == 0 ? 1 : raw;
        pendingBurstCount = 0;
        txCount = 0;
        txTarget = callInfo;
        int[] slots = slotCache;
        byte[] constantI = HomebrewPacket.EMPTY;
        slots[0] = Crypto.permissionFlags(callInfo, 16, 0, 2);
        int slot = 1;
        while (slot < 6) {
            int[] slots2 = slotCache;
            byte[] constantJ = HomebrewPacket.EMPTY;
            slots2[slot] = Crypto.permissionFlags(callInfo, 0, slot, 2);
            slot++;
        }
        DmrLinkControl linkControl = linkControlOf(callInfo);
        // The talker list starts with the link-control bytes, followed by each alias block from
        // DmrUtil.aliasBlocks.
        ArrayList tlList = new ArrayList<>();
        tlList.add(ComparableUtil.wrap(linkControl.toBytes()));
        ArrayList aliasBlocks = DmrUtil.aliasBlocks(this);
        Iterator iterator = aliasBlocks.iterator();
        while (iterator.hasNext()) {
            byte[] block = (byte[]) iterator.next();
            tlList.add(ComparableUtil.wrap(block));
        }
        this.talkerList = tlList;
        byte[] frameBytes = DmrBursts.buildHeaderBurst(linkControl, 1);
        byte[] constantI2 = HomebrewPacket.EMPTY;
        int flags = Crypto.permissionFlags(callInfo, 32, 1, 2);
        int index = 0;
        // Three header bursts are sent here, one more than sendHeaderBursts and the kerchunk path
        // send, each with its own sequence number.
        while (index < 3) {
            byte[] constantJ2 = HomebrewPacket.EMPTY;
            Crypto.buildPacket(nextSeq(), callInfo.sourceId, callInfo.targetId, colorCode, flags, txTimeSlot, frameBytes, txBuf);
            transport.send(txBuf);
            index++;
        }
    }
}
