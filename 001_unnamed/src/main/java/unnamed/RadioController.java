/*
 * Holds the shared state of a radio controller that works in FM, DMR and IP modes, and moves its
 * audio path between IDLE, RX and TX. setRadioMode tears down the old mode and starts timing the
 * switch, and setStage follows link stages under guard timeouts and reports the finished switch.
 * startRx, finishRx and setTransmitState drive the path and record finished receptions into
 * contactHolder, which buildCallHistory merges and setContacts publishes. Most changes end in
 * scheduleUpdate, which posts an update through syncExecutor and runs stageTimer on the calling
 * thread; volatile fields are read from other threads.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class RadioController {
    /**
     * Reported as rf_on in the mode_switch diagnostic that setStage sends when a switch settles.
     */
    public boolean sessionFlagA;
    public boolean sessionFlagB;
    /**
     * Mode being left during a switch; setRadioMode sets it, setStage reports it, and reset clears
     * it.
     */
    public RadioMode2 fromMode;
    public boolean sessionFlagC;
    public RadioMode2 toMode;
    /**
     * Refreshed from the screen-PTT preference on every releaseResources call, and reported as
     * rf_failed in the mode_switch diagnostic.
     */
    public boolean sessionFlagE;
    /**
     * clockA time at which setRadioMode began a switch; 0 means no switch is being timed, and
     * setStage logs stages only while it is nonzero.
     */
    public long modeSwitchStart;
    public boolean rfOnAtStart;
    public RadioFaceAction radioFaceAction;
    /**
     * Raised by every setRadioMode and loadNetworks call, so a result tagged with an older value
     * fails isCurrentGroup.
     */
    public int modeGeneration;
    public RadioActionHandler onNetworkChange;
    public TextCallback onIdleCallback;
    /**
     * The generation of the last loadNetworks call that passed every check and started a fetch.
     */
    public int pendingGeneration;
    public ActionTrigger onRxEndA;
    /**
     * Set when loadNetworks found its settings missing or not ready; each new load and each mode
     * switch clear it first.
     */
    public boolean needsNetworkRetry;
    public UiCallback onContactChange;
    public ActionTrigger onRxEndB;
    /**
     * clockA time at which TX began; buildTxState reports it, and the end of TX measures the
     * transmit length from it.
     */
    public volatile long txStartTime;
    public ActionTrigger onTxBegin;
    /**
     * Despite its name, set to the clockA time at which the path left RX, together with the other
     * lastRx snapshot fields.
     */
    public volatile long rxStartTime;
    public ActionTrigger onTxEnd;
    /**
     * Talker of the last finished reception; setTalkgroup may replace it with newer details for
     * the same station.
     */
    public volatile CallerInfo lastRxTalker;
    public PrivateCallNotifier onTalkerChange;
    public volatile String lastRxChannelName;
    public PrivateCallNotifier onTalkerChangeB;
    /**
     * While non-null, leaving RX keeps the previous lastRx snapshot; leaving RX always clears it.
     */
    public volatile String pendingChannelName;
    public UiCallback onPttChange;
    public volatile ContactType lastRxGroupType;
    public UiCallback onPttChangeB;
    public volatile int lastRxSlot;
    public ActionTrigger onRxStart;
    /**
     * When non-null, buildTxState shows the ended-TX event or IdleState, and the end of TX builds
     * an EndedEvent; it becomes txTalker when TX starts.
     */
    public volatile InputSource pendingTalker;
    public ActionTrigger onSquelchChange;
    public volatile InputSource txTalker;
    public ActionTrigger onAudioChange;
    /**
     * Latest refusal from setCurrentTransmitter; buildTxState shows it only when no TX, ended
     * event or pending talker takes precedence.
     */
    public Refusal fmTxState;
    public RadioActionHandler onChannelChange;
    /**
     * Outcome of the last TX, built when TX ends with a pending talker; shown only while
     * pendingTalker is non-null.
     */
    public volatile EndedEvent txState;
    public ActionTrigger onTalkgroupChange;
    public RadioAction2 audioRouter;
    public UiCallback onNetworksChange;
    /**
     * Preferred over pendingRxInfo in the EndedEvent; cleared when TX starts and when it ends.
     */
    public volatile AudioPath pendingTxInfo;
    public StatusListener statusListener;
    public volatile AudioPath pendingRxInfo;
    public ActionTrigger onIdleEnter;
    /**
     * Passed into the TxRecord while transmitting; cleared when TX ends.
     */
    public volatile boolean txPending;
    /** A reset-failed status may still ask for one more update; RadioStateHandler consumes it once. */
    public volatile boolean pendingRetry;
    /** Set when the pending retry was consumed, cleared when a transmission starts. */
    public volatile boolean retryReported;
    /** A receive is awaited; reset clears it. */
    public volatile boolean rxPending;
    public ActionTrigger onIdleExit;
    public InputSource lastTalker;
    public RadioApp radioApp;
    public CallerInfo lastCallerInfo;
    public DelegateHolder statusSink;
    public NetworkSync syncSink;
    /**
     * sessionFlagE0 and sessionFlagF keep isTxActive true outside TX in FM or DMR; leaving either
     * mode clears both.
     */
    public boolean sessionFlagE0;
    public Controller activeNetwork;
    public boolean sessionFlagF;
    public RadioScreen voipController;
    public volatile CallerInfo pendingRxInfoB;
    /**
     * Without it getAvailableModes offers IP only and skips the fmConfig filter.
     */
    public boolean hasRadioService;
    /**
     * Filters the offered modes and serves as loadNetworks' fallback when the app has no settings.
     */
    public RadioSettings fmConfig;
    public volatile int contactVersion;
    public volatile int callLogVersion;
    /**
     * The reception in progress; finishRx records it in DMR and then drops it, and leaving RX
     * reads it for the lastRx snapshot.
     */
    public volatile Transmission currentCall;
    /**
     * Read when leaving RX if currentCall is null; updateLastCall and leaving RX clear it.
     */
    public volatile Transmission lastCall;
    /**
     * Counts started receptions; each successful startRx adds one.
     */
    public volatile int rxCounter;
    /**
     * Despite its name, a clockB time from which finishRx measures a DMR reception; 0 records a
     * zero length.
     */
    public long fmStartTime;
    /**
     * Shared by loadNetworks calls until it completes, so only one connect task runs at a time.
     */
    public CompletableFuture connectFuture;
    /**
     * clockA time at which an FM reception began; startRx sets it in FM only.
     */
    public long fmCallStart;
    /**
     * True from startRx until finishRx, so a new startRx first records the reception still open.
     */
    public boolean rxActive;
    /**
     * Slot written into the recorded call; cleared with the other reception times.
     */
    public Integer pendingSlot;
    public volatile TalkerDetails talkerDetails;
    public volatile int txRetryCount;
    public volatile boolean syncFlag;
    /** In DMR, whether the last signal report lay in the valid range 0 to 1023. */
    public volatile boolean validSignal;
    /** Set when the module's session opens, so the next PTT is taken as the external key. */
    public volatile boolean externalPtt;
    /** Set (UiActionHandler) when an IP-mode update was asked for, before the deferred action runs. */
    public volatile boolean pendingUpdate;
    /** Told when the module reports the PTT let go; optional. */
    public volatile PttCallback pttCallback;
    /** Set by the module's side (monitor) key: receive restarts after each reception ends. */
    public volatile boolean receiveEnabled;
    /**
     * clockA measures lengths and timeouts (mode switch, FM reception, TX), and clockB gives the
     * timestamps stored in Transmission entries; the two are never mixed in one subtraction.
     */
    public final Task clockA;
    public final Task clockB;
    public final Handler mainHandler;
    public final DispatchFunction2 syncExecutor;
    public final ActionTask stageTimer;
    public final DispatchFunction2 txExecutor;
    public final DispatchFunction4 callListener;
    public final ActionTask rxTimer;
    public final ExecutorRouter talkerExecutor;
    /**
     * Fetch timeout for loadNetworks: 2000 ms becomes 2,000,000,000 ns added to System.nanoTime.
     */
    public final short settleDelayMs;
    public final ExecutorRouter networkExecutor;
    public final ActionTask refreshTimer;
    /**
     * Starts as IP; only setRadioMode changes it, after it has torn down the old mode.
     */
    public volatile RadioMode2 mode;
    public final FrequencySummary radioSettings;
    public final PttSession channelSettings;
    public final ConnectionStatusFormatter statusSnapshot;
    public volatile LinkMode stage;
    /**
     * Holds the stage guards: stageEnterTask 30 s after leaving IDLE, and stageExitTask 10 s after
     * entering STABILIZING.
     */
    public final MainHandler stageGuard;
    public final ModeSwitchTask stageEnterTask;
    public final ModeSwitchTask stageExitTask;
    /**
     * Comma-separated stage names seen during the timed switch, e.g. "INITIALIZING,STABILIZING".
     */
    public final StringBuilder modeLog;
    /**
     * Current audio path; change it only through setTransmitState, which keeps the RX snapshot and
     * TX timing consistent.
     */
    public volatile AudioPath2 txState2;
    /**
     * Long.MIN_VALUE marks no reception known; disconnect and authentication restore it.
     */
    public volatile long lastRxStart;
    public final ModeSwitchTask volumeTask;
    public AudioPath2 prevTxState;
    public ConnectionState3 connState;
    public volatile ConnectionState3 lastConnState;
    /**
     * Despite its name, holds the last call-history list given to setContacts; updateLastCall
     * edits a copy of it.
     */
    public volatile List networks;
    /** Told whether the IP link is up (a join's connect, a state refresh); none set: nobody is told. */
    public volatile Transform connectionListener;
    /** Gets every network voice session event (CallerSheetAction kind 27). */
    public volatile Transform sessionListener;
    public volatile DialogHost dialogHost;
    public final ConnectCheck radioState = new ConnectCheck();
    /** Handed the network list after a join, to redraw the screen's network choices. */
    public volatile Transform networksTransform;
    public volatile LatencySnapshot talkerInfo;
    /** The contact of the IP call on the face: its host, channel number, caller id and given name. */
    public final CallContactViewModel activeContact = new CallContactViewModel();
    // The IP link's figures (CallSessionController.onCallInfo): when the last packet came, on
    // clockA; staleCheck runs 12 s after it.
    public volatile long lastPacketTime;
    /** The frequency of the last DMR call heard on RF (DmrRxStartTask). */
    public volatile long lastFrequency;
    public final StaleCheckTask staleCheck = new StaleCheckTask(this);
    public volatile int packetLossPercent;
    public volatile int latencyMs;
    /**
     * Transmissions recorded on this device; finishRx adds them, and applyChannel and
     * updateLastCall rename callers in them.
     */
    public final TaggedHolder2 contactHolder;
    /**
     * Merged into the history only for entries started within the last 48 hours.
     */
    public volatile List callHistory;
    /**
     * Receives each list that setContacts publishes.
     */
    public final DispatchFunction2 contactsSink;
    public final FlagHolder2 contactCache;
    public final RadioEventHandler callBridge;
    public final RadioStateHandler syncBridge;
    // Key request state read by the refusal handler and the satellite keypad.
    public volatile boolean keyingRequested;
    public volatile InputSource pttSource;
    public volatile TransmitSource transmitSource;
    public volatile boolean keypadLocked;
    public volatile boolean dtmfKeyDown;
    public volatile boolean quietMode;
    public volatile DmrSettings dmrSettings;
    public volatile LastHeardStore contactSource;
    // Gateway flags shown on the face's gateway row.
    public volatile boolean gatewayError;
    public volatile boolean gatewayLinked;
    public volatile boolean gatewayReady;
    public volatile boolean gatewayConnecting;
    public volatile CallerInfo lastTxInfo;
    public volatile Transmission txSession;
    public volatile int rxRetryCount;
    public ActionTrigger onTxStop;
    public ActionTrigger pendingAction;
    public volatile Transform stateCallbackA;
    public volatile Transform stateCallbackB;

    public RadioController() {
        this.clockA = UptimeMillisFunction.INSTANCE;
        this.clockB = CurrentTimeSupplier.INSTANCE;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.syncExecutor = new DispatchFunction2(this, (byte) 0);
        this.stageTimer = new ActionTask(this, (byte) 15);
        this.txExecutor = new DispatchFunction2(this, (byte) 3);
        this.callListener = new DispatchFunction4(this, (byte) 10);
        this.rxTimer = new ActionTask(this, (byte) 21);
        this.talkerExecutor = new ExecutorRouter(this, (byte) 0);
        this.settleDelayMs = (short) 2000;
        this.networkExecutor = new ExecutorRouter(this, (byte) 1);
        this.refreshTimer = new ActionTask(this, (byte) 22);
        this.mode = RadioMode2.IP;
        // Default FM channel used until pullChannelSettings finds stored values: 146.52 at both
        // start and end.
        FrequencySummary frequencySummary = new FrequencySummary();
        frequencySummary.startValue = 146.52;
        frequencySummary.endValue = 146.52;
        frequencySummary.hideCallsign = true;
        frequencySummary.callsign = "";
        frequencySummary.location = "";
        frequencySummary.direction = 1;
        frequencySummary.mode = 1;
        frequencySummary.powerLevel = 1;
        this.radioSettings = frequencySummary;
        PttSession pttSession = new PttSession();
        pttSession.id = 9;
        pttSession.label = "";
        pttSession.first = 1;
        pttSession.code = "";
        pttSession.second = 1;
        pttSession.index = 1;
        // Default DMR channel: 446.5 for both the receive and transmit frequency.
        double d = 446.5;
        pttSession.lowFreq = d;
        pttSession.highFreq = d;
        pttSession.mode = 1;
        pttSession.name = "";
        pttSession.callsign = "";
        pttSession.pre = "";
        pttSession.post = "";
        pttSession.extra = "";
        this.channelSettings = pttSession;
        // The IP status starts empty and DISCONNECTED; this one object is mutated in place later,
        // never replaced.
        ConnectionStatusFormatter connectionStatusFormatter = new ConnectionStatusFormatter();
        connectionStatusFormatter.callsign = "";
        connectionStatusFormatter.channelName = "";
        ConnectionState3 disconnected = ConnectionState3.DISCONNECTED;
        connectionStatusFormatter.state = disconnected;
        connectionStatusFormatter.prefix = "";
        connectionStatusFormatter.mode = "";
        connectionStatusFormatter.sourceCallsign = "";
        connectionStatusFormatter.notes = "";
        connectionStatusFormatter.name = "";
        connectionStatusFormatter.details = "";
        connectionStatusFormatter.targetName = "";
        connectionStatusFormatter.overrideText = "";
        connectionStatusFormatter.title = "";
        connectionStatusFormatter.subtitle = "";
        EmptyList emptyList = EmptyList.INSTANCE;
        connectionStatusFormatter.items = emptyList;
        connectionStatusFormatter.labels = kotlin.collections.MapsKt.emptyMap();
        this.statusSnapshot = connectionStatusFormatter;
        this.stage = LinkMode.IDLE;
        this.stageGuard = new MainHandler(false);
        this.stageEnterTask = new ModeSwitchTask(this, (byte) 1);
        this.stageExitTask = new ModeSwitchTask(this, (byte) 2);
        this.modeLog = new StringBuilder();
        AudioPath2 audioPath2 = AudioPath2.IDLE;
        this.txState2 = audioPath2;
        this.lastRxStart = Long.MIN_VALUE;
        this.volumeTask = new ModeSwitchTask(this, (byte) 3);
        this.prevTxState = audioPath2;
        this.connState = disconnected;
        this.lastConnState = disconnected;
        this.networks = emptyList;
        // Starting talker figures; setConnectionState swaps in a fresh snapshot on disconnect or
        // authentication.
        this.talkerInfo = new LatencySnapshot(0.0f, 0.0f, 0.0f, 0.0f, 0, null, null, 65535);
        this.contactHolder = new TaggedHolder2((byte) 25);
        this.callHistory = emptyList;
        this.contactsSink = new DispatchFunction2(this, (byte) 2);
        this.contactCache = new FlagHolder2();
        this.callBridge = new RadioEventHandler(this);
        this.syncBridge = new RadioStateHandler(this);
    }

    /**
     * Renames the caller of the first contactHolder entry matching callInfo; if none matches,
     * nothing is republished or posted.
     */
    public final void applyChannel(CallInfo callInfo, CallerInfo callerInfo) {
        StateMatcher stateMatcher = new StateMatcher(callInfo, (byte) 0);
        if (!this.contactHolder.replaceFirstMatch(stateMatcher, callerInfo)) {
            return;
        }
        // The history is rebuilt only after the holder changed, so the published list shows the
        // new caller.
        setContacts(buildCallHistory());
        ActionTask actionTask = new ActionTask(this, (byte) 20);
        syncExecutor.apply(actionTask);
    }

    /**
     * Posts a refresh task through syncExecutor; setRadioMode calls it before the old mode is torn
     * down.
     */
    public final void scheduleRefresh() {
        ActionTask actionTask = new ActionTask(this, (byte) 2);
        syncExecutor.apply(actionTask);
    }

    public final void clearRadioState() {
        RadioApp radioApp = this.radioApp;
        // Clears the app's active network only when some part is set, so refreshTimer runs only
        // when something changed.
        if (radioApp != null && (radioApp.activeNetworkName != null || radioApp.activeNetworkMode != null || radioApp.activeNetworkInfo != null)) {
            radioApp.activeNetworkName = null;
            radioApp.activeNetworkMode = null;
            radioApp.activeNetworkInfo = null;
            this.refreshTimer.call();
        }
    }

    /**
     * Ends a reception: in DMR it records currentCall as a finished call, and in FM it records any
     * reception of at least one second. It then resets the reception fields, leaves RX and
     * schedules an update.
     */
    public final void finishRx() {
        this.rxActive = false;
        // Posted before recording, while the path still reads RX.
        if (this.txState2 == AudioPath2.RX) {
            syncExecutor.apply(new ActionTask(this, (byte) 3));
        }
        RadioApp radioApp = this.radioApp;
        RadioMode2 currentMode = this.mode;
        RadioMode2 dmr = RadioMode2.DMR;
        if (currentMode == dmr) {
            Transmission transmission = currentCall;
            if (transmission != null) {
                long j = 0;
                // DMR length runs on clockB from fmStartTime; e.g. a start of 1,000,000 and a now
                // of 1,004,500 give 4500 ms, and a start of 0 leaves 0.
                if (this.fmStartTime > 0) {
                    long callDuration = ((Number) this.clockB.call()).longValue() - this.fmStartTime;
                    j = callDuration;
                }
                // The copy carries the length, the receive frequency in Hz, the slot and the app's
                // cached measurement bounds, which are null without an app.
                Transmission callEntry = Transmission.copy(transmission, null, j, AppConfig.toHz(this.channelSettings.lowFreq), this.pendingSlot, radioApp != null ? radioApp.measurementCache.cachedMinimum : null, radioApp != null ? radioApp.measurementCache.cachedMaximum : null, 3575);
                // Added before the rebuild so the published history and the report include it.
                this.contactHolder.addEntry(callEntry);
                setContacts(buildCallHistory());
                syncExecutor.apply(new ActionTask(this, (byte) 8));
                reportCall(callEntry, dmr);
                // A private call from a known id raises an alert
                if (transmission.callInfo.callType == ContactType.PRIVATE && transmission.caller.radioId > 0) {
                    String string;
                    // Label order: the caller's callsign, else a string resource formatted with
                    // the radio id, else "" when no app is attached.
                    if (transmission.caller.callsign.length() != 0) {
                        string = transmission.caller.callsign;
                    } else {
                        if (radioApp != null) {
                            string = radioApp.getString(2131821187, new Object[]{transmission.caller.radioId});
                        } else {
                            string = null;
                        }
                        if (string == null) {
                            string = "";
                        }
                    }
                    syncExecutor.apply(new SendAlert(this, transmission.caller.radioId, string, ((Number) this.clockB.call()).longValue()));
                }
            }
        } else if (this.mode == RadioMode2.FM) {
            // FM has no call record of its own, so one is built from the current FM channel.
            FrequencySummary frequencySummary = this.radioSettings;
            long duration = 0;
            if (this.fmCallStart > 0) {
                duration = ((Number) this.clockA.call()).longValue() - this.fmCallStart;
            }
            // Receptions shorter than 1000 ms on clockA are dropped; e.g. 850 ms records nothing,
            // while 1200 ms records an "FM" entry.
            if (duration >= 1000) {
                // The entry carries a fixed group call info, the FM start frequency in Hz, the
                // prefix and suffix codes, and the slot.
                Transmission call = new Transmission(new CallInfo(0, 0, ContactType.GROUP, null, false, 24), new CallerInfo(0, 0, 0x7FFFE, null), ((Number) this.clockB.call()).longValue(), duration, "FM", null, null, null, null, Long.valueOf(AppConfig.toHz(frequencySummary.startValue)), Integer.valueOf(frequencySummary.prefixCode), Integer.valueOf(frequencySummary.suffixCode), this.pendingSlot, radioApp != null ? radioApp.measurementCache.cachedMinimum : null, radioApp != null ? radioApp.measurementCache.cachedMaximum : null, 480);
                this.contactHolder.addEntry(call);
                setContacts(buildCallHistory());
                syncExecutor.apply(new ActionTask(this, (byte) 9));
                reportCall(call, RadioMode2.FM);
            }
        }
        // Reset whether or not a call was recorded, so the next reception starts from zero.
        this.fmStartTime = 0L;
        this.fmCallStart = 0L;
        this.pendingSlot = null;
        // Leaving RX before clearing currentCall lets setTransmitState snapshot the finished
        // call's talker, group type and slot.
        if (this.txState2 == AudioPath2.RX) {
            setTransmitState(AudioPath2.IDLE);
        }
        this.currentCall = null;
        scheduleUpdate();
    }

    /**
     * Builds a per-mode key: "fm" for ordinal 0, a "dmr:" key joining the DMR channel's fields for
     * ordinal 1, and for ordinal 2 "ip:" followed by the status notes, hasTarget and channel
     * number, separated by colons.
     */
    public final String getChannelKey() {
        int i = this.mode.ordinal();
        if (i != 0) {
            if (i == 1) {
                PttSession pttSession = this.channelSettings;
                return MixUtils.concatIntsAndStrings(pttSession.first, pttSession.id, "dmr:", ":");
            } else if (i == 2) {
                ConnectionStatusFormatter connectionStatusFormatter = this.statusSnapshot;
                return "ip:" + connectionStatusFormatter.notes + ":" + connectionStatusFormatter.hasTarget + ":" + connectionStatusFormatter.channelNumber;
            } else {
                Errors.unreachable();
                return null;
            }
        }
        return "fm";
    }

    /**
     * Without the radio service only IP is offered. With it, every mode is offered, then the list
     * is filtered in place by a predicate built from fmConfig when one is set.
     */
    public final ArrayList getAvailableModes() {
        ArrayList list;
        if (this.hasRadioService) {
            list = ListUtils.toMutableList(RadioMode2.entries);
        } else {
            list = Bytes.mutableListOf(new RadioMode2[]{RadioMode2.IP});
        }
        RadioSettings config = this.fmConfig;
        if (config != null && this.hasRadioService) {
            MutableListUtils.filterInPlace(list, new ActionRouter(config, (byte) 23), false);
        }
        return list;
    }

    /**
     * Chooses one TX state by priority: a TxRecord while transmitting; else the ended event, or
     * IdleState, while a talker is pending; else the last refusal; else UnsetState.
     */
    public final TxState buildTxState() {
        int i = 0;
        boolean z = this.txState2 == AudioPath2.TX;
        long callDuration = this.txStartTime;
        int radioLevel = getRadioLevel();
        int coerceInInt = RadioUtils.coerceInInt(radioLevel, 0, 3);
        // The timeout level is clamped to 0..3 and allows 30 s per step: level 2 gives 90,000 ms,
        // and a stored 7 clamps to 3, giving 120,000 ms.
        Long maxDurationMs = (coerceInInt + 1) * 30000L;
        InputSource talkgroup = this.txTalker;
        if (this.pendingTalker != null) {
            i = 1;
        }
        Refusal refusal = this.fmTxState;
        EndedEvent endedEvent = this.txState;
        // A stored ended event counts only while a talker is pending.
        if (this.pendingTalker == null) {
            endedEvent = null;
        }
        boolean z2 = this.txPending;
        if (z) {
            return new TxRecord(callDuration, maxDurationMs, talkgroup, z2);
        }
        if (endedEvent != null) {
            return endedEvent;
        }
        if (i != 0) {
            return IdleState.INSTANCE;
        }
        if (refusal != null) {
            return refusal;
        }
        return UnsetState.INSTANCE;
    }

    /**
     * Reads the TX timeout level preference, or the key's default when no app is attached.
     */
    public final int getRadioLevel() {
        RadioApp radioApp = this.radioApp;
        if (radioApp != null) {
            return ((Number) RadioApp.readPreference(radioApp, PrefKeys.TX_TIMEOUT_LEVEL)).intValue();
        }
        return ((Number) PrefKeys.TX_TIMEOUT_LEVEL.defaultValue).intValue();
    }

    /**
     * True only in IP mode when the value matches modeGeneration; any mode switch or new load
     * makes older values fail.
     */
    public final boolean isCurrentGroup(int callTimestamp) {
        return callTimestamp == this.modeGeneration && this.mode == RadioMode2.IP;
    }

    /**
     * True while the radio is receiving or transmitting.
     */
    public final boolean isActive() {
        return this.txState2 != null && this.txState2 != AudioPath2.IDLE;
    }

    /**
     * Forgets the mode switch in progress (source, target and start time).
     */
    public final void reset() {
        this.fromMode = null;
        this.toMode = null;
        this.modeSwitchStart = 0L;
    }

    /**
     * Never true in IP; in FM or DMR, TX or either session flag counts.
     */
    public final boolean isTxActive() {
        return this.mode != RadioMode2.IP && (this.txState2 == AudioPath2.TX || this.sessionFlagE0 || this.sessionFlagF);
    }

    /**
     * Merges the local holder, the active network's call log and the recent callHistory entries,
     * keeps the first entry for each key, and sorts the result.
     */
    public final List buildCallHistory() {
        List snapshot = this.contactHolder.snapshot();
        Controller controller = this.activeNetwork;
        List t = (controller != null ? controller.callLog.holder.snapshot() : null);
        if (t == null) {
            t = EmptyList.INSTANCE;
        }
        // 172,800,000 ms is 48 hours; e.g. a now of 200,000,000 keeps callHistory entries started
        // at 27,200,000 or later. The local and network lists are not windowed.
        long longValue = ((Number) this.clockB.call()).longValue() - 172800000L;
        // Only include call history entries from the last 48 hours
        Iterable callHistory = this.callHistory;
        ArrayList arrayList = new ArrayList();
        for (Object obj : callHistory) {
            if (((Transmission) obj).startedAt >= longValue) {
                arrayList.add(obj);
            }
        }
        ArrayList merged = ListUtils.plus(ListUtils.plus(snapshot, t), arrayList);
        HashSet hashSet = new HashSet();
        ArrayList arrayList2 = new ArrayList();
        int size = merged.size();
        int index = 0;
        while (index < size) {
            Object obj = merged.get(index);
            index++;
            Transmission transmission = (Transmission) obj;
            // Duplicates share startedAt, network, source id and callsign; because the holder
            // comes first in the merge, its entry wins over a matching network-log entry.
            if (hashSet.add(transmission.startedAt + "|" + transmission.network + "|" + transmission.callInfo.sourceId + "|" + transmission.caller.callsign)) {
                arrayList2.add(obj);
            }
        }
        return ListUtils.sortedWith(arrayList2, new ItemComparator((byte) 17));
    }

    /**
     * Runs the face action and posts the refresh event (SatelliteEventA) if they are set, then always runs the stage
     * timer synchronously.
     */
    public final void releaseResources() {
        RadioApp app = this.radioApp;
        if (app != null) {
            // The on-screen PTT bar (face, Poller) and where a busy refusal goes (ActionTask 25)
            // follow the screen-PTT setting (synced from the account by TelemetrySync2).
            this.sessionFlagE = (Boolean) RadioApp.readPreference(app, PrefKeys.SCREEN_PTT);
        }
        RadioFaceAction faceAction = this.radioFaceAction;
        if (faceAction != null) {
            faceAction.call();
        }
        DelegateHolder listenerManager = this.statusSink;
        if (listenerManager != null) {
            listenerManager.notifyListeners(SatelliteEventA.INSTANCE);
        }
        // Runs synchronously on the caller's thread, unlike the tasks posted through syncExecutor.
        ActionTask actionTask = this.stageTimer;
        actionTask.call();
    }

    /**
     * Records the IP link state, posts it, updates the status counters, and for DISCONNECTED or
     * IDLE adjusts the call, screen and app network fields before scheduling an update.
     */
    public final void setConnectionState(ConnectionState3 connectionState) {
        ConnectionState3 disconnected = ConnectionState3.DISCONNECTED;
        connectionState.name();
        this.lastConnState = connectionState;
        syncExecutor.apply(new CallerSheetAction(this, connectionState, (byte) 25));
        ConnectionStatusFormatter status = this.statusSnapshot;
        boolean z = false;
        status.state = connectionState;
        // Remaining time is zeroed only for IDLE and DISCONNECTED.
        if (connectionState == ConnectionState3.IDLE || connectionState == disconnected) {
            status.remainingMinutes = 0;
            status.remainingSeconds = 0;
        }
        // Any state but DISCONNECTED ends the connecting flag; a disconnect leaves it as it was.
        if (connectionState != disconnected) {
            status.connecting = false;
        }
        ConnectionStatusFormatter status2 = this.statusSnapshot;
        Controller activeNetwork = this.activeNetwork;
        // index takes the active network's retry count, and total is 3 with a network and 0
        // without.
        status2.index = activeNetwork != null ? activeNetwork.machine.retryCount : 0;
        if (this.activeNetwork != null) {
            z = true;
        }
        this.statusSnapshot.total = z ? 3 : 0;
        // Talker figures and the last receive start reset on disconnect and during authentication.
        if (connectionState == disconnected || connectionState == ConnectionState3.AUTHENTICATING) {
            this.talkerInfo = new LatencySnapshot(0.0f, 0.0f, 0.0f, 0.0f, 0, null, null, 65519);
            this.lastRxStart = Long.MIN_VALUE;
        }
        if (connectionState == disconnected) {
            // A disconnect drops the audio path to IDLE, clears the call and channel name, and
            // clears the app's active network.
            setTransmitState(AudioPath2.IDLE);
            this.statusSnapshot.selectedIndex = 0;
            this.currentCall = null;
            this.lastRxChannelName = null;
            clearRadioState();
            RadioScreen voipController = this.voipController;
            if (voipController != null) {
                voipController.showMenu();
            }
        } else if (connectionState == ConnectionState3.IDLE) {
            RadioScreen voipController2 = this.voipController;
            if (voipController2 != null) {
                voipController2.pause();
            }
            RadioApp radioApp = this.radioApp;
            // On IDLE the app adopts the status' network name, mode and channel only when it has
            // none yet and notes are present.
            if (radioApp != null && radioApp.activeNetworkName == null) {
                ConnectionStatusFormatter snap = this.statusSnapshot;
                if (snap.notes.length() != 0) {
                    radioApp.activeNetworkName = snap.notes;
                    radioApp.activeNetworkMode = snap.mode;
                    Set set = StatusUpdater.trackedStates;
                    ThemeResolver.applyChannel(radioApp, snap.channelNumber, snap.hasTarget);
                }
            }
        }
        scheduleUpdate();
    }

    /**
     * Stores the refusal with its clockA time and talker id, and tells statusSink listeners
     * through an ErrorEvent before scheduling an update.
     */
    public final void setCurrentTransmitter(RejectReason rejectReason, int talkerId) {
        this.fmTxState = new Refusal(rejectReason, ((Number) this.clockA.call()).longValue(), talkerId);
        ErrorEvent fmTalkForbiddenError = new ErrorEvent(rejectReason);
        DelegateHolder listenerManager = this.statusSink;
        if (listenerManager != null) {
            listenerManager.notifyListeners(fmTalkForbiddenError);
        }
        scheduleUpdate();
    }

    public final void startRx() {
        RadioMode2 currentMode = this.mode;
        RadioMode2 fm = RadioMode2.FM;
        // Applies only in FM or DMR and when not already in RX; IP mode and a repeated start do
        // nothing.
        if ((currentMode == fm || this.mode == RadioMode2.DMR) && this.txState2 != AudioPath2.RX) {
            // A reception still open is recorded first, so its call is not lost when the fields
            // below reset.
            if (this.rxActive) {
                finishRx();
            }
            setTransmitState(AudioPath2.RX);
            this.rxActive = true;
            this.rxCounter++;
            this.currentCall = null;
            this.pendingSlot = null;
            this.fmStartTime = 0L;
            this.fmCallStart = 0L;
            // Only FM starts a clockA timer here; in DMR fmStartTime stays 0, so finishRx records
            // a zero length unless it is set before the reception ends.
            if (this.mode == fm) {
                this.fmCallStart = ((Number) this.clockA.call()).longValue();
                RadioScreen voipController = this.voipController;
                if (voipController != null) {
                    voipController.refreshUi();
                }
            }
            syncExecutor.apply(new ActionTask(this, (byte) 4));
            scheduleUpdate();
        }
    }

    /**
     * Keys the transmitter on FM or DMR; a repeated start while already in TX changes nothing.
     */
    public final void startTransmit() {
        // setTransmitState does the TX bookkeeping: start time, talker, and leaving RX if it was
        // active.
        if ((this.mode == RadioMode2.FM || this.mode == RadioMode2.DMR) && this.txState2 != AudioPath2.TX) {
            setTransmitState(AudioPath2.TX);
            scheduleUpdate();
        }
    }

    /**
     * Most state changes end here: an update task is posted through syncExecutor, then stageTimer
     * runs at once.
     */
    public final void scheduleUpdate() {
        ActionTask actionTask = new ActionTask(this, (byte) 7);
        syncExecutor.apply(actionTask);
        stageTimer.call();
    }

    /**
     * Only with a syncSink: builds a signal report from the call, the mode, the DMR radio id and
     * channel name, and runs a SyncReportTask on the sink's executor with a failure tag.
     */
    public final void reportCall(Transmission transmission, RadioMode2 radioMode) {
        NetworkSync networkSync = this.syncSink;
        if (networkSync != null) {
            int radioId = this.channelSettings.index;
            String channelName = this.channelSettings.name;
            SignalTarget signalTarget = NotificationUtils.createSignalTarget((RadioApp) networkSync.first);
            SignalReport signalReport = new SignalReport(transmission, radioMode, radioId, channelName, signalTarget);
            SyncReportTask worker = new SyncReportTask(networkSync, signalReport, "sync_calls_signal_report_failed");
            Executor executor = (Executor) networkSync.second;
            executor.execute(worker);
        }
    }

    /**
     * Starts an IP network join. The generation rises before any check, so even an early return
     * outdates earlier loads. The join runs only with an app, an active network in DISCONNECTED,
     * ready settings, a peeked channel with an allowed protocol, and an account radio id above
     * zero; only the settings check sets needsNetworkRetry, and the other checks return silently.
     */
    public final void loadNetworks() {
        int generation = this.modeGeneration + 1;
        this.modeGeneration = generation;
        this.needsNetworkRetry = false;
        RadioApp radioApp = this.radioApp;
        if (radioApp != null) {
            Controller controller = this.activeNetwork;
            if (controller != null) {
                ConnectionState3 state = controller.machine.state;
                if (state == ConnectionState3.DISCONNECTED) {
                    // The app's settings win; fmConfig is the fallback.
                    RadioSettings config = radioApp.settings != null ? radioApp.settings : this.fmConfig;
                    if (config == null || !config.isReady()) {
                        this.needsNetworkRetry = true;
                        return;
                    }
                    NetworkEntry channel = BaseCallAction.peek(this.txExecutor);
                    if (channel != null) {
                        ServerInfo server = channel.server;
                        if (radioApp.isAllowedMode(server.protocol)) {
                            String defaultChannelHost = server.networkKey;
                            int channelNum = channel.channelNumber;
                            List channels = channel.channels;
                            AuthStore auth = radioApp.authStore;
                            if (auth != null) {
                                AccountData configData = auth.readAccount();
                                if (configData != null) {
                                    Integer configDataCode = configData.radioId;
                                    if (configDataCode != null) {
                                        int configCodeCCode = configDataCode.intValue();
                                        if (configCodeCCode > 0) {
                                            Set set = StatusUpdater.trackedStates;
                                            StatusHelper.populate(this.statusSnapshot, controller, channel);
                                            // Marked connecting and tagged with this generation
                                            // before releaseResources, so the screen shows the
                                            // join at once.
                                            this.statusSnapshot.connecting = true;
                                            this.pendingGeneration = generation;
                                            releaseResources();
                                            long nanoTime = System.nanoTime();
                                            long timeoutAt = TimeUnit.MILLISECONDS.toNanos((long) this.settleDelayMs) + nanoTime;
                                            CompletableFuture channelVoipCall = this.connectFuture;
                                            // A connect future still running is shared; a new one
                                            // and its connect task are made only when none is
                                            // pending.
                                            if (channelVoipCall == null || channelVoipCall.isDone()) {
                                                channelVoipCall = new CompletableFuture();
                                                this.connectFuture = channelVoipCall;
                                                try {
                                                    talkerExecutor.execute(new TaggedTask(channelVoipCall, this, (byte) 27));
                                                } catch (RejectedExecutionException e) {
                                                    String message = e.getMessage();
                                                    if (message == null) {
                                                        message = e.getClass().getSimpleName();
                                                    }
                                                    Logger.log('W', "UR-SYNC", "Networks load not started: %s", new Object[]{message});
                                                    // A refused connect task completes the future with
                                                    // null, so the fetch below does not wait on it.
                                                    channelVoipCall.complete(null);
                                                }
                                            }
                                            // The fetch gets the 2 s deadline, the shared future
                                            // and this generation, so its result can be checked
                                            // with isCurrentGroup.
                                            this.networkExecutor.execute(new TimedFetchTask(channel, channelVoipCall, timeoutAt, this, radioApp, defaultChannelHost, server, generation, controller, channelNum, configCodeCCode, configData, channels));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    state.name();
                }
            }
        }
    }

    /**
     * Writes the DMR channel to preferences under the keys pullChannelSettings reads back; the
     * channel name is not stored.
     */
    public final void pushRadioSettings() {
        RadioApp radioApp = this.radioApp;
        if (radioApp == null) {
            return;
        }
        radioApp.putSetting(PrefKeys.DMR_RX_FREQUENCY, this.channelSettings.lowFreq);
        radioApp.putSetting(PrefKeys.DMR_TX_FREQUENCY, this.channelSettings.highFreq);
        radioApp.putSetting(PrefKeys.DMR_TALKGROUP, this.channelSettings.id);
        radioApp.putSetting(PrefKeys.DMR_SLOT, this.channelSettings.second);
        radioApp.putSetting(PrefKeys.DMR_RADIO_ID, this.channelSettings.index);
        radioApp.putSetting(PrefKeys.DMR_POWER, this.channelSettings.mode);
        // The color code is stored as an int.
        radioApp.putSetting(PrefKeys.DMR_COLOR_CODE, (int) this.channelSettings.first);
        radioApp.putSetting(PrefKeys.DMR_ZONE_NAME, this.channelSettings.pre);
        radioApp.putSetting(PrefKeys.DMR_CALLSIGN, this.channelSettings.callsign);
    }

    /**
     * Writes the FM channel to preferences, matching the keys pullChannelSettings reads.
     */
    public final void pushChannelSettings() {
        RadioApp radioApp = this.radioApp;
        if (radioApp == null) {
            return;
        }
        IntCodec codec = PrefKeys.INT_CODEC;
        radioApp.putSetting(PrefKeys.FM_START_VALUE, this.radioSettings.startValue);
        radioApp.putSetting(PrefKeys.FM_END_VALUE, this.radioSettings.endValue);
        radioApp.putSetting(PrefKeys.FM_DIRECTION, this.radioSettings.direction);
        radioApp.putSetting(PrefKeys.FM_MODE, this.radioSettings.mode);
        radioApp.putSetting(PrefKeys.FM_POWER_LEVEL, this.radioSettings.powerLevel);
        radioApp.putSetting(PrefKeys.FM_PREFIX_CODE, this.radioSettings.prefixCode);
        radioApp.putSetting(PrefKeys.FM_SUFFIX_CODE, this.radioSettings.suffixCode);
        radioApp.putSetting(PrefKeys.FM_START_CODE, this.radioSettings.startCode);
        radioApp.putSetting(PrefKeys.FM_END_CODE, this.radioSettings.endCode);
        radioApp.putSetting(PrefKeys.FM_HIDE_CALLSIGN, this.radioSettings.hideCallsign);
        radioApp.putSetting(PrefKeys.FM_LOCATION, this.radioSettings.location);
        radioApp.putSetting(PrefKeys.FM_CALLSIGN, this.radioSettings.callsign);
    }

    /**
     * Reads back the channels pushChannelSettings and pushRadioSettings stored; a mode with none
     * stored keeps its defaults.
     */
    public final void pullChannelSettings() {
        RadioApp app = this.radioApp;
        if (app == null) {
            return;
        }
        FrequencySummary fm = this.radioSettings;
        // The start-value key alone decides whether every FM key is read, so all of them must be
        // written together.
        if (RadioHelpers.lookupValue(app.preferences, PrefKeys.FM_START_VALUE) != null) {
            fm.startValue = ((Number) RadioApp.readPreference(app, PrefKeys.FM_START_VALUE)).doubleValue();
            fm.endValue = ((Number) RadioApp.readPreference(app, PrefKeys.FM_END_VALUE)).doubleValue();
            fm.direction = ((Number) RadioApp.readPreference(app, PrefKeys.FM_DIRECTION)).intValue();
            fm.mode = ((Number) RadioApp.readPreference(app, PrefKeys.FM_MODE)).intValue();
            fm.powerLevel = ((Number) RadioApp.readPreference(app, PrefKeys.FM_POWER_LEVEL)).intValue();
            fm.prefixCode = ((Number) RadioApp.readPreference(app, PrefKeys.FM_PREFIX_CODE)).intValue();
            fm.suffixCode = ((Number) RadioApp.readPreference(app, PrefKeys.FM_SUFFIX_CODE)).intValue();
            fm.startCode = ((Number) RadioApp.readPreference(app, PrefKeys.FM_START_CODE)).intValue();
            fm.endCode = ((Number) RadioApp.readPreference(app, PrefKeys.FM_END_CODE)).intValue();
            fm.hideCallsign = (Boolean) RadioApp.readPreference(app, PrefKeys.FM_HIDE_CALLSIGN);
            fm.location = (String) RadioApp.readPreference(app, PrefKeys.FM_LOCATION);
            fm.callsign = (String) RadioApp.readPreference(app, PrefKeys.FM_CALLSIGN);
        }
        PttSession dmr = this.channelSettings;
        // Likewise the DMR receive-frequency key gates reading all DMR keys.
        if (RadioHelpers.lookupValue(app.preferences, PrefKeys.DMR_RX_FREQUENCY) != null) {
            dmr.lowFreq = ((Number) RadioApp.readPreference(app, PrefKeys.DMR_RX_FREQUENCY)).doubleValue();
            dmr.highFreq = ((Number) RadioApp.readPreference(app, PrefKeys.DMR_TX_FREQUENCY)).doubleValue();
            dmr.id = ((Number) RadioApp.readPreference(app, PrefKeys.DMR_TALKGROUP)).intValue();
            dmr.second = ((Number) RadioApp.readPreference(app, PrefKeys.DMR_SLOT)).intValue();
            dmr.index = ((Number) RadioApp.readPreference(app, PrefKeys.DMR_RADIO_ID)).intValue();
            dmr.mode = ((Number) RadioApp.readPreference(app, PrefKeys.DMR_POWER)).intValue();
            dmr.first = ((Number) RadioApp.readPreference(app, PrefKeys.DMR_COLOR_CODE)).intValue();
            dmr.pre = (String) RadioApp.readPreference(app, PrefKeys.DMR_ZONE_NAME);
            dmr.callsign = (String) RadioApp.readPreference(app, PrefKeys.DMR_CALLSIGN);
        }
    }

    /**
     * Stores the IP talker, which leaving RX in IP takes as the last talker; null is stored
     * without posting an update.
     */
    public final void setTalkgroup(CallerInfo talker) {
        this.pendingRxInfoB = talker;
        if (talker == null) {
            return;
        }
        // Outside RX, a named talker refreshes lastRxTalker when it is the same station: same
        // radio id if the old one has an id above 0, else a case-insensitive callsign match, e.g.
        // "abc" and "ABC".
        if (this.txState2 != AudioPath2.RX && talker.callsign.length() > 0) {
            CallerInfo existing = this.lastRxTalker;
            if (existing != null) {
                int i = existing.radioId;
                String n = existing.callsign;
                boolean isSame = i > 0 ? i == talker.radioId : n.length() > 0 && n.equalsIgnoreCase(talker.callsign);
                if (isSame) {
                    this.lastRxTalker = talker;
                }
            }
        }
        syncExecutor.apply(new ActionTask(this, (byte) 1));
    }

    /**
     * Publishes a history list: stores it in networks and hands it to contactsSink.
     */
    public final void setContacts(List contacts) {
        this.networks = contacts;
        this.contactsSink.apply(contacts);
    }

    /**
     * Names the caller of a call, trying three targets in order: the current call, then a new
     * group call when the active network holds a CallInfo, then a matching entry in the published
     * history.
     */
    public final void updateLastCall(CallerInfo caller) {
        Transmission transmission = this.currentCall;
        if (transmission != null) {
            this.currentCall = Transmission.copy(transmission, caller, 0L, null, null, null, null, 32765);
            this.lastCall = null;
            return;
        }
        Controller activeNetwork = this.activeNetwork;
        if (activeNetwork != null) {
            UpdateController dispatcher = activeNetwork.tableUpdater;
            CallInfo activeCall;
            // The network's call state is read under its lock.
            synchronized (dispatcher) {
                activeCall = (CallInfo) dispatcher.state;
            }
            if (activeCall != null) {
                int callerId = caller.radioId;
                int selectedIndex = this.statusSnapshot.selectedIndex;
                ContactType talkgroup = ContactType.GROUP;
                String metadata = caller.callsign;
                String channelLabel = metadata.length() > 0 ? metadata : null;
                CallInfo channel = new CallInfo(callerId, selectedIndex, talkgroup, channelLabel, false, 16);
                long currentTimeMillis = ((Number) this.clockB.call()).longValue();
                String statusText1 = this.statusSnapshot.sourceCallsign;
                RadioApp radioApp = this.radioApp;
                String networkName = radioApp != null ? radioApp.activeNetworkName : null;
                String statusText2 = this.statusSnapshot.name;
                RadioApp radioApp2 = this.radioApp;
                String networkMode = radioApp2 != null ? radioApp2.activeNetworkMode : null;
                String talkgroupName = this.statusSnapshot.prefix;
                // The new call takes its network name and mode from the app and its texts from the
                // status snapshot, with a zero length.
                this.currentCall = new Transmission(channel, caller, currentTimeMillis, 0L, statusText1, networkName, statusText2, networkMode, talkgroupName, null, null, null, null, null, null, 32256);
                this.lastCall = null;
                return;
            }
        }
        ArrayList arrayList = ListUtils.toMutableList(this.networks);
        long callerIdTimeoutMs = 5000L;
        // 5000 ms back on clockB; e.g. a now of 100,000 accepts anonymous entries started at
        // 95,000 or later.
        long cutoff = ((Number) this.clockB.call()).longValue() - callerIdTimeoutMs;
        int index = -1;
        // A radio id above 0 matches by source id; otherwise a non-empty callsign matches by
        // callsign, then by recent anonymous entry. A caller with neither changes nothing.
        if (caller.radioId > 0) {
            int size = arrayList.size();
            for (int idx = 0; idx < size; idx++) {
                if (((Transmission) arrayList.get(idx)).callInfo.sourceId == caller.radioId) {
                    index = idx;
                    break;
                }
            }
        } else if (caller.callsign.length() > 0) {
            int size = arrayList.size();
            for (int idx = 0; idx < size; idx++) {
                if (StringMatchKt.matches(((Transmission) arrayList.get(idx)).caller.callsign, caller.callsign)) {
                    index = idx;
                    break;
                }
            }
            if (index < 0) {
                // Otherwise name an anonymous entry from the last five seconds
                for (int idx = 0; idx < size; idx++) {
                    Transmission entry = (Transmission) arrayList.get(idx);
                    CallerInfo entryCaller = entry.caller;
                    if (entryCaller.radioId == 0 && entryCaller.callsign.length() == 0 && entry.startedAt >= cutoff) {
                        index = idx;
                        break;
                    }
                }
            }
        }
        // The list entry and the holder's entry are both renamed, then the list is republished and
        // an update posted.
        if (index >= 0) {
            Transmission transmission2 = (Transmission) arrayList.get(index);
            arrayList.set(index, Transmission.copy(transmission2, caller, 0L, null, null, null, null, 32765));
            contactHolder.replaceFirstMatch(new ActionRouter(transmission2, (byte) 24), caller);
            setContacts(arrayList);
            syncExecutor.apply(new ActionTask(this, (byte) 19));
        }
    }

    /**
     * Switches mode: starts timing the switch, outdates in-flight work, tears down the old mode,
     * then sets and stores the new mode and refreshes. The same mode is a no-op.
     */
    public final void setRadioMode(RadioMode2 newState) {
        AudioPath2 audioPath2 = AudioPath2.IDLE;
        RadioMode2 dmr = RadioMode2.DMR;
        if (newState == this.mode) {
            return;
        }
        this.mode.name();
        newState.name();
        RadioMode2 oldState = this.mode;
        // From, to and start time feed the mode_switch diagnostic that setStage sends when the
        // stage returns to IDLE.
        this.fromMode = oldState;
        this.toMode = newState;
        this.modeSwitchStart = ((Number) this.clockA.call()).longValue();
        this.modeLog.setLength(0);
        this.modeGeneration++;
        this.needsNetworkRetry = false;
        this.pendingRxInfoB = null;
        this.currentCall = null;
        this.statusSnapshot.selectedIndex = 0;
        scheduleRefresh();
        RadioMode2 fm = RadioMode2.FM;
        // Leaving FM or DMR drops an open reception without recording it (finishRx is not called),
        // idles the path, and clears the session flags and status fields.
        if (oldState == fm || oldState == dmr) {
            RadioScreen voipController = this.voipController;
            if (voipController != null) {
                voipController.onResume();
            }
            this.rxActive = false;
            this.pendingSlot = null;
            this.fmStartTime = 0L;
            this.fmCallStart = 0L;
            setTransmitState(audioPath2);
            this.sessionFlagE0 = false;
            this.sessionFlagF = false;
            this.radioSettings.colorCode = 0;
            this.channelSettings.signalLevel = 0;
            this.syncFlag = false;
            this.radioSettings.digital = null;
            this.channelSettings.flag = null;
        }
        if (oldState == RadioMode2.IP) {
            Controller activeNetwork = this.activeNetwork;
            if (activeNetwork != null) {
                activeNetwork.notifyStop();
            }
            setTransmitState(audioPath2);
            RadioScreen voipController2 = this.voipController;
            if (voipController2 != null) {
                voipController2.showMenu();
            }
            // The stage machine starts only from IP to FM or DMR, and only when the screen has
            // pending work.
            if (newState == fm || newState == dmr) {
                RadioScreen voipController3 = this.voipController;
                if (voipController3 != null && voipController3.hasPendingWork()) {
                    setStage(LinkMode.INITIALIZING);
                }
            }
        }
        // Assigned after teardown, so setTransmitState above still sees the old mode.
        this.mode = newState;
        RadioApp radioApp = this.radioApp;
        if (radioApp != null) {
            radioApp.putSetting(PrefKeys.RADIO_MODE, newState.id);
        }
        releaseResources();
    }

    /**
     * Moves the link stage, arms or cancels the guard timers, logs the stages of a timed switch,
     * refreshes, and fires the idle enter or exit trigger.
     */
    public final void setStage(LinkMode newStage) {
        LinkMode idle = LinkMode.IDLE;
        LinkMode oldStage = this.stage;
        if (oldStage == newStage) {
            return;
        }
        this.stage = newStage;
        RadioApp radioApp = this.radioApp;
        if (radioApp != null) {
            radioApp.modeSwitching = newStage != idle;
        }
        if (newStage == idle) {
            MainHandler stageHandler = this.stageGuard;
            stageHandler.cancel(this.stageEnterTask);
            stageHandler.cancel(this.stageExitTask);
        } else {
            // Only leaving IDLE arms the 30 s guard; cancelling first keeps a single pending run.
            if (oldStage == idle) {
                this.stageGuard.cancel(this.stageEnterTask);
                this.stageGuard.schedule(this.stageEnterTask, 30000L);
            }
            // Every entry into STABILIZING re-arms the 10 s guard.
            if (newStage == LinkMode.STABILIZING) {
                this.stageGuard.cancel(this.stageExitTask);
                this.stageGuard.schedule(this.stageExitTask, 10000L);
            }
        }
        // Stages are logged only while a switch is timed; returning to IDLE reports it once and
        // clears the start time.
        if (this.modeSwitchStart != 0) {
            if (newStage != idle) {
                if (this.modeLog.length() > 0) {
                    this.modeLog.append(',');
                }
                this.modeLog.append(newStage.name());
            } else {
                Context context = this.radioApp;
                AudioManager audioManager = context != null ? context.getSystemService(AudioManager.class) : null;
                RadioMode2 from = this.fromMode;
                RadioMode2 to = this.toMode;
                RadioMode2 now = this.mode;
                long duration = ((Number) this.clockA.call()).longValue() - this.modeSwitchStart;
                String log = this.modeLog.toString();
                boolean rfFailed = this.sessionFlagE;
                boolean rfOn = this.sessionFlagA;
                // Stream 3 is Android's music stream; without an app all three audio values are
                // null.
                Integer streamVolume = audioManager != null ? Integer.valueOf(audioManager.getStreamVolume(3)) : null;
                Integer streamMaxVolume = audioManager != null ? Integer.valueOf(audioManager.getStreamMaxVolume(3)) : null;
                Integer audioMode = audioManager != null ? Integer.valueOf(audioManager.getMode()) : null;
                Controller controller = this.activeNetwork;
                ConnectionState3 connectionState = controller != null ? controller.machine.state : null;
                Pair2[] fields = new Pair2[15];
                fields[0] = new Pair2("from", from);
                fields[1] = new Pair2("to", to);
                fields[2] = new Pair2("now", now);
                fields[3] = new Pair2("duration_ms", Long.valueOf(duration));
                // Duration, volume and maximum are each reported under two keys with the same
                // value.
                fields[4] = new Pair2("ms", Long.valueOf(duration));
                fields[5] = new Pair2("stages", log);
                fields[6] = new Pair2("last_stage", oldStage);
                fields[7] = new Pair2("rf_failed", Boolean.valueOf(rfFailed));
                fields[8] = new Pair2("rf_on", Boolean.valueOf(rfOn));
                fields[9] = new Pair2("music_volume", streamVolume);
                fields[10] = new Pair2("music_vol", streamVolume);
                fields[11] = new Pair2("music_volume_max", streamMaxVolume);
                fields[12] = new Pair2("music_max", streamMaxVolume);
                fields[13] = new Pair2("audio_mode", audioMode);
                fields[14] = new Pair2("voip_state", connectionState);
                Pair2[] fieldsCopy = Arrays.copyOf(fields, 15);
                DiagReporter reporter = DiagReporter.INSTANCE;
                DiagReporter.reportEvent("mode_switch", fieldsCopy);
                this.modeSwitchStart = 0L;
            }
        }
        releaseResources();
        // Moves between two non-idle stages fire neither trigger.
        if (newStage == idle) {
            ActionTrigger enterTrigger = this.onIdleEnter;
            if (enterTrigger != null) {
                enterTrigger.fire();
            }
        } else if (oldStage == idle) {
            ActionTrigger exitTrigger = this.onIdleExit;
            if (exitTrigger != null) {
                exitTrigger.fire();
            }
        }
    }

    /**
     * Changes the audio path once per real change: leaving RX snapshots the last reception,
     * entering TX starts the TX timer, and leaving TX builds the ended event. All use one clockA
     * reading.
     */
    public final void setTransmitState(AudioPath2 newMode) {
        if (this.txState2 == newMode) {
            return;
        }
        long nowMillis = ((Number) this.clockA.call()).longValue();
        if (this.txState2 == AudioPath2.RX) {
            // Snapshot the finished reception unless a channel name is still pending
            if (this.pendingChannelName == null) {
                this.rxStartTime = nowMillis;
                Transmission transmission = this.currentCall;
                if (transmission == null) {
                    transmission = this.lastCall;
                }
                // In IP the talker comes from setTalkgroup; in other modes from the call's caller.
                // The slot is 0 when unknown.
                this.lastRxTalker = this.mode == RadioMode2.IP ? this.pendingRxInfoB : (transmission != null ? transmission.caller : null);
                CallInfo call;
                this.lastRxGroupType = transmission != null && (call = transmission.callInfo) != null ? call.callType : null;
                CallInfo call2;
                this.lastRxSlot = transmission != null && transmission.timeslot != null ? transmission.timeslot : 0;
            }
            this.pendingChannelName = null;
            this.lastCall = null;
        }
        AudioPath2 tx = AudioPath2.TX;
        if (newMode == tx) {
            this.txStartTime = nowMillis;
            this.txTalker = this.pendingTalker;
            this.pendingTxInfo = null;
        }
        if (this.txState2 == tx && this.pendingTalker != null) {
            int level = RadioUtils.coerceInInt(getRadioLevel(), 0, 3);
            // TX counts as reaching its limit within one second of it: level 1 allows 60,000 ms,
            // so 59,500 ms sets the flag.
            boolean wasMaxDuration = nowMillis - this.txStartTime >= (level + 1) * 30000L - 1000L;
            AudioPath txInfo = this.pendingTxInfo;
            this.txState = new EndedEvent(wasMaxDuration, txInfo == null ? this.pendingRxInfo : txInfo);
            syncExecutor.apply(new ActionTask(this, (byte) 5));
        }
        if (this.txState2 == tx) {
            this.pendingTxInfo = null;
            this.txPending = false;
        }
        // Assigned last, so the checks above read the old path.
        this.txState2 = newMode;
        syncExecutor.apply(new ActionTask(this, (byte) 6));
    }

    /**
     * The module's side key toggles monitoring: on, the radio goes to receive at once (FM or DMR
     * only, as startRx checks) and returns to it after each reception; off, the audio stops.
     */
    public final void handleSideKey() {
        // The flag flips even in IP, where startRx does nothing.
        this.receiveEnabled = !this.receiveEnabled;
        if (this.receiveEnabled) {
            startRx();
        } else {
            stopAudio();
        }
    }

    /** Ends a running reception (it is recorded first, as in RadioStateHandler.reset) and leaves RX. */
    public final void stopAudio() {
        // A running reception is recorded before the path leaves RX.
        if (this.rxActive) {
            finishRx();
        }
        if (this.txState2 == AudioPath2.RX) {
            setTransmitState(AudioPath2.IDLE);
        }
        scheduleUpdate();
    }

    /** An analog channel was tuned on the radio screen: the FM preferences are written and the status refreshed. */
    public final void commitAnalog() {
        pushChannelSettings();
        scheduleUpdate();
    }

    /** A DMR channel was loaded on the radio screen: the DMR preferences are written and the status refreshed. */
    public final void commitDigital() {
        pushRadioSettings();
        scheduleUpdate();
    }
}
