/*
 * Coordinates the radio's IP voice link: it vets and starts network sessions, tracks the
 * subscribed talkgroups, checks push-to-talk requests against the codec routes, and recovers or
 * retries after a lost connection. Public calls mostly record state in volatile fields, then pass
 * the work to the VoipStateMachine (handleEvent, post, runOnWorker) or to the worker executor
 * through runOnWorker, so session start, subscription and cleanup run off the caller's thread.
 * startSession and stopSession share teardown steps, and stopSession runs its steps under
 * stateLock. networkMonitor holds the default-network callback that startSession registers and
 * onRecovery reads. Connection outcomes come back through onSessionEnded, which uses
 * ReconnectPolicy to choose between a slow retry and a final report to eventHandler.
 */
package unnamed;

import kotlin.enums.EnumEntries;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class Controller {

    /**
     * Receives refusals, session-end reports and PTT results. Every use in this class null-checks
     * it first, so these events are dropped while no handler is set.
     */
    public volatile RadioEventHandler eventHandler;

    public volatile long lastActivityTime;

    public volatile AmbeSessionController ambeSession;

    /**
     * When true, the codec route checks pass null instead of ambeSession. hardwareCodecAllowed can
     * return true only while this flag is set.
     */
    public volatile boolean hardwareCodec;

    /**
     * Marks a private call target. connectTalkgroup's open-session path and startPrivateCall set
     * it; a full stop or a lost pairing clears it. While it is set, reportSubscribe leaves the
     * talkgroup id out of its report.
     */
    public volatile boolean privateSession;

    /**
     * Set when startSession registers networkMonitor's default-network callback.
     * releaseNetworkCallback reads and clears it under stateLock, so the callback is registered at
     * most once per set flag.
     */
    public volatile boolean networkCallbackActive;

    public volatile boolean sessionPending;

    /**
     * Read by onSessionEnded: a NoResponse end is reported as NoServerResponse while this is still
     * false. startSession resets it for each new session.
     */
    public volatile boolean noticeSent;
    /** Set once a received call was refused by the codec policy in this session (logged once). */
    public volatile boolean codecRefusalLogged;

    /**
     * The encode route chosen by the last accepted requestPtt. It is null when there was no
     * session or no voice mode to route.
     */
    public volatile CodecRefusal pendingRoute;

    /**
     * Read by refreshAudioRoute to request or drop Bluetooth SCO.
     */
    public volatile boolean btWanted;

    /**
     * The live protocol session. startSession and stopSession clear this field before they close
     * the old session, and CleanupTask then receives the old session separately.
     */
    public volatile SessionHandler session;

    /** Set on the first datagram the session's receive loop accepts (UdpReceiveLoop). */
    public volatile boolean mediaReceived;

    /**
     * Server of the current or last connection. onRecovery reconnects to it, and onSessionEnded
     * uses its name or address in the final report.
     */
    public volatile ServerInfo serverInfo;

    public volatile Credentials credentials;

    /**
     * True while the link should be kept up. connectInternal sets it. shutdown, a final session
     * end, a refused recovery, an unsupported protocol and a lost pairing clear it. A partial
     * stopSession keeps the network callback only while it is set.
     */
    public volatile boolean reconnectWanted;

    /**
     * Written under lock but read elsewhere without the lock, so readers rely on volatile
     * visibility alone.
     */
    public volatile Integer primaryTalkgroup;

    public volatile String pendingCause;

    /**
     * A list of Talkgroup entries when several were subscribed through connectTalkgroups. It is
     * null after a single-talkgroup subscribe or a full reset.
     */
    public volatile List talkgroups;

    /**
     * Set when startSession tears down a running session. If it is still set at the end of
     * startSession, a DeferredTask3 is queued on the machine's worker. An unsupported protocol
     * clears it.
     */
    public volatile boolean restartAfterStop;

    /**
     * The one pending slow retry. scheduleSlowRetry cancels the previous retry before it stores
     * the next.
     */
    public volatile ScheduledFuture slowRetry;

    public volatile long sessionStartTime;

    /**
     * Set when connectInternal keeps the running session for an equivalent server entry instead of
     * reconnecting. startSession resets it.
     */
    public volatile boolean sessionReused;

    public final RadioApp app;

    public final ActionIntent voipSupplier;

    public final ActionIntent routeSupplier;

    public final ActionIntent codecSupplier;

    public final Handler mainHandler;
    /** UiEvent, CallUpdate and ControllerEvent posts for the screens (ControllerEvents). */
    public final ControllerEvents eventBus;
    /** The call-sync steps that GPS positions heard on the link are reported through; null until call sync is set up. */
    public volatile SharedState gpsReporter;

    public final BluetoothScoController scoController;

    /**
     * Null when the WifiManager service is unavailable, and every use checks for that.
     */
    public final WifiManager.WifiLock wifiLock;

    /**
     * The device output rate read from the AudioManager property, or 48000 Hz when the property is
     * missing or not a base-10 integer.
     */
    public final int outputSampleRate;

    public final ExecutorService workerExecutor;

    public final ScheduledExecutorService scheduler;

    public final ReconnectPolicy reconnectPolicy;

    public final ConnectionTracker connectionTracker;

    /**
     * Guards writes of primaryTalkgroup. stateLock separately serialises stopSession and
     * releaseNetworkCallback.
     */
    public final Object lock;

    public final AtomicReference stateRef;

    public volatile PttSource pttSource;

    /**
     * Incremented on every requestPtt, whether refused or not, so each press gets a new id even
     * when it is rejected.
     */
    public final AtomicInteger requestCounter;

    /**
     * A one-shot SessionSource for the next connectTalkgroup or connectTalkgroups call on this
     * thread. The reader removes it and falls back to USER, so a value never carries over to a
     * later call.
     */
    public final ThreadLocal sourceOverride;

    /**
     * A one-shot ConnectionAction. connect(ServerInfo, Credentials) reads and removes it, and uses
     * CONNECT when none is set.
     */
    public final ThreadLocal actionOverride;

    public final UpdateController updater;

    public final Object stateLock;

    public final VoipStateMachine machine;

    public final PlayoutController playoutController;

    public final AppAdapter appAdapter;

    public final ReceiveSelector buttonSelector;

    public final ReconnectingUdpClient udpClient;

    /**
     * Its table maps talkgroup ids to Talkgroup entries. connectTalkgroups rebuilds the table, and
     * session teardown clears the updater's state, owner and pending fields under its monitor.
     */
    public final UpdateController tableUpdater;

    public final CallSessionController callController;
    /** The received call and its caller lookup (CallSessionController). */
    public final CallRegistry callRegistry;
    /** The network's call log, merged into RadioController's call history. */
    public final CallStateManager callLog;

    public final ThrottledLogger networkMonitor;

    /**
     * Builds the helpers in dependency order. The executors, the main handler and the state
     * machine exist before PlayoutController receives them, and the worker executor is shared with
     * callLog.
     */
    public Controller(RadioApp app, ActionIntent voipSupplier, ActionIntent routeSupplier, ActionIntent codecSupplier) {
        this.app = app;
        this.voipSupplier = voipSupplier;
        this.routeSupplier = routeSupplier;
        this.codecSupplier = codecSupplier;
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
        eventBus = new ControllerEvents(mainHandler);
        scoController = new BluetoothScoController(app);
        WifiManager wifiManager = app.getApplicationContext().getSystemService(WifiManager.class);
        // Mode 3 is WifiManager.WIFI_MODE_FULL_HIGH_PERF. The lock is created here but acquired
        // only in refreshAudioRoute.
        wifiLock = wifiManager != null ? wifiManager.createWifiLock(3, "radio:voip-wifi") : null;
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // Falls back to 48000 Hz when there is no AudioManager, no property value, or a value that
        // does not parse as a base-10 integer.
        int sampleRate = 48000;
        if (audioManager != null) {
            String property = audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
            if (property != null) {
                Integer parsed = IntParser.toIntOrNull(property, 10);
                if (parsed != null) {
                    sampleRate = parsed;
                }
            }
        }
        this.outputSampleRate = sampleRate;
        // Use the first capture rate the device accepts, falling back to 44100 Hz.
        int[] candidates = AudioRates.captureRates;
        int index = 0;
        int captureRate;
        while (true) {
            // Only the first two entries of captureRates are tried. If neither is accepted, 44100
            // Hz is used without being probed.
            if (index >= 2) {
                captureRate = 44100;
                break;
            }
            captureRate = candidates[index];
            // 16 is AudioFormat.CHANNEL_IN_MONO and 2 is ENCODING_PCM_16BIT. getMinBufferSize
            // returns a negative error code for an unsupported rate, so a positive size means the
            // rate can be recorded.
            if (AudioRecord.getMinBufferSize(captureRate, 16, 2) > 0) {
                break;
            }
            index++;
        }
        workerExecutor = ExecutorFactory.create("voip-worker");
        scheduler = ExecutorFactory.newScheduledExecutor("voip-scheduler");
        reconnectPolicy = new ReconnectPolicy();
        ElapsedClock trackerCallback = new ElapsedClock((byte) 8);
        connectionTracker = new ConnectionTracker(trackerCallback);
        lock = new Object();
        stateRef = new AtomicReference<>(null);
        pttSource = PttSource.SCREEN;
        requestCounter = new AtomicInteger();
        sourceOverride = new ThreadLocal<>();
        actionOverride = new ThreadLocal<>();
        updater = new UpdateController(
                new AppActionHandler(1, this, Controller.class, "runOnWorker",
                        "runOnWorker(Lkotlin/jvm/functions/Function0;)V", 0, (byte) 1),
                new ValueProvider2(this, (byte) 1),
                new ChannelShutdownTask(0, this, Controller.class, "sessionState",
                        "sessionState()Lcom/tordavio/radio/voip/ConnectionState;", 0, (byte) 1),
                new ChannelShutdownTask(0, this, Controller.class, "endRxForResubscribe", "endRxForResubscribe()V", 0,
                        (byte) 2),
                new ChannelShutdownTask(0, this, Controller.class, "announceKeptSubscription",
                        "announceKeptSubscription()V", 0, (byte) 3));
        stateLock = new Object();
        machine = new VoipStateMachine(this);
        playoutController = new PlayoutController(this.app, workerExecutor, mainHandler, machine, captureRate,
                this.outputSampleRate,
                new ValueProvider2(this, (byte) 3),
                new ValueProvider2(this, (byte) 4),
                new ValueProvider2(this, (byte) 5),
                new ValueProvider2(this, (byte) 6),
                new ValueProvider2(this, (byte) 7),
                new ValueProvider2(this, (byte) 8),
                new ValueProvider2(this, (byte) 9),
                new ValueProvider2(this, (byte) 11),
                new ValueProvider2(this, (byte) 10),
                new ValueProvider2(this, (byte) 12),
                new DispatchFunction4(this, (byte) 20),
                new ChannelShutdownTask(0, this, Controller.class, "endsRefusedSoftwareTx", "endsRefusedSoftwareTx()Z",
                        0, (byte) 0),
                new ControllerCallback(this, (byte) 1),
                new ValueProvider2(this, (byte) 14));
        // appState is captured both by the adapter and by the caller lookup below.
        RadioApp appState = AppLocator.getApp(this.app);
        appAdapter = new AppAdapter(appState, (byte) 1);
        buttonSelector = new ReceiveSelector(new ControllerListener(this, (byte) 2),
                new ValueProvider2(this, (byte) 15), new ValueProvider2(this, (byte) 16),
                new ValueProvider2(this, (byte) 17), new ValueProvider2(this, (byte) 0), appAdapter);
        udpClient = new ReconnectingUdpClient(new CallSessionController(this), new ValueProvider2(this, (byte) 2));
        tableUpdater = new UpdateController(new CallSessionController(this));
        callController = new CallSessionController(this);
        // The caller lookup asks the backend's /calls by the caller's id on the sync thread, as an RF
        // DMR call does, so the voice worker never waits on it.
        callRegistry = new CallRegistry((Executor) SyncSupport.executorLazy.getValue());
        // The lookup returns null without a request while appState has no apiClient. Otherwise it
        // queries with only the caller's radioId and the timeout current at lookup time.
        callRegistry.lookup = caller -> appState.apiClient == null ? null : appState.networkSync.enrichCallStart(appState.apiClient,
                new CallerQuery(((CallerInfo) caller).radioId, 0, 0, 0, null, null), (CallerInfo) caller,
                CallerLookup.timeoutMs.get(), null);
        callLog = new CallStateManager(this, workerExecutor);
        networkMonitor = new ThrottledLogger(new CallSessionController(this));
    }

    /**
     * Maps a server's protocol name to a voice mode by ProtocolFamily ordinal: ordinals 0 and 1
     * give DMR, 2 and 3 give DSTAR, 4 gives YSF, 5 gives P25 and 6 gives M17. A null info or an
     * unrecognised protocol name yields null, which the route checks treat as "nothing to refuse".
     */
    public static VoiceMode voiceModeFor(ServerInfo info) {
        String protocol = info != null ? info.protocol : null;
        ProtocolFamily family = EnumLookup.protocolFromName(protocol);
        if (family != null) {
            switch (family.ordinal()) {
                case 0:
                case 1:
                    return VoiceMode.DMR;
                case 2:
                case 3:
                    return VoiceMode.DSTAR;
                case 4:
                    return VoiceMode.YSF;
                case 5:
                    return VoiceMode.P25;
                case 6:
                    return VoiceMode.M17;
                default:
                    Errors.noWhenBranchMatched();
                    return null;
            }
        }
        return null;
    }

    /**
     * Undoes the registration made in startSession. registered and connectivityManager are cleared
     * even when the unregister call throws, so the next startSession registers again from scratch.
     */
    public final void releaseNetworkCallback() {
        synchronized (stateLock) {
            if (networkCallbackActive) {
                ThrottledLogger monitor = networkMonitor;
                if (monitor.registered) {
                    try {
                        ConnectivityManager connectivity = monitor.connectivityManager;
                        if (connectivity != null) {
                            connectivity.unregisterNetworkCallback(monitor.changeCallback);
                        }
                    } catch (IllegalArgumentException e) {
                        // The callback was not registered any more.
                    }
                    monitor.registered = false;
                    monitor.connectivityManager = null;
                }
                networkCallbackActive = false;
            }
        }
    }

    public final void notifyStop() {
        machine.handleEvent(DisconnectEvent.INSTANCE);
    }

    /**
     * Records a multi-talkgroup subscription. The first group becomes the primary, the
     * tableUpdater table is rebuilt by id, the subscribe is reported, and the id list is submitted
     * to updater. An empty list returns without changing state, but the thread's source override
     * is still consumed.
     */
    public final void connectTalkgroups(List groups) {
        ThreadLocal local = sourceOverride;
        SessionSource source = (SessionSource) local.get();
        local.remove();
        if (source == null) {
            source = SessionSource.USER;
        }
        if (groups.isEmpty()) {
            return;
        }
        ListUtils.joinToString(groups, null, null, new SharedLambda((byte) 16), 31);
        // The list order decides the primary: for [T1, T2] the id of T1 becomes primaryTalkgroup
        // and reportSubscribe lists T2 as a monitor.
        Integer primary = ((Talkgroup) ListUtils.first(groups)).id;
        synchronized (this.lock) {
            primaryTalkgroup = primary;
        }
        this.talkgroups = groups;
        UpdateController table = tableUpdater;
        synchronized (table) {
            ((HashMap) table.table).clear();
            // Keys are talkgroup ids, so a duplicate id keeps the later Talkgroup entry.
            for (Talkgroup group : (List<Talkgroup>) groups) {
                ((HashMap) table.table).put(group.id, group);
            }
        }
        reportSubscribe(source);
        ArrayList ids = new ArrayList<>(CollectionUtils3.sizeOrDefault(groups));
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            ids.add(Integer.valueOf(((Talkgroup) iterator.next()).id));
        }
        PairLambda task = new PairLambda(this, ids, (byte) 18);
        updater.submit(task, true);
    }

    /**
     * Subscribes one talkgroup id and clears any multi-talkgroup list.
     */
    public final void connectTalkgroup(int talkgroup) {
        ThreadLocal local = sourceOverride;
        SessionSource source = (SessionSource) local.get();
        local.remove();
        if (source == null) {
            source = SessionSource.USER;
        }
        SessionHandler current = session;
        boolean privateUnsupported = Errors.areEqual(
                current != null ? Boolean.valueOf(current.isOpen()) : null, Boolean.FALSE);
        Object guard = this.lock;
        // True only when a session exists and its isOpen() returns false. That path keeps
        // privateSession as it is and submits variant 1 with the flag true. With no session or an
        // open one, privateSession is set and variant 0 is submitted with the flag false.
        if (privateUnsupported) {
            Integer boxed = talkgroup;
            synchronized (guard) {
                primaryTalkgroup = boxed;
            }
            talkgroups = null;
            reportSubscribe(source);
            TalkgroupTask task = new TalkgroupTask(this, talkgroup, (byte) 1);
            updater.submit(task, true);
            return;
        }
        Integer boxed = talkgroup;
        synchronized (guard) {
            primaryTalkgroup = boxed;
        }
        privateSession = true;
        talkgroups = null;
        reportSubscribe(source);
        updater.submit(new TalkgroupTask(this, talkgroup, (byte) 0), false);
    }

    /**
     * Takes the Wi-Fi lock and moves Bluetooth SCO to match btWanted. connectInternal and
     * onRecovery call it before each session start.
     */
    public final void refreshAudioRoute() {
        WifiManager.WifiLock heldLock = this.wifiLock;
        // WifiLock is reference-counted by default. Acquiring only when it is not held keeps the
        // count at one, so the single release in stopSession frees it.
        if (heldLock != null && !heldLock.isHeld()) {
            heldLock.acquire();
        }
        BluetoothScoController sco = this.scoController;
        boolean wanted = this.btWanted;
        boolean wasWanted = sco.scoRequested;
        // The previous request is saved before it is overwritten, so the test below can see a
        // change from wanted to unwanted.
        sco.scoRequested = wanted;
        // SCO is stopped only when Bluetooth goes from wanted to unwanted. If SCO is not yet
        // active, it is stopped only while a start is in progress or an audio mode is saved (not -1).
        if (wasWanted && !wanted) {
            if (!sco.scoActive) {
                boolean pending;
                synchronized (sco.lock) {
                    pending = sco.pendingSco || sco.savedAudioMode != -1;
                }
                if (pending) {
                    sco.stopSco();
                }
            } else {
                sco.stopSco();
            }
        }
        if (this.btWanted) {
            BluetoothScoController.startSco(this.scoController, new SharedLambda((byte) 17));
        }
    }

    /**
     * Narrows the configured route table to what this device's codecs support. A mode is blocked
     * for encode when its encode chain contains a codec missing from EnumSetHolder.supported. It
     * is blocked for decode when its decode chain (RendererSelector.listFor) contains a codec
     * missing from EnumSetHolder.entries.
     */
    public final RouteTable buildRouteTable() {
        RouteTable configured = (RouteTable) this.routeSupplier.call();
        HashSet encodeBlocked = new HashSet<>();
        EnumEntries modes = VoiceMode.ENTRIES;
        Iterator iterator = modes.iterator();
        while (true) {
            Iterator entries = iterator;
            if (!entries.hasNext()) {
                break;
            }
            Object next = entries.next();
            VoiceMode mode = (VoiceMode) next;
            int ordinal = mode.ordinal();
            List chain;
            // Each VoiceMode ordinal selects its own encode chain: 0 uses v1Only, 1 uses v0Only, 2
            // uses v2ToV3, 3 uses v3Only and 4 uses v4Only.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                Errors.noWhenBranchMatched();
                                return null;
                            }
                            chain = RendererSelector.v4Only;
                        } else {
                            chain = RendererSelector.v3Only;
                        }
                    } else {
                        chain = RendererSelector.v2ToV3;
                    }
                } else {
                    chain = RendererSelector.v0Only;
                }
            } else {
                chain = RendererSelector.v1Only;
            }
            // An empty chain needs no codec, so it never blocks its mode.
            if (chain != null && chain.isEmpty()) {
                continue;
            }
            for (Buffer codec : (List<Buffer>) chain) {
                if (!EnumSetHolder.supported.contains(codec)) {
                    encodeBlocked.add(next);
                    break;
                }
            }
        }
        HashSet decodeBlocked = new HashSet<>();
        Iterator iterator1 = modes.iterator();
        while (true) {
            Iterator entries = iterator1;
            if (!entries.hasNext()) {
                break;
            }
            Object next = entries.next();
            List chain = RendererSelector.listFor((VoiceMode) next);
            if (chain != null && chain.isEmpty()) {
                continue;
            }
            for (Buffer codec : (List<Buffer>) chain) {
                if (!EnumSetHolder.entries.contains(codec)) {
                    decodeBlocked.add(next);
                    break;
                }
            }
        }
        // With nothing blocked, the configured table object itself is returned rather than a copy.
        if (encodeBlocked.isEmpty() && decodeBlocked.isEmpty()) {
            return configured;
        }
        int capacity;
        // Capacity is at least 16, and the LinkedHashMap keeps the VoiceMode.ENTRIES order.
        Map map = new LinkedHashMap<>(
                (capacity = MapUtils.calcHashCapacity(CollectionUtils3.sizeOrDefault(modes))) < 16 ? 16 : capacity);
        Iterator iterator2 = modes.iterator();
        while (true) {
            EntryIterator entries = (EntryIterator) iterator2;
            if (!entries.hasNext()) {
                return new RouteTable(map);
            }
            Object next = entries.next();
            VoiceMode mode = (VoiceMode) next;
            // Each flag is the configured value ANDed with "not blocked". For example, a mode
            // whose decode chain lacks a codec gets decode=false even if configured true, while
            // its encode flag stays as configured.
            map.put(next, new RouteFlags(configured.encodeEnabled(mode) && !encodeBlocked.contains(mode),
                    configured.decodeEnabled(mode) && !decodeBlocked.contains(mode)));
        }
    }

    /**
     * True only when the codec supplier returns true, hardwareCodec is set, and the mode is DMR.
     */
    public final boolean hardwareCodecAllowed(VoiceMode mode) {
        boolean enabled = (Boolean) codecSupplier.call();
        boolean hardware = hardwareCodec;
        return enabled && hardware && mode == VoiceMode.DMR;
    }

    public final void cancelSlowRetry() {
        Future pending = this.slowRetry;
        if (pending != null) {
            // cancel(false) does not interrupt a retry that has already started; it only stops one
            // still waiting.
            pending.cancel(false);
        }
        this.slowRetry = null;
    }

    /**
     * Tears the session down under stateLock. It clears the pending update, stops the UDP timer
     * and playout, releases the Wi-Fi lock and SCO, clears the talkgroup table state, and closes
     * the old session. It then queues CleanupTask on the worker, which takes the link down.
     * fullReset also forgets the talkgroup list and the private flag. primaryTalkgroup is kept
     * either way.
     */
    public final void stopSession(boolean fullReset) {
        synchronized (stateLock) {
            ((AtomicReference) updater.pending).set(null);
            udpClient.cancelScheduledTask();
            PlayoutController playout = playoutController;
            playout.dispatchEvent(StopReason.LOCAL_STOP);
            playout.teardown(true);
            playout.abandonFocus();
            WifiManager.WifiLock held = wifiLock;
            if (held != null && held.isHeld()) held.release();
            scoController.stopSco();
            UpdateController table = tableUpdater;
            synchronized (table) {
                table.state = null;
                table.owner = null;
                table.pending = null;
            }
            if (fullReset) talkgroups = null;
            if (fullReset) privateSession = false;
            buttonSelector.currentRx = null;
            // The old session is kept before the field is cleared, so CleanupTask can compare it
            // against the session the link still carries.
            SessionHandler oldSession = session;
            if (oldSession != null) {
                oldSession.close();
            }
            session = null;
            channel = null;
            linkState.connected = false;
            runOnWorker(new CleanupTask(oldSession, this, (byte) 1));
            // The network callback survives only a partial stop while reconnectWanted is set. That
            // lets the slow-retry path in onSessionEnded keep watching the network for recovery.
            if (networkCallbackActive) {
                boolean keepCallback;
                if (fullReset || !reconnectWanted) keepCallback = false;
                else keepCallback = true;
                if (!keepCallback) releaseNetworkCallback();
            }
        }
    }

    /**
     * Sends the handler's key as a paced burst over the UDP client. getVersion gives the packet
     * count and getTimestamp the gap between packets in milliseconds. A null handler counts as
     * zero packets.
     */
    public final void sendPacketBurst(SessionHandler handler) {
        ReconnectingUdpClient client = udpClient;
        byte[] packet;
        if (handler != null) {
            packet = handler.getKey();
        } else {
            packet = null;
        }
        int count;
        if (handler != null) {
            count = handler.getVersion();
        } else {
            count = 0;
        }
        long intervalMs;
        if (handler != null) {
            intervalMs = handler.getTimestamp();
        } else {
            intervalMs = 0L;
        }
        SessionHandler current = client.packetSender;
        ServerInfo target = client.endpoint;
        // With nothing to send or no sender, a paced send already pending for the same sender is
        // left running. Any other case disconnects the client.
        if (packet == null || count <= 0 || current == null) {
            if (current != null) {
                PendingPacedSend state = (PendingPacedSend) client.pendingSession.get();
                if ((state != null ? state.request : null) == current) {
                    return;
                }
            }
            client.disconnect();
            return;
        }
        client.cancelScheduledTask();
        Future scheduled = (ScheduledFuture) client.reconnectTask.getAndSet(null);
        if (scheduled != null) {
            scheduled.cancel(false);
        }
        // Raising the generation and deactivating the receive loop under the client's lock stops
        // the old receive loop before the new send starts.
        synchronized (client.stateLock) {
            client.generation += 1L;
            UdpReceiveLoop active = client.receiver;
            if (active != null) {
                active.active = false;
            }
        }
        client.sequence.incrementAndGet();
        // Wait for the whole burst plus a 500 ms margin.
        PendingPacedSend state = new PendingPacedSend(current, new CountDownLatch(1), (count - 1) * intervalMs + 500L);
        client.pendingSession.set(state);
        TaskRunnable onDone = new TaskRunnable(client, current, state, (byte) 3);
        // When sendPaced reports it did not start, the completion runs at once, so the pending
        // state is never left waiting on the latch.
        if (!client.sendPaced(current, packet, count, intervalMs, onDone, target)) {
            onDone.call();
        }
    }

    /**
     * Consumes the thread's action override, or uses CONNECT when none is set, and connects as a
     * user command, which allows reuse of an equivalent running session.
     */
    public final void connect(ServerInfo info, Credentials creds) {
        Object actionOverrideValue = actionOverride.get();
        ConnectionAction action;
        if (actionOverrideValue == null) {
            action = ConnectionAction.CONNECT;
        } else {
            action = (ConnectionAction) actionOverrideValue;
        }
        actionOverride.remove();
        connectInternal(info, creds, action, true);
    }

    /** Connects with the given action instead of the thread's override. */
    public final void connect(ServerInfo info, Credentials creds, ConnectionAction action) {
        actionOverride.set(action);
        connect(info, creds);
    }

    /**
     * Returns why a received call in this server's mode cannot be decoded, or null when the mode
     * is unknown or a route exists. The AMBE session counts as a decoder only without the hardware
     * codec, and only if it reports every codec in the mode's decode chain active. An empty chain
     * counts as decodable.
     */
    public final CodecRefusal codecRefusal(ServerInfo info) {
        VoiceMode mode = voiceModeFor(info);
        if (mode == null) {
            return null;
        }
        RouteTable routes = buildRouteTable();
        AmbeSessionController controller;
        if (!hardwareCodec) {
            controller = ambeSession;
        } else {
            controller = null;
        }
        boolean allowed = hardwareCodecAllowed(mode);
        boolean ambeDecodes;
        if (controller != null) {
            List rxChain = RendererSelector.listFor(mode);
            ambeDecodes = true;
            if (rxChain == null || !rxChain.isEmpty()) {
                for (Buffer codec : (List<Buffer>) rxChain) {
                    if (!controller.isActiveV1(codec)) {
                        ambeDecodes = false;
                        break;
                    }
                }
            }
        } else {
            ambeDecodes = false;
        }
        return RendererSelector.createRoute(mode, CodecDirection.DECODE, routes, ambeDecodes, allowed);
    }

    public final void startSession(ServerInfo info, Credentials creds, ConnectionAction action) {
        ConnectionState3 state = machine.state;
        ConnectionAction effectiveAction;
        // CONNECT while already connected becomes SWITCH, so the state machine sees a server
        // change rather than a first connect.
        if (action == ConnectionAction.CONNECT && RadioHelpers.isConnected(state)) {
            effectiveAction = ConnectionAction.SWITCH;
        } else {
            effectiveAction = action;
        }
        // Any running session is torn down inline, as stopSession does, but the Wi-Fi lock, SCO
        // and the network callback are left in place, and primaryTalkgroup is always cleared.
        if (state != ConnectionState3.DISCONNECTED) {
            SessionHandler oldSession = session;
            session = null;
            ((AtomicReference) updater.pending).set(null);
            udpClient.cancelScheduledTask();
            PlayoutController playout = playoutController;
            playout.dispatchEvent(StopReason.LOCAL_STOP);
            playout.teardown(true);
            playout.abandonFocus();
            UpdateController table = tableUpdater;
            synchronized (table) {
                table.state = null;
                table.owner = null;
                table.pending = null;
            }
            synchronized (lock) {
                primaryTalkgroup = null;
            }
            talkgroups = null;
            if (oldSession != null) {
                oldSession.close();
            }
            runOnWorker(new CleanupTask(oldSession, this, (byte) 0));
            restartAfterStop = true;
            VoipStateMachine current = machine;
            current.handler.post(new TimeoutTask(current, (byte) 1));
        }
        machine.runOnWorker(new ActionSignal(this, info, effectiveAction, (byte) 19));
        serverInfo = info;
        credentials = creds;
        // Flags scoped to one session are reset before the new one is created.
        noticeSent = false;
        codecRefusalLogged = false;
        sessionPending = false;
        sessionReused = false;
        final String address = info.address;
        final String preparedProtocol = info.protocol;
        SessionHandler created;
        try {
            final ChannelMode type = info.subscriptionType;
            final boolean usesEssidPrefix = info.usesEssid;
            final Integer maxRx = info.maxRx;
            String dropNetName = info.networkKey;
            int dropHeader;
            // The header value comes from the first BY_NETWORK entry whose key TextMatch.matches
            // the network key, in the map's iteration order. A blank key or no match gives 0.
            if (dropNetName.length() != 0) {
                Iterator dropIterator = NetworkHeaders.BY_NETWORK.entrySet().iterator();
                Object dropMatch;
                do {
                    if (!dropIterator.hasNext()) {
                        dropMatch = null;
                        break;
                    }
                    dropMatch = dropIterator.next();
                } while (!TextMatch.matches((String) ((Map.Entry) dropMatch).getKey(), dropNetName));
                Map.Entry dropEntry = (Map.Entry) dropMatch;
                if (dropEntry != null) {
                    dropHeader = ((Number) dropEntry.getValue()).intValue();
                } else {
                    dropHeader = 0;
                }
            } else {
                dropHeader = 0;
            }
            created = BaseCallAction.create(preparedProtocol, type, usesEssidPrefix, maxRx, dropHeader,
                    new ControllerCallback(this, (byte) 0));
        } catch (IllegalArgumentException ex) {
            Logger.log('W', "UR-PROTO", "Unsupported protocol: %s", new Object[]{info.protocol});
            UnsupportedProtocol unsupported = new UnsupportedProtocol(info.protocol);
            machine.runOnWorker(new BackgroundTask(this, unsupported, (byte) 13));
            restartAfterStop = false;
            reconnectWanted = false;
            stopSession(false);
            RadioEventHandler handler = eventHandler;
            if (handler != null) {
                handler.onEvent(unsupported);
            }
            return;
        }
        created.setConfig(callController);
        RadioApp appState = AppLocator.getApp(app);
        if (created instanceof RadioCallbacks) {
            ((RadioCallbacks) created).setListener(new RadioAppQuery(appState, (byte) 21));
        }
        // The session is published before ConnectEvent and SessionStartTask, so the worker and the
        // machine both find it in place.
        session = created;
        Buffer sessionCodec = (Buffer) created.getBuffer();
        channel = sessionCodec != null ? new ChannelCodec(sessionCodec) : null;
        // AUTHENTICATING is entered before the worker logs in, or a fast login's AuthAccepted
        // (handled on the machine's thread) finds DISCONNECTED and is dropped.
        machine.handleEvent(ConnectEvent.INSTANCE);
        runOnWorker(new SessionStartTask(created, appState, this, info, creds));
        // The default-network callback is registered once per connection cycle. The active
        // network's handle is recorded first, so onRecovery has a baseline before any callback
        // arrives.
        if (!networkCallbackActive) {
            ThrottledLogger monitor = networkMonitor;
            Context context = app;
            if (!monitor.registered) {
                ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
                if (connectivity != null) {
                    monitor.connectivityManager = connectivity;
                    Network network = connectivity.getActiveNetwork();
                    monitor.lastNetworkId = network != null ? Long.valueOf(network.getNetworkHandle()) : null;
                    monitor.lastEvent = null;
                    monitor.networkAvailable = false;
                    connectivity.registerDefaultNetworkCallback(monitor.changeCallback);
                    monitor.registered = true;
                }
            }
            networkCallbackActive = true;
        }
        if (restartAfterStop) {
            machine.runOnWorker(new DeferredTask3(this, (byte) 0));
        }
    }

    /**
     * Decides whether an error during a reconnect should start the next attempt at once. The UDP
     * client counts as live while its attempt count is between 1 and 5. chainRetryEnabled is set
     * only for a connection timeout or an unreachable network. Returns false when the policy
     * chooses anything other than CHAIN_RECONNECT.
     */
    public final boolean chainReconnect(AuthResponse err) {
        int udpAttemptStates = udpClient.attempts.get();
        boolean sessionLive = 1 <= udpAttemptStates && udpAttemptStates < 6;
        if (reconnectPolicy.decideReconnect(err, reconnectWanted, sessionLive) != ReconnectAction.CHAIN_RECONNECT) {
            return false;
        }
        Logger.log('W', "UR-NET", "Mid-reconnect error (%s) \u2014 chaining next attempt", new Object[]{err});
        ReconnectPolicy policy = reconnectPolicy;
        policy.chainRetryEnabled = err.equals(ConnectionTimeout.INSTANCE) || err.equals(NetworkUnreachable.INSTANCE);
        udpClient.scheduleReconnect();
        return true;
    }

    /**
     * Ends our transmission for failure: the state machine stops TX and the refusal is reported
     * for the PTT press being started. previousState is the state the transmission ended in.
     */
    public final void endTransmission(ConnectFailure failure, Object previousState) {
        Logger.log('I', "UR-PROTO", "VoIP TX ended in %s: %s", new Object[]{previousState, failure});
        // Stopping TX first, and only then reporting the refusal, lets the report use the id that
        // requestPtt stored in pttState.
        stopTransmit();
        onPttRefused(failure, pttState.requestId);
    }

    /** Ends the transmission from outside the screen (the notification's stop action). */
    public final void stopTransmit() {
        // cachedValue TRUE marks the TX being started as cancelled until requestPtt clears it.
        cachedValue = Boolean.TRUE;
        machine.handleEvent(TxStoppedEvent.INSTANCE);
    }

    /**
     * Stops for good. reconnectWanted is cleared and the slow retry is cancelled before teardown,
     * so nothing restarts the session. The full stop also releases the network callback and
     * forgets the talkgroups.
     */
    public final void shutdown() {
        reconnectWanted = false;
        cancelSlowRetry();
        machine.runOnWorker(new DeferredTask3(this, (byte) 2));
        stopSession(true);
        machine.handleEvent(DisconnectEvent.INSTANCE);
    }

    /**
     * Accepts the credentials only when the auth store has a token and its stored account id
     * equals creds.dmrId. Otherwise it clears every stored target (server, credentials,
     * talkgroups, private flag, pending cause), stops reconnecting and releases the network
     * callback, then returns false.
     */
    public final boolean checkAccountPaired(Credentials creds) {
        AuthStore pairing = AppLocator.getApp(this.app).authStore;
        boolean paired = pairing != null && pairing.hasToken();
        Integer pairedId;
        AccountData account;
        if (pairing != null && (account = pairing.readAccount()) != null) {
            pairedId = account.accountId;
        } else {
            pairedId = null;
        }
        if (paired) {
            int accountId = creds.dmrId;
            if (pairedId != null && pairedId.intValue() == accountId) {
                return true;
            }
        }
        Logger.log('W', "UR-PROTO", "VoIP session belongs to an account no longer paired; forgetting it");
        reconnectWanted = false;
        cancelSlowRetry();
        releaseNetworkCallback();
        serverInfo = null;
        credentials = null;
        synchronized (this.lock) {
            primaryTalkgroup = null;
        }
        talkgroups = null;
        privateSession = false;
        pendingCause = null;
        return false;
    }

    /**
     * The worker's end of a stop (CleanupTask, after the session was released): the dropped
     * session's link goes down. stopSession and startSession clear the session field first, so the
     * link is never disconnected under a session still reachable through it; a link already
     * carrying a newer session is left up.
     */
    public final void onSessionEnded(SessionHandler released) {
        ReconnectingUdpClient client = udpClient;
        SessionHandler carried = client.packetSender;
        if (carried == null || carried == released) {
            client.disconnect();
        }
    }

    /**
     * Records the end of a session with connectionTracker and in lastError, then lets
     * ReconnectPolicy decide. Decision 1 stops the session and schedules the slow retry. Decisions
     * 0 and 2 stop reconnecting and make the report final.
     */
    public final void onSessionEnded(AuthResponse reason) {
        connectionTracker.finish(reason, noticeSent);
        lastError = reason;
        ReconnectPolicy policy = this.reconnectPolicy;
        boolean wanted = reconnectWanted;
        boolean finalReport = false;
        int ordinal = policy.decideReconnect(reason, wanted, false).ordinal();
        decision: {
            if (ordinal != 0) {
                if (ordinal == 1) {
                    Logger.log('W', "UR-PROTO", "VoIP session lost: %s; trying again later", new Object[]{reason});
                    stopSession(false);
                    scheduleSlowRetry();
                    break decision;
                }
                if (ordinal != 2) {
                    Errors.noWhenBranchMatched();
                    return;
                }
            }
            Logger.log('W', "UR-PROTO", "VoIP session ended: %s", new Object[]{reason});
            reconnectWanted = false;
            stopSession(false);
            finalReport = true;
        }
        // A recovery attempt is under way; stay quiet about intermediate failures.
        if (!finalReport && this.reconnectPolicy.retryEnabled) {
            return;
        }
        ServerInfo info = this.serverInfo;
        String target = null;
        if (info != null) {
            target = info.name;
            if (TextUtils2.isBlank(target)) {
                target = null;
            }
        }
        // The report names the server by its non-blank name, otherwise by its address, otherwise
        // by "". For example, a name of "  " falls back to the address.
        if (target == null) {
            String address = info != null ? info.address : null;
            target = address == null ? "" : address;
        }
        RadioEventHandler handler = eventHandler;
        if (handler != null) {
            boolean noticed = noticeSent;
            // A NoResponse before any notice was sent is turned into NoServerResponse carrying the
            // server name, so the report says which server gave no answer.
            handler.onEvent(reason.equals(NoResponse.INSTANCE) && !noticed ? new NoServerResponse(target) : reason);
        }
    }

    /**
     * Counts the refusal as a DropReason metric and posts it to the radio on its main handler.
     * Failure ordinals map in order 0 to 4 onto CHANNEL_BUSY, NOT_CONNECTED, CONNECTING,
     * CODEC_UNAVAILABLE and LISTEN_ONLY.
     */
    public final void onPttRefused(ConnectFailure failure, int requestId) {
        int ordinal = failure.ordinal();
        DropReason dropReason;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            Errors.noWhenBranchMatched();
                            return;
                        }
                        dropReason = DropReason.PTT_REFUSED_IP_LISTEN_ONLY;
                    } else {
                        dropReason = DropReason.PTT_REFUSED_IP_CODEC_UNAVAILABLE;
                    }
                } else {
                    dropReason = DropReason.PTT_REFUSED_IP_CONNECTING;
                }
            } else {
                dropReason = DropReason.PTT_REFUSED_IP_NOT_CONNECTED;
            }
        } else {
            dropReason = DropReason.PTT_REFUSED_IP_CHANNEL_BUSY;
        }
        Metrics.increment(dropReason, 1);
        RadioEventHandler handler = eventHandler;
        if (handler != null) {
            RadioController radio = handler.radio;
            radio.mainHandler.post(new TaskDispatcher(radio, requestId, failure, (byte) 2)::call);
        }
    }

    /**
     * Marks the tracked connection as resumed if one is active, then resubscribes. The talkgroup
     * state is captured now, so changes made before the worker runs ResumeTask are not seen by it.
     * A LOGIN subscribe is reported only when a primary talkgroup is set.
     */
    public final void resumeSession() {
        ConnectionTracker tracker = this.connectionTracker;
        synchronized (tracker.lock) {
            if (tracker.active) {
                tracker.resumed = true;
            }
        }
        List currentTalkgroups = this.talkgroups;
        Integer currentPrimary = this.primaryTalkgroup;
        boolean currentPrivate = privateSession;
        if (currentPrimary != null) {
            reportSubscribe(SessionSource.LOGIN);
        }
        runOnWorker(new ResumeTask(this, currentTalkgroups, currentPrimary, currentPrivate));
    }

    /**
     * Ends the current receive and starts playout of the next queued call. The pending
     * transmission is taken and cleared, so its end is reported at most once through onStopped.
     */
    public final void endPlayoutSession() {
        ReceiveSelector selector = buttonSelector;
        Transmission transmission = selector.pendingTransmission;
        selector.pendingTransmission = null;
        PlayoutController playout = playoutController;
        PairLambda onStopped = new PairLambda(transmission, this, (byte) 20);
        playout.rxSlot = null;
        // The task captures the queue's active channel and generation now, so it is tied to the
        // queue as it stands at this call.
        RadioStateHandler startTask = new RadioStateHandler(onStopped, playout.playoutQueue.activeChannel,
                playout.playoutQueue.generation, (byte) 2);
        PendingCall current = playout.session;
        PendingCall backup = playout.backupSession;
        playout.backupSession = null;
        RxPlayoutThread softwareRx = playout.softwareRx;
        // When the pending call is also the backup and no receive path is running, the start goes
        // to the worker pool. If the pool rejects it, the code falls through to the direct start
        // below.
        if (current != null && current == backup && playout.hardwareRx == null && softwareRx == null) {
            try {
                playout.workerPool.execute(new BackgroundTask4(playout, current, startTask, (byte) 22));
                return;
            } catch (RejectedExecutionException e) {
                // Fall back to starting the session directly.
            }
        }
        // If the direct start fails, the call is released, audio focus is dropped, and any
        // transmit the handler holds is stopped.
        if (!playout.startRx(current, startTask)) {
            PendingCall active = playout.session;
            if (active != null) {
                active.release();
            }
            playout.session = null;
            playout.abandonFocus();
            RadioEventHandler handler = playout.app.voipController.eventHandler;
            if (handler != null) {
                handler.stopTransmit();
            }
            // No playout ran (the call ended before its start depth): its end is reported here.
            if (transmission != null) onStopped.call();
        }
    }

    /**
     * Forwards connection states to the radio. IDLE is dropped (not deferred) while either playout
     * task is still running, so the radio never sees idle during playout.
     */
    public final void onConnectionState(ConnectionState3 state) {
        if (state == ConnectionState3.IDLE) {
            PlayoutController playout = playoutController;
            Future hardwareTask = playout.hardwareRxFuture;
            if (hardwareTask != null && !hardwareTask.isDone()) {
                return;
            }
            Future softwareTask = playout.softwareRxFuture;
            if (softwareTask != null && !softwareTask.isDone()) {
                return;
            }
        }
        RadioEventHandler handler = eventHandler;
        if (handler != null) {
            handler.radio.setConnectionState(state);
        }
    }

    /**
     * Returns false only when refuseConnect rejects the server.
     */
    public final boolean connectInternal(ServerInfo info, Credentials creds, ConnectionAction action,
            boolean fromUserCommand) {
        if (refuseConnect(info)) {
            return false;
        }
        cancelSlowRetry();
        if (fromUserCommand) {
            ConnectionState3 current = machine.state;
            ServerInfo existing = serverInfo;
            Credentials existingCreds = credentials;
            // A user command for the same credentials and a case-insensitively equal address,
            // while the machine is idle or receiving, is checked for reuse. If the existing entry
            // copied with the new name and address equals info, the new entry is adopted and no
            // reconnect happens.
            if ((current == ConnectionState3.IDLE || current == ConnectionState3.RX_STARTING
                    || current == ConnectionState3.RX_ACTIVE) && existing != null && creds.equals(existingCreds)
                    && existing.address.equalsIgnoreCase(info.address)) {
                String connectName = info.name;
                String address = info.address;

                if (ServerInfo.copyWith(existing, connectName, address, null, null, 0, false, 508).equals(info)) {
                    serverInfo = info;
                    sessionReused = true;

                    return true;
                }
            }
        }
        // A real connect: reconnecting is wanted again and every retry latch in the policy is
        // reset, so a previous attempt's retry mode does not carry over.
        reconnectWanted = true;
        ReconnectPolicy policy = reconnectPolicy;
        policy.connected = false;
        policy.latchRetryEnabled = false;
        policy.chainRetryEnabled = false;
        policy.retryEnabled = false;
        policy.stopped.set(false);
        VoipStateMachine stateMachine = machine;
        stateMachine.handler.post(new TimeoutTask(stateMachine, (byte) 0));
        refreshAudioRoute();
        startSession(info, creds, action);
        return true;
    }

    /**
     * Reports a receive closed for inactivity with protocol, network and, for group calls only,
     * the target talkgroup. It then closes the receive in the selector and clears the session.
     */
    public final void onRxInactivity(CallInfo call) {
        ServerInfo info = this.serverInfo;
        String protocol = info != null ? info.protocol : null;
        Pair2 protocolField = new Pair2("protocol", protocol);
        ServerInfo info2 = this.serverInfo;
        String network = info2 != null ? info2.networkKey : null;
        Pair2 netField = new Pair2("net", network);
        Integer target = call.targetId;
        Integer talkgroup = call.callType == ContactType.GROUP ? target : null;
        Pair2[] fields = {protocolField, netField, new Pair2("tg", talkgroup)};
        DiagReporter.reportEvent("rx_inactivity_close", fields);
        buttonSelector.onInactivityClose(call);
        SessionHandler current = session;
        if (current != null) {
            current.clear();
        }
    }

    /** Cancels the received calls waiting for or in playout: their queued audio is dropped. */
    public final void cancelPendingCalls() {
        PendingCall call = playoutController.session;
        if (call != null) {
            call.cancel();
        }
        PendingCall backup = playoutController.backupSession;
        if (backup != null) {
            backup.cancel();
        }
    }

    /**
     * Tries to reconnect after a network change when the link should be up but the machine is
     * DISCONNECTED. The network counts as up when a network id was recorded and the last event is
     * missing, is not a loss, or is a loss with networks remaining. For example, a loss with
     * remaining 0 means down.
     */
    public final void onRecovery(String cause) {
        cancelSlowRetry();
        boolean wantedRecovery = reconnectWanted;
        ConnectionState3 currentState = machine.state;
        ThrottledLogger monitor = networkMonitor;
        boolean networkUp;
        if (monitor.lastNetworkId != null) {
            NetworkEvent last = monitor.lastEvent;
            networkUp = last == null || !last.lost || last.remaining != 0;
        } else {
            networkUp = false;
        }
        NetworkWaitState waitState = wantedRecovery && currentState == ConnectionState3.DISCONNECTED
                ? (!networkUp ? NetworkWaitState.WAIT_FOR_NETWORK : NetworkWaitState.OPEN)
                : NetworkWaitState.NONE;
        int ordinal = waitState.ordinal();
        // Only the wait state with ordinal 2 runs the recovery. Ordinals 0 and 1 return with
        // nothing done.
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal == 2) {
                ServerInfo info = serverInfo;
                if (info != null) {
                    Credentials creds = credentials;
                    if (creds != null) {
                        String modeName = (String) AppLocator.getApp(app).getPref(PrefKeys.RADIO_MODE);
                        RadioMode2 modeSetting = ExitCauseInfo.findByName(modeName);
                        // A missing or unknown radio-mode preference counts as IP. Any other mode
                        // ends recovery and releases the network callback.
                        if ((modeSetting == null ? RadioMode2.IP : modeSetting) != RadioMode2.IP) {
                            reconnectWanted = false;
                            releaseNetworkCallback();
                            return;
                        }
                        if (checkAccountPaired(creds)) {
                            AuthResponse refusal;
                            // The same order of checks as refuseConnect is used here: VoIP
                            // disabled first, then the codec refusal.
                            if ((Boolean) voipSupplier.call()) {
                                refusal = null;
                            } else {
                                refusal = VoipDisabled.INSTANCE;
                            }
                            if (refusal == null) {
                                refusal = codecRefusal(info);
                            }
                            if (refusal != null) {
                                Logger.log('W', "UR-NET", "%s \u2014 recovery refused: %s",
                                        new Object[]{cause, refusal});
                                reconnectWanted = false;
                                releaseNetworkCallback();
                                RadioEventHandler handler = eventHandler;
                                if (handler != null) {
                                    handler.onEvent(refusal);
                                    return;
                                }
                            } else {
                                // retryEnabled silences intermediate failures in onSessionEnded
                                // while this recovery runs.
                                reconnectPolicy.retryEnabled = true;
                                linkState.recovering = true;
                                refreshAudioRoute();
                                SessionSource recoverySource = SessionSource.RECOVERY;
                                ConnectionAction action = ConnectionAction.RECOVER;
                                // The subscription is captured before startSession, which clears
                                // primaryTalkgroup and talkgroups when it has to tear down a
                                // running session.
                                Integer recoveryPrimary = primaryTalkgroup;
                                boolean recoveryPrivate = privateSession;
                                List recoveryTalkgroups = talkgroups;
                                startSession(info, creds, action);
                                // Resubscribes only when the new session was created and there is
                                // a primary or more than one talkgroup. The RECOVERY source is put
                                // in sourceOverride so the next subscribe report is labelled as
                                // recovery.
                                if (session != null && (recoveryPrimary != null
                                        || recoveryTalkgroups != null && recoveryTalkgroups.size() > 1)) {
                                    sourceOverride.set(recoverySource);
                                    if (recoveryTalkgroups != null && recoveryTalkgroups.size() > 1) {
                                        connectTalkgroups(recoveryTalkgroups);
                                        return;
                                    }
                                    if (recoveryPrimary != null) {
                                        if (recoveryPrivate) {
                                            connectTalkgroup(recoveryPrimary);
                                            return;
                                        }
                                        // This repeats connectTalkgroup's path for a session whose
                                        // isOpen() is false: variant 1 is submitted with the flag
                                        // true, and privateSession is left unchanged.
                                        int talkgroupId = recoveryPrimary;
                                        ThreadLocal local = sourceOverride;
                                        SessionSource source = (SessionSource) local.get();
                                        local.remove();
                                        if (source == null) {
                                            source = SessionSource.USER;
                                        }
                                        synchronized (this.lock) {
                                            this.primaryTalkgroup = recoveryPrimary;
                                        }
                                        this.talkgroups = null;
                                        reportSubscribe(source);
                                        TalkgroupTask task = new TalkgroupTask(this, talkgroupId, (byte) 1);
                                        updater.submit(task, true);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Errors.noWhenBranchMatched();
            }
        }
    }

    /**
     * Returns true after logging and reporting a refusal. The checks run in order: an unknown
     * protocol gives UnsupportedProtocol, then VoIP disabled, then the codec refusal. The first
     * refusal found is the one reported.
     */
    public final boolean refuseConnect(ServerInfo info) {
        String protocol = info.protocol;
        ProtocolFamily family = EnumLookup.protocolFromName(protocol);
        VoipDisabled disabled = null;
        AuthResponse refusal;
        if (family == null) {
            refusal = new UnsupportedProtocol(protocol);
        } else {
            refusal = null;
        }
        if (refusal == null) {
            if (!(Boolean) voipSupplier.call()) {
                disabled = VoipDisabled.INSTANCE;
            }
            if (disabled == null) {
                refusal = codecRefusal(info);
            } else {
                refusal = disabled;
            }
            if (refusal == null) {
                return false;
            }
        }
        Logger.log('W', "UR-PROTO", "VoIP connect refused: %s", new Object[]{refusal});
        RadioEventHandler handler = eventHandler;
        if (handler != null) {
            handler.onEvent(refusal);
        }
        return true;
    }

    /**
     * Sends an ip_subscribe diagnostic with network, protocol, public talkgroup, monitors, private
     * flag and cause. The talkgroup is omitted for private sessions. For example, groups 91, 3100
     * and 262 with primary 91 give monitors "3100,262".
     */
    public final void reportSubscribe(SessionSource source) {
        ServerInfo info = this.serverInfo;
        String monitors = null;
        String network = info != null ? info.networkKey : null;
        String protocol = info != null ? info.protocol : null;
        Integer primary = this.primaryTalkgroup;
        boolean isPrivate = privateSession;
        Iterable groups = this.talkgroups;
        Pair2 netField = new Pair2("net", network);
        Pair2 protocolField = new Pair2("protocol", protocol);
        Integer publicTalkgroup = !isPrivate ? primary : null;
        Pair2 tgField = new Pair2("tg", publicTalkgroup);
        if (groups != null) {
            ArrayList ids = new ArrayList<>(CollectionUtils3.sizeOrDefault(groups));
            for (Talkgroup group : (Iterable<Talkgroup>) groups) {
                ids.add(Integer.valueOf(group.id));
            }
            ArrayList others = new ArrayList<>();
            int size = ids.size();
            int i = 0;
            while (i < size) {
                Object id = ids.get(i);
                i++;
                int value = ((Number) id).intValue();
                if (primary == null || value != primary.intValue()) {
                    others.add(id);
                }
            }
            // When every id equals the primary, monitors stays null rather than an empty string.
            if (others.isEmpty()) {
                others = null;
            }
            if (others != null) {
                monitors = ListUtils.joinToString(others, ",", null, null, 62);
            }
        }
        Pair2[] fields = new Pair2[6];
        fields[0] = netField;
        fields[1] = protocolField;
        fields[2] = tgField;
        fields[3] = new Pair2("monitors", monitors);
        Boolean privateFlag = isPrivate;
        fields[4] = new Pair2("private", privateFlag);
        String cause = source.label;
        fields[5] = new Pair2("cause", cause);
        Pair2[] copy = Arrays.copyOf(fields, 6);
        DiagReporter.reportEvent("ip_subscribe", copy);
    }

    /**
     * Each task is wrapped with the UR-PROTO tag and the ip_worker_failed event name, so a failure
     * inside it is attributed to this worker.
     */
    public final void runOnWorker(Task task) {
        Executor executor = this.workerExecutor;
        executor.execute(new CommandWrapper(task, "UR-PROTO", "ip_worker_failed", (byte) 0));
    }

    /**
     * Replaces any pending slow retry with one 60 seconds out. If the scheduler rejects it, the
     * rejection is logged and slowRetry stays null.
     */
    public final void scheduleSlowRetry() {
        cancelSlowRetry();
        ScheduledFuture future;
        try {
            future = scheduler.schedule(new DeferredTask3(this, (byte) 3), 60000L, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            String message = e.getMessage();
            Logger.log('W', "UR-NET", "Slow retry not scheduled: %s",
                    new Object[]{message == null ? e.getClass().getSimpleName() : message});
            future = null;
        }
        slowRetry = future;
    }

    /**
     * Returns a new request id in every case. A listen-only session is refused with LISTEN_ONLY.
     * With a session and a known mode, a missing encode route is refused with CODEC_UNAVAILABLE
     * and reported with the codec refusal. Otherwise the route is stored, the id is recorded, any
     * earlier stop is cleared, and PttDownEvent goes to the machine.
     */
    public final int requestPtt(PttSource source) {
        int requestId = requestCounter.incrementAndGet();
        SessionHandler current = session;
        AmbeSessionController noController = null;
        ConnectFailure computedRefusal;
        if (current != null && current.isListenOnly()) {
            computedRefusal = ConnectFailure.LISTEN_ONLY;
        } else {
            computedRefusal = null;
        }
        if (computedRefusal == null) {
            VoiceMode mode = voiceModeFor(serverInfo);
            if (current != null && mode != null) {
                RouteTable routes = buildRouteTable();
                boolean allowed = hardwareCodecAllowed(mode);
                Buffer codec = (Buffer) current.getBuffer();
                CodecDirection direction = CodecDirection.ENCODE;
                CodecRefusal codecRefusal = RendererSelector.selectRoute(mode, direction, codec, routes,
                        !hardwareCodec ? ambeSession : noController, allowed);
                if (codecRefusal != null) {
                    onPttRefused(ConnectFailure.CODEC_UNAVAILABLE, requestId);
                    RadioEventHandler handler = eventHandler;
                    if (handler != null) {
                        handler.onEvent(codecRefusal);
                    }
                    return requestId;
                }
                pendingRoute = RendererSelector.createRoute(mode, direction, routes, false, allowed);
            } else {
                pendingRoute = null;
            }
            pttSource = source;
            pttState.requestId = requestId;
            cachedValue = Boolean.FALSE;
            machine.handleEvent(new PttDownEvent(requestId));
            return requestId;
        }
        onPttRefused(computedRefusal, requestId);
        RadioEventHandler handler = eventHandler;
        if (handler != null) {
            handler.onEvent(ListenOnlyRefusal.INSTANCE);
            return requestId;
        }
        return requestId;
    }

    /** Notices shown once per controller. */
    public final SessionNotices notices = new SessionNotices();

    // The state machine's side (VoipStateMachine).
    /** The PTT request being started; cleared when TX ends. */
    public final RequestHolder txRequestHolder = new RequestHolder();
    /** The id of the PTT press being started; requestPtt sets it. */
    public final PttRequest pttState = new PttRequest();
    /** Callers waiting for the connection; completed once the subscription is confirmed. */
    public final ConnectWaiterList connectWaiters = new ConnectWaiterList();
    /** Connected once subscribed; recovering while a reconnect after a lost network runs. */
    public final LinkFlags linkState = new LinkFlags();
    /** elapsedRealtime when the last subscription completed. */
    public volatile long connectedAt;
    /** The codec channel of the current session; null without a session. */
    public volatile ChannelCodec channel;
    /** The audio path the module's calls use; null when none was chosen. */
    public volatile AudioRoute audioRoute;
    /** Logs the session in again (the state machine's retry). */
    public final SessionConnector connector = new SessionConnector(this);

    // The side the playout, the receive selector and the UI tasks read.
    /** A call waiting for the network's confirmation (owner); consumeMatch takes it once. */
    public final UpdateController updateController = new UpdateController(new CallSessionController(this));
    /** The one scheduled confirmation retry; a new one cancels the one it replaces. */
    public final AtomicReference pendingFuture = new AtomicReference<>(null);
    /** elapsedRealtime when a confirmed call was last applied. */
    public volatile long lastRefreshMs;
    /** elapsedRealtime when the standby after an IP PTT began (RejectReason.IP_STANDBY). */
    public volatile long standbyStartedAt;
    /** Set once the transport is closed; the session state then reads DISCONNECTED. */
    public volatile boolean closed;
    /** A state change to hand to the radio once (ChannelShutdownTask's notifyIfPending). */
    public volatile boolean notifyPending;
    /** Set when the network only lets this account listen. */
    public volatile boolean monitorOnly;
    /** The name of the network the session belongs to. */
    public volatile String networkName;
    /** The transceiver's life-cycle state as the shutdown tasks see it. */
    public final TransceiverState stateMachine = new TransceiverState();
    /** The open handle and the count of calls it carries. */
    public final ControllerState state = new ControllerState();
    /** The session's talkgroup; its id goes to the playout. */
    public volatile Talkgroup config;
    /** Whether the TX being started was cancelled (stopTransmit); a new PTT press clears it. */
    public volatile Object cachedValue = Boolean.FALSE;
    public volatile Object pendingValue;
    public volatile Object fallbackValue;
    public volatile String modeLabel;
    public volatile VoiceMode activeMode;
    public volatile int peerCount;
    public volatile long retryDelay;
    public volatile boolean readyFlag;
    /** Why the last session ended; null while none ended. */
    public volatile AuthResponse lastError;

    /** Ends the session; the caller reconnects when it was active. */
    public final void reset() {
        stopSession(false);
    }

    public final void logMessage(String message) {
        Logger.log('I', "UR-PROTO", message);
    }

    /** A confirmed call becomes the one being received. */
    public final void applyCall(CallInfo call) {
        // The time is stamped before the call becomes current, so a reader that sees the new
        // currentRx also sees a fresh lastRefreshMs.
        lastRefreshMs = android.os.SystemClock.elapsedRealtime();
        buttonSelector.currentRx = call;
        RadioEventHandler handler = eventHandler;
        if (handler != null) {
            handler.onReceiveStart(call);
        }
    }

    /** Calls callerId privately (from the caller's notification). */
    public final void startPrivateCall(int callerId) {
        // connectTalkgroup clears privateSession on no path, so this flag stays set whichever
        // branch it takes.
        privateSession = true;
        connectTalkgroup(callerId);
    }

    /**
     * A login answer: only a success is accepted, and the machine goes on to subscribe; a
     * rejection or no answer (the auth timeout) is refused (false).
     */
    public final boolean acceptAuth(AuthResponse response) {
        if (!(response instanceof AuthSuccess)) {
            return false;
        }
        machine.post(SubscribeEvent.INSTANCE);
        return true;
    }

    /**
     * Sends the subscription of the session's talkgroups, on the worker. Not every session confirms
     * it (CallSessionController.onRelease), so it also counts as confirmed once it was handed to the
     * session.
     */
    public final void sendSubscribe() {
        // The talkgroup state is captured when this is called, not when the worker runs.
        ResumeTask subscribe = new ResumeTask(this, talkgroups, primaryTalkgroup, privateSession);
        runOnWorker(new Task() {
            @Override
            public Object call() {
                subscribe.call();
                // SubscribedEvent is posted only after subscribe.call() returns on the worker, so
                // the machine never sees the subscription as confirmed before it was handed to the
                // session.
                machine.post(SubscribedEvent.INSTANCE);
                return RadioUtils2.UNIT;
            }
        });
    }
}
