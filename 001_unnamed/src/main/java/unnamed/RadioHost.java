/*
 * Drives an RF radio module over a control and a voice serial port, behind the RadioScreen
 * interface. Bring-up runs on the command executor: initRfModule powers the module through sysfs,
 * waits for a handshake, starts a reader thread and sends timeout, power and mic-gain settings,
 * then enters RfStage.RF. Channel programming goes through enqueueProgram onto the same executor,
 * and transmit start and stop tasks go to the PTT executor. Two shared counters keep late work
 * from acting on newer state: generation makes in-flight init and programming stale, and txCounter
 * makes older transmit ids stale. Voice audio is written as paced 10 ms PCM frames in handleKeys.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.tordavio.radio.rf.HalBridge;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RadioHost implements RadioScreen {
    private static final String LOG_TAG = "UR-RF";

    private static final String PREF_MIC_GAIN = "mic_gain";
    private static final String PREF_TX_TIMEOUT = "tx_timeout";

    /**
     * Period, in milliseconds, handed to the DebouncedRunner that drives the RSSI query and apply
     * commands.
     */
    private static final long DEFAULT_RSSI_POLL_INTERVAL_MS = 10000L;

    /**
     * Command codes sent by initRfModule through sendCommandAck, each with a one-byte payload,
     * with a PTT_WARMUP_MS pause before each.
     */
    private static final byte CMD_SET_TX_TIMEOUT = 59;
    private static final byte CMD_SET_TX_PWR = 46;
    private static final byte CMD_SET_MIC_GAIN = 42;

    /**
     * initRfModule writes these under rfLock in a fixed order: auctusctl to AUCTUSCTL_OFF, then
     * dmr_pwr to "1", then auctusctl to AUCTUSCTL_ON.
     */
    private static final String DRIVER_BASE = "/sys/bus/platform/drivers/dmr_gpio";
    private static final String SYSFS_DMR_PWR = DRIVER_BASE + "/dmr_pwr";
    private static final String SYSFS_AUCTUSCTL = DRIVER_BASE + "/auctusctl";
    private static final int AUCTUSCTL_OFF = 0;
    private static final int AUCTUSCTL_ON = 1;
    /**
     * The retry loop counts from OPEN_FIRST_ATTEMPT up to and including INIT_MAX_RETRIES, so it
     * makes three attempts.
     */
    private static final int INIT_MAX_RETRIES = 3;
    private static final int OPEN_FIRST_ATTEMPT = 1;
    /**
     * initRfModule sleeps this long after shutting the controller down and before it opens the
     * control port.
     */
    private static final int INIT_SETTLE_AFTER_OPEN_MS = 1000;
    /**
     * Sleep between a successful handshake and the serial flush that comes before the reader
     * thread starts.
     */
    private static final int INIT_PASS_INTERVAL_MS = 500;
    private static final int PTT_WARMUP_MS = 200;

    /**
     * resolveIndex maps the range 0x10..0x20 linearly onto 0..100 and clamps values outside it.
     */
    private static final int SCAN_MIN_VOL = 0x10;
    private static final int SCAN_MAX_VOL = 0x20;

    /**
     * One frame holds 80 16-bit samples (160 bytes) and lasts 10 ms, which is 8000 samples per
     * second.
     */
    private static final int PCM_SAMPLES_PER_FRAME = 80;
    private static final int PCM_BUFFER_SIZE = PCM_SAMPLES_PER_FRAME * 2;
    private static final long PCM_FRAME_NANOS = 10000000L;

    /**
     * finishProgramming waits 2000 ms after a mode change and 100 ms when the mode stays the same.
     */
    private static final int PROGRAMMING_POST_DELAY_MS = 2000;
    private static final int PROGRAMMING_POST_DELAY_SAME_MODE_MS = 100;

    /**
     * pttPending and txActive, together with activeTxId, make up isBusy.
     */
    public volatile boolean pttPending;
    public volatile boolean txActive;
    public volatile Thread pttThread;
    public volatile Thread voiceDrainThread;
    public volatile boolean rfReady;
    public volatile boolean dmrEnabled;
    public volatile AudioSettings pttController;
    public volatile AnysecuPorts serialPort;
    public volatile AnysecuLink session;
    public volatile RadioStateHandler listener;
    public volatile CapListener settings;
    /**
     * setVolume compares against this value and does nothing when the value is unchanged.
     */
    public volatile int audioLevel;
    /**
     * loadItems keeps the last DMR contacts and channels here, and setVolume replays them when the
     * level changes.
     */
    public volatile Pair2 pendingProgram;
    public volatile String firmwareVersion;
    /**
     * finishProgramming sets this flag, and while it is true isSeeking reports false.
     */
    public volatile boolean programmingInProgress;
    /**
     * Cleared by initRfModule, finishProgramming and clear, and read by finishProgramming to pick
     * its delay and by setVolume to allow a DMR replay.
     */
    public volatile RfModuleMode currentMode;

    public final ExecutorService commandExecutor;
    public final ExecutorService pttExecutor;
    public final RadioUtils2 halBridge;
    public final Transform sleeper;
    public final Transform scheduler;
    public volatile Task micPermission;
    public volatile int txLevel;
    public final Handler mainHandler;
    public final Transform postRunner;
    /**
     * Incremented before each program is submitted; hasData and needsStabilizing report true while
     * it is above zero.
     */
    public final AtomicInteger pendingPrograms;
    /**
     * next(receiveOnly) hands out the write id for each programming request, and its dirty flag is
     * what rejectIfReceiveOnly and isAudioPlaying read.
     */
    public final SequenceCounter channelState;
    public final Object stateLock;
    /**
     * Serializes the power-up sysfs writes, controller shutdowns and the final switch to RF
     * against clear().
     */
    public final Object rfLock;
    public volatile RfStage state;
    /**
     * Holds -1 when no transmission is keyed; otherwise it holds the id that beginTx took from
     * txCounter.
     */
    public final AtomicInteger activeTxId;
    public final boolean capable;
    public final ThreadPoolExecutor queryExecutor;
    /**
     * destroy, clear and runOnUi increment this value; init work captures it and stops through
     * isStale once it moves on.
     */
    public final AtomicInteger generation;
    /**
     * beginTx and stopPtt both increment this value, so any id taken earlier stops matching as
     * soon as a newer start or stop happens.
     */
    public final AtomicInteger txCounter;
    public final Object txStateLock;
    /**
     * Remembers which counter value has already been claimed, so a second stop request for the
     * same transmission gets null from claimTxId.
     */
    public int lastClaimedTxId;
    public volatile int micTxId;
    /**
     * Scratch buffer reused by handleKeys for each frame, holding 16-bit samples low byte first.
     */
    public final byte[] audioBuffer;
    /**
     * The pacer's startedAt holds the next frame deadline in elapsed-realtime nanoseconds;
     * handleKeys treats Long.MIN_VALUE as "not started".
     */
    public final BluetoothPermissionRequest audioPacer;
    public final Object drainLock;
    /**
     * draining allows only one drain thread to start, and drainGeneration is passed to each
     * DrainTask; both start and stop increment it.
     */
    public final AtomicBoolean draining;
    public final AtomicInteger drainGeneration;
    public final ExecutorService volumeExecutor;
    public final SynchronizedLazy lazyThread;
    public final SynchronizedLazy lazyAux;
    /**
     * onStart schedules this poller and init cancels it.
     */
    public final DebouncedRunner rssiPoller;
    public final AtomicInteger rfSequence;
    public final CompatWrapper sessionCallback;

    /**
     * Uses the exception's simple class name when it has no message, and tags the entry with
     * "vendor=anysecu".
     */
    public static void logError(String context, Exception e) {
        var message = e.getMessage();
        if (message == null) message = e.getClass().getSimpleName();
        SyncErrorLogger.logError(LOG_TAG, context, "vendor=anysecu " + message);
    }

    /**
     * execute may throw RejectedExecutionException once the executor is shut down; clear swallows
     * it, and enqueueProgram rolls back its count before rethrowing.
     */
    public static void submitTask(ExecutorService executor, String taskName, Task task) {
        executor.execute(new TaggedTask(task, taskName, (byte) 0));
    }

    public RadioHost() {
        var commandService = ExecutorFactory.create("anysecu-command");
        var pttService = ExecutorFactory.create("anysecu-ptt");
        var sleepFunction = SleepFunction.INSTANCE;
        var halBridgeRef = RadioUtils2.ACTIVE;
        var sleepTransform = new ResultDispatcher3((byte) 0);

        this.commandExecutor = commandService;
        this.pttExecutor = pttService;
        this.halBridge = halBridgeRef;
        this.sleeper = sleepTransform;
        this.scheduler = sleepFunction;
        this.micPermission = new BackgroundInitializer((byte) 0);
        // Default transmit level; it already lies in the 1..9 range that CMD_SET_TX_PWR is clamped
        // to.
        this.txLevel = 8;

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.postRunner = new ActionRouter(this, (byte) 2);

        this.pendingPrograms = new AtomicInteger(0);
        this.channelState = new SequenceCounter();
        this.stateLock = new Object();
        this.rfLock = new Object();
        this.state = RfStage.INIT;

        // -1 here and in lastClaimedTxId and micTxId means no transmission yet.
        this.activeTxId = new AtomicInteger(-1);
        this.capable = true;
        this.queryExecutor = ExecutorFactory.create("anysecu-query");
        this.generation = new AtomicInteger(0);
        this.txCounter = new AtomicInteger(0);
        this.txStateLock = new Object();
        this.lastClaimedTxId = -1;
        this.micTxId = -1;

        this.audioBuffer = new byte[PCM_BUFFER_SIZE];
        var clock = new ElapsedClock((byte) 0);
        this.audioPacer = new BluetoothPermissionRequest(clock, new NanoSleeper());
        this.drainLock = new Object();
        this.draining = new AtomicBoolean(false);
        this.drainGeneration = new AtomicInteger(0);
        this.volumeExecutor = ExecutorFactory.create("anysecu-volume");

        var threadInit = new BackgroundInitializer((byte) 1);
        this.lazyThread = new SynchronizedLazy(threadInit);
        var auxCommand = new ServiceCommand(this, (byte) 2);
        this.lazyAux = new SynchronizedLazy(auxCommand);

        var postingExecutor = new PostingExecutor(this, (byte) 0);
        var rssiQuery = new ServiceCommand(this, (byte) 3);
        var rssiApply = new ServiceCommand(this, (byte) 4);
        this.rssiPoller = new DebouncedRunner(
                "Anysecu RSSI", DEFAULT_RSSI_POLL_INTERVAL_MS, mainHandler, postingExecutor, rssiQuery, rssiApply);

        this.rfSequence = new AtomicInteger(0);
        var callback = new CompatWrapper(this, (byte) 7);
        this.sessionCallback = callback;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void pause() {
    }

    /**
     * True from beginTx until endTx clears it, or while a PTT request is still pending.
     */
    public boolean isBusy() {
        return activeTxId.get() != -1 || pttPending || txActive;
    }

    // Refuses TX when the current channel is receive-only.
    public boolean rejectIfReceiveOnly() {
        if (!channelState.dirty) return false;
        Logger.log('W', LOG_TAG, "Anysecu TX refused: the channel is receive-only");
        return true;
    }

    /**
     * Callers hold txStateLock. The method returns the current counter value only while busy and
     * only once: with TX 5 active, the first call returns 5 and the next returns null until the
     * counter changes.
     */
    public Integer claimTxId() {
        if (!isBusy()) return null;
        int id = txCounter.get();
        if (lastClaimedTxId == id) return null;
        lastClaimedTxId = id;
        return Integer.valueOf(id);
    }

    /**
     * Proceeds only if txId is still the current counter value and nobody has claimed it for
     * stopping. The mic-permission check runs only when fireEvent is given. fireEvent is rechecked
     * under the lock after claim runs, because a stop during claim advances the counter and must
     * stop the event from firing.
     */
    public void startTxIfCurrent(
            int txId, Task claim, TaskDispatcher fireEvent) {
        boolean isCurrent;
        synchronized (txStateLock) {
            isCurrent = txCounter.get() == txId
                    ? lastClaimedTxId != txId
                    : false;
        }
        if (isCurrent) {
            if (rejectIfReceiveOnly()) return;
            if (fireEvent != null && !((Boolean) micPermission.call()).booleanValue()) {
                Logger.log('W', LOG_TAG, "Anysecu TX refused: no microphone permission");
                return;
            }
            claim.call();
            micTxId = txId;
            if (fireEvent != null) {
                synchronized (txStateLock) {
                    if (txCounter.get() == txId) fireEvent.call();
                }
            }
        }
    }

    /**
     * Clears the keyed state only when txId is still current, so a late end from an older
     * transmission cannot clear a newer one.
     */
    public void endTx(int txId) {
        synchronized (txStateLock) {
            if (txCounter.get() == txId) {
                activeTxId.set(-1);
                txActive = false;
            }
        }
    }

    public boolean isStale(int myGeneration) {
        return generation.get() != myGeneration;
    }

    /**
     * Waits a delay that depends on whether the mode changed, then marks programming in progress
     * and RF. It restarts the voice drain, which does nothing if a drain is already running, reads
     * the device name and pauses another 100 ms.
     */
    public void finishProgramming(AnysecuLink link, RfModuleMode txMode) {
        var previousMode = currentMode;
        long delay = previousMode == txMode
                ? PROGRAMMING_POST_DELAY_SAME_MODE_MS
                : PROGRAMMING_POST_DELAY_MS;
        txMode.name();
        if (previousMode != null) {
            previousMode.name();
        }
        currentMode = null;
        sleeper.apply(Long.valueOf(delay));
        programmingInProgress = true;
        state = RfStage.RF;
        var ports = serialPort;
        if (ports != null) {
            startVoiceDrain(ports);
        } else {
            Logger.log('W', LOG_TAG, "Anysecu RF programming: serial not ready, voice drain skipped");
        }
        link.readDeviceName();
        sleeper.apply(Long.valueOf(100));
    }

    /**
     * The task captures the current state and generation so it can see later whether it has gone
     * stale. The counter rises before submission so hasData is true at once, and it is rolled back
     * if submission throws.
     */
    public void enqueueProgram(
            RfModuleMode mode, String opLabel, Transform op) {
        var work = new TransmitTask(this, state, generation.get(), mode, op, opLabel);
        var name = mode.name() + " program";
        pendingPrograms.incrementAndGet();
        try {
            submitTask(commandExecutor, name, new CallerSheetAction(work, this));
        } catch (Throwable e) {
            pendingPrograms.decrementAndGet();
            throw e;
        }
    }

    @Override
    public void setAnalogChannel(AnalogChannelInfo h) {
        final int writeId = channelState.next(h.isReceiveOnly);

        TaskDispatcher2 work = new TaskDispatcher2(h, this, writeId, (byte) 0);
        enqueueProgram(RfModuleMode.FM, "rf_fm_program_failed", work);
    }

    /**
     * session may be null. The field is cleared only if it still refers to the given session, so a
     * newer one is kept. The controller is shut down under rfLock.
     */
    public void closeSession(AudioSettings pc,
                             AnysecuPorts sp,
                             AnysecuLink session) {
        if (session != null) session.stopReader();
        if (this.session == session) this.session = null;
        sp.closePorts();
        synchronized (rfLock) { pc.shutdown(); }
    }

    /**
     * Returns true only after a full bring-up that is still current for myGeneration. It returns
     * false when the controller or ports are missing, when any stale check fails, or when all
     * attempts are used up.
     */
    public boolean initRfModule(int myGeneration) {
        var pc = this.pttController;
        var sp = this.serialPort;
        if (pc == null || sp == null) return false;

        this.currentMode = null;

        // Tears down any transmission, drain, reader and open ports from an earlier session before
        // the module is powered up again.
        stopPtt();
        stopVoiceDrain();
        var existingSession = this.session;
        if (existingSession != null) existingSession.stopReader();
        sp.closePorts();
        this.session = null;

        for (int attempt = OPEN_FIRST_ATTEMPT; attempt < INIT_MAX_RETRIES + 1; attempt++) {
            // Generation is checked again after each blocking step, and any ports opened so far
            // are closed before returning.
            if (isStale(myGeneration)) return false;
            try {
                pc.shutdown();

                sleeper.apply(Long.valueOf(INIT_SETTLE_AFTER_OPEN_MS));
                if (isStale(myGeneration)) {
                    closeSession(pc, sp, null);
                    return false;
                }

                // A failed port open closes nothing; the next attempt starts by shutting the
                // controller down again.
                if (!sp.openControlPort()) {
                    Logger.log('W', LOG_TAG,
                            "Anysecu control port open failed (attempt %d/%d)",
                            attempt, Long.valueOf(INIT_MAX_RETRIES));
                    continue;
                }

                sp.openVoicePort();

                // The stale check and the power-up writes share rfLock, so a clear() in progress
                // cannot interleave with powering the module on.
                synchronized (rfLock) {
                    if (isStale(myGeneration)) {
                        closeSession(pc, sp, null);
                        return false;
                    }
                    AudioSettings.raisePtt();
                    AudioSettings.writeSysfs(SYSFS_AUCTUSCTL, String.valueOf(AUCTUSCTL_OFF));
                    AudioSettings.writeSysfs(SYSFS_DMR_PWR, "1");
                    AudioSettings.writeSysfs(SYSFS_AUCTUSCTL, String.valueOf(AUCTUSCTL_ON));
                    pc.enabled = true;
                }

                var newSession = new AnysecuLink(sp, halBridge);
                boolean initialized = newSession.awaitInitMagic(sp.controlFd,
                        new RadioTask(this, myGeneration, (byte) 2));
                if (initialized) {
                    if (isStale(myGeneration)) {
                        closeSession(pc, sp, null);
                        return false;
                    }
                    // The session is published and given its callback before the reader starts, so
                    // the first frames it reads have somewhere to go.
                    this.session = newSession;
                    newSession.receiver = sessionCallback;
                    mainHandler.post(new RfControlTask(this, (byte) 5));

                    sleeper.apply(Long.valueOf(INIT_PASS_INTERVAL_MS));
                    if (isStale(myGeneration)) {
                        closeSession(pc, sp, newSession);
                        return false;
                    }
                    HalBridge.INSTANCE.flushSerial(sp.controlFd, 2);

                    // running is set before the thread starts so the reader loop sees it at once.
                    newSession.running = true;
                    Thread reader = new Thread(new TaggedRunnable(newSession, (byte) 4), "anysecu-serial-reader");
                    reader.setDaemon(true);
                    newSession.readerThread = reader;
                    reader.start();

                    var firmware = newSession.readDeviceName();
                    if (firmware != null) {
                        firmwareVersion = firmware;
                        mainHandler.post(new StatusUpdateTask(this, firmware));
                    }

                    sleeper.apply(Long.valueOf(PTT_WARMUP_MS));

                    var config = settings;
                    String rawTimeout;
                    Integer parsedTimeout;
                    int timeout;
                    // The timeout comes from the tx_timeout preference in base 10 and falls back
                    // to 3 when the settings, the value or the parse is missing.
                    if (config != null && (rawTimeout = (String) config.apply(PREF_TX_TIMEOUT)) != null
                            && (parsedTimeout = IntParser.toIntOrNull(rawTimeout, 10)) != null) {
                        timeout = parsedTimeout;
                    } else {
                        timeout = 3;
                    }
                    // Example: a timeout of 3 gives (3+1)*30 = 120; a preference of 9 gives 300,
                    // which is clamped to 255 so it fits the one-byte payload.
                    int pttTimeoutClicks = RadioUtils.coerceInInt((timeout + 1) * 30, 0, 255);
                    newSession.sendCommandAck(CMD_SET_TX_TIMEOUT,
                            new byte[]{(byte) pttTimeoutClicks});

                    sleeper.apply(Long.valueOf(PTT_WARMUP_MS));

                    newSession.sendCommandAck(CMD_SET_TX_PWR,
                            new byte[]{(byte) RadioUtils.coerceInInt(txLevel, 1, 9)});

                    sleeper.apply(Long.valueOf(PTT_WARMUP_MS));

                    int micClicks = RadioUtils.coerceInInt(micGainCode(), 0, 9);
                    newSession.sendCommandAck(CMD_SET_MIC_GAIN,
                            new byte[]{(byte) micClicks});

                    // The last stale check, starting the drain and switching to RF happen under
                    // one lock, so clear() sees either no RF or a complete RF.
                    synchronized (rfLock) {
                        if (!isStale(myGeneration)) {
                            startVoiceDrain(sp);
                            state = RfStage.RF;
                            mainHandler.post(new RfControlTask(this, (byte) 6));
                            return true;
                        }
                    }
                    closeSession(pc, sp, newSession);
                    return false;
                }
                // A missing handshake closes the ports and moves on to the next attempt, unless
                // the generation has already moved on.
                if (isStale(myGeneration)) {
                    closeSession(pc, sp, null);
                    return false;
                }
                Logger.log('W', LOG_TAG,
                        "Anysecu init magic not detected (attempt %d/%d)",
                        attempt, Long.valueOf(INIT_MAX_RETRIES));
                sp.closePorts();
            } catch (Exception e) {
                Logger.log('W', LOG_TAG,
                        "Anysecu init attempt %d/%d failed: %s",
                        new Object[]{attempt, INIT_MAX_RETRIES, e.getMessage()});
                // this.session may still be null here, or it may be the new session if the failure
                // came after it was published.
                closeSession(pc, sp, this.session);
            }
        }
        // Exhaustion is reported only when this run is still current; superseded runs end quietly.
        if (!isStale(myGeneration)) {
            SyncErrorLogger.logError(LOG_TAG, "rf_module_reset_exhausted",
                    "vendor=anysecu attempts=" + INIT_MAX_RETRIES);
        }
        return false;
    }

    /**
     * compareAndSet lets only the first caller start a thread. The generation it takes under
     * drainLock is ordered against the increment in stopVoiceDrain.
     */
    public void startVoiceDrain(AnysecuPorts sp) {
        int gen;
        synchronized (drainLock) {
            if (!draining.compareAndSet(false, true)) return;
            gen = drainGeneration.incrementAndGet();
        }
        Thread t = new Thread(new DrainTask(sp, gen, this, (byte) 0),
                "anysecu-voice-drain");
        t.setDaemon(true);
        voiceDrainThread = t;
        t.start();
    }

    /**
     * Clears the flag and increments the generation before interrupting the thread, then waits up
     * to 500 ms for it. An interrupt of the caller during the wait is swallowed.
     */
    public void stopVoiceDrain() {
        synchronized (drainLock) {
            draining.set(false);
            drainGeneration.incrementAndGet();
        }
        Thread t = voiceDrainThread;
        voiceDrainThread = null;
        if (t != null) t.interrupt();
        if (t != null) {
            try {
                t.join(500);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Acts only if txId is still current and no stop has been claimed yet. It then posts a
     * ModeChangeTask through postRunner and queues a "TX stop" task for the claimed id.
     */
    public void onMicOpenFailed(String reason, int txId) {
        Logger.log('W', LOG_TAG, "Anysecu TX ended: the microphone didn't open (%s)", new Object[]{reason});
        SyncErrorLogger.logError("UR-AUDIO", "audio_tx_mic_open_failed", "vendor=anysecu " + reason);
        synchronized (txStateLock) {
            if (txCounter.get() != txId) return;
            var newId = claimTxId();
            if (newId != null) {
                postRunner.apply(new ModeChangeTask(this, txId, (byte) 0));
                submitTask(pttExecutor, "TX stop", new RadioTask(this, newId, (byte) 3));
            }
        }
    }

    /**
     * Does nothing when idle. wasKeyed is read before any changes, so the UI notification is
     * posted only if a transmission had really been keyed. The counter increment under the lock
     * makes any pending start task's id stale.
     */
    public void stopPtt() {
        if (!isBusy()) return;
        boolean wasKeyed = activeTxId.get() != -1;
        Thread t;
        int stoppedTxId;
        synchronized (txStateLock) {
            t = pttThread;
            pttPending = false;
            if (pttThread != null) pttThread.interrupt();
            pttThread = null;
            stoppedTxId = txCounter.incrementAndGet();
        }
        if (t != null) {
            try {
                t.join(100L);
            } catch (InterruptedException ignored) {
            }
        }
        // A failure here is only logged, so endTx and the notification still run.
        try {
            if (pttController != null) AudioSettings.raisePtt();
        } catch (Exception e) {
            Logger.log('W', LOG_TAG, "Anysecu PTT release failed: %s", new Object[]{e.getMessage()});
        }
        endTx(stoppedTxId);
        if (wasKeyed) mainHandler.post(new RfControlTask(this, (byte) 4));
    }

    /**
     * Example: 0x18 = 24 gives (24-16)*100/16 = 50; 0x08 gives a negative value, which is clamped
     * to 0.
     */
    @Override
    public int resolveIndex(int scaledVolume) {
        int span = SCAN_MAX_VOL - SCAN_MIN_VOL;
        return RadioUtils.coerceInInt(
                (scaledVolume - SCAN_MIN_VOL) * 100 / span, 0, 100);
    }

    /**
     * The mic_gain preference maps 0 to 3 and 2 to 7; 1, unknown values, a missing setting or an
     * unparseable one all give 5.
     */
    public int micGainCode() {
        var config = settings;
        String raw;
        Integer parsed;
        int sel;
        if (config != null && (raw = (String) config.apply(PREF_MIC_GAIN)) != null
                && (parsed = IntParser.toIntOrNull(raw, 10)) != null) {
            sel = parsed;
        } else {
            sel = 1;
        }
        switch (sel) {
            case 0:
                return 3;
            case 2:
                return 7;
            case 1:
            default:
                return 5;
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void dismiss() {
        // Without a session there is nothing to send the gain to, so no task is queued.
        if (session == null) return;
        submitTask(commandExecutor, "set mic gain",
                new ServiceCommand(this, (byte) 5));
    }

    @Override
    public void init() {
        rssiPoller.cancel();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public InjectionMode getQueue() {
        if (state == RfStage.RF) {
            return InjectionMode.PCM_INJECTION;
        }
        return InjectionMode.UNSUPPORTED;
    }

    @Override
    public void setFilter(CommandTask p) {
        micPermission = p;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void refresh() {
        // onResume queues the stop task first; raisePtt is then called right away while the state
        // still reads busy.
        onResume();
        if (isBusy() && pttController != null) {
            AudioSettings.raisePtt();
        }
    }

    @Override
    public void restart() {
    }

    @Override
    public void onStart() {
        rssiPoller.schedule();
    }

    /**
     * Requires RF, a channel that can transmit, mic permission, and a controller, session and
     * serial port. beginTx runs before submission so isBusy is already true when this returns.
     */
    @Override
    public void onStop() {
        if (state != RfStage.RF) return;
        if (rejectIfReceiveOnly()) return;
        if (!((Boolean) micPermission.call()).booleanValue()) {
            Logger.log('W', LOG_TAG, "Anysecu TX refused: no microphone permission");
            return;
        }
        var controller = pttController;
        var sess = session;
        var sp = serialPort;
        if (controller == null || sess == null || sp == null) return;
        int stopTxId = beginTx();
        submitTask(pttExecutor, "TX start",
                new DispatchTask5(this, stopTxId, controller, sess, sp, (byte) 0));
    }

    /**
     * The same new counter value becomes both the transmission id and activeTxId, under
     * txStateLock.
     */
    public int beginTx() {
        synchronized (txStateLock) {
            txActive = true;
            int id = txCounter.incrementAndGet();
            activeTxId.set(id);
            return id;
        }
    }

    /**
     * Claiming under the lock means repeated releases for one transmission queue only one stop.
     */
    @Override
    public void onResume() {
        synchronized (txStateLock) {
            var newId = claimTxId();
            if (newId != null)
                submitTask(pttExecutor, "TX stop",
                        new RadioTask(this, newId.intValue(), (byte) 3));
        }
    }

    @Override
    public void minimize() {
        if (isBusy()) {
            if (pttController != null) {
                AudioSettings.raisePtt();
            }
        }
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void showMenu() {
    }

    @Override
    public KeyMapping getSession() {
        var none = kotlin.collections.EmptySet.INSTANCE;
        return new KeyMapping(null, null, "dmr.knob.TIMER", none, none);
    }

    @Override
    public void destroy() {
        // The generation is bumped first so in-flight init and programming abort. Then TX, the
        // drain and polling stop, the handler thread quits, and the reader, ports and controller
        // close. Executors are shut down last.
        generation.incrementAndGet();
        stopPtt();
        stopVoiceDrain();
        init();
        ((HandlerThread) lazyThread.getValue()).quitSafely();
        var sess = session;
        if (sess != null) sess.stopReader();
        var sp = serialPort;
        if (sp != null) sp.closePorts();
        var controller = pttController;
        if (controller != null) controller.shutdown();
        listener = null;
        volumeExecutor.shutdown();
        commandExecutor.shutdown();
        queryExecutor.shutdown();
        pttExecutor.shutdown();
    }

    @Override
    public AmbeSessionController getPlaybackState() {
        return null;
    }

    @Override
    public Fragment2 getConfig() {
        return null;
    }

    @Override
    public RfHardwareInfo getServiceInfo() {
        return new RfHardwareInfo(null, null, null, firmwareVersion);
    }

    @Override
    public boolean hasData() {
        return pendingPrograms.get() > 0;
    }

    @Override
    public boolean hasPendingWork() {
        return capable;
    }

    /**
     * Under rfLock it bumps the generation, releases PTT, shuts the controller down and returns to
     * INIT. The power-off command is then queued, and rejection after destroy is ignored.
     */
    @Override
    public void clear() {
        synchronized (rfLock) {
            generation.incrementAndGet();
            if (pttController != null) AudioSettings.raisePtt();
            var controller = pttController;
            if (controller != null) controller.shutdown();
            state = RfStage.INIT;
            currentMode = null;
        }

        try {
            submitTask(commandExecutor, "power off",
                    new ServiceCommand(this, (byte) 1));
        } catch (RejectedExecutionException e) {
        }
        mainHandler.post(new RfControlTask(this, (byte) 0));
    }

    /**
     * Starts the DTMF transmission that onResume later ends. Unlike onStop, it skips the
     * mic-permission check and does not require a serial port.
     */
    @Override
    public void stop() {
        if (state != RfStage.RF) return;
        if (rejectIfReceiveOnly()) return;
        var control = pttController;
        var sess = session;
        if (control == null || sess == null) return;
        int dtmfTxId = beginTx();
        submitTask(pttExecutor, "DTMF TX start",
                new TaggedTask2(this, dtmfTxId, control, sess, (byte) 0));
    }

    @Override
    public void setOrientation(int idx) {
        if (session == null) return;
        submitTask(commandExecutor, "set TX timeout",
                new RadioTask(this, idx, (byte) 0));
    }

    @Override
    public void finish() {
        if (session == null) return;
        submitTask(queryExecutor, "caller ID query",
                new ServiceCommand(this, (byte) 6));
    }

    /**
     * Bumping the generation first makes any queued init or programming stale before the IP-mode
     * work runs.
     */
    @Override
    public void runOnUi(Runnable action) {
        generation.incrementAndGet();
        var work = new CallerSheetAction(this, action, (byte) 0);
        submitTask(commandExecutor, "IP mode", work);
    }

    @Override
    public void reset() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public void refreshUi() {
        if (session == null) return;
        submitTask(queryExecutor, "RSSI query",
                new ServiceCommand(this, (byte) 0));
    }

    @Override
    public void setAdapter(CapListener adapter) {
        settings = adapter;
    }

    /**
     * Saves the arguments so setVolume can replay them, and programs the channel as
     * transmit-capable.
     */
    @Override
    public void loadItems(DigitalChannelInfo contacts, List channels) {
        if (contacts == null) throw new NullPointerException("contacts");
        if (channels == null) throw new NullPointerException("channels");
        pendingProgram = new Pair2(contacts, channels);
        final int writeId = channelState.next(false);

        Transform work = new FrameBuilder(channels, contacts, this, writeId);
        enqueueProgram(RfModuleMode.DMR, "rf_dmr_program_failed", work);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isAudioPlaying() {
        return channelState.dirty;
    }

    @Override
    public void removeObserver(ActionIntent o) {
    }

    @Override
    public void setMuted(boolean on) {
    }

    @Override
    public void setListener(RadioStateHandler observer) {
        if (observer == null) throw new NullPointerException("observer");
        listener = observer;
    }

    /**
     * With forceUpdate set, only type 0 passes. Otherwise type 0 passes, code 0 fails for all
     * other types, type 1 needs the code in FREQUENCIES, types 2 and 3 need it in CHANNELS, and
     * any other type fails.
     */
    @Override
    public boolean applyState(boolean forceUpdate, Decoded vd) {
        int k = vd.type;
        if (forceUpdate) {
            return k == 0;
        }
        int v = vd.code;
        Integer resolved;
        if (k == 0) {
            resolved = 0;
        } else if (v == 0) {
            resolved = null;
        } else if (k == 1) {
            int idx = Bytes.indexOf(AnysecuLink.FREQUENCIES, v);
            resolved = idx >= 0 ? Integer.valueOf(idx + 1) : null;
        } else if (k == 2 || k == 3) {
            int idx = Bytes.indexOf(AnysecuLink.CHANNELS, v);
            resolved = idx >= 0 ? Integer.valueOf(idx) : null;
        } else {
            resolved = null;
        }
        return resolved != null;
    }

    @Override
    public void hideOverlay() {
        // Captures the generation now, so a clear or destroy before the init task runs makes it
        // stale.
        int myGen = generation.get();
        var task = new RadioTask(this, myGen, (byte) 1);
        submitTask(commandExecutor, "init", task);
    }

    @Override
    public boolean isConnected() {
        var controller = pttController;
        return controller != null && controller.enabled;
    }

    @Override
    public String getTitle() {
        return firmwareVersion;
    }

    @Override
    public void seekTo(int rfChoice, int volOffset) {
        // Example: a choice of 12 is stored as 9 and a choice of 0 as 1.
        txLevel = RadioUtils.coerceInInt(rfChoice, 1, 9);
        audioLevel = volOffset;
    }

    @Override
    public boolean isSeeking() {
        var sp = serialPort;
        // Needs an open control port and no programming in progress.
        return sp != null && sp.controlFd >= 0 && !programmingInProgress;
    }

    @Override
    public boolean isPaused() {
        var sp = serialPort;
        return sp != null && sp.controlFd >= 0;
    }

    @Override
    public void setVolume(int vol) {
        if (vol == audioLevel) return;
        audioLevel = vol;
        var params = pendingProgram;
        // Reprograms the saved DMR channel with the new level, but only while in DMR mode and not
        // transmitting.
        if (params != null && currentMode == RfModuleMode.DMR && !isBusy())
            loadItems((DigitalChannelInfo) params.first, (List) params.second);
    }

    @Override
    public Integer parseAction(Intent intent) {
        // Only the sign of the "timer" extra matters; 0 or a missing extra gives null.
        int timer = intent.getIntExtra("timer", 0);
        if (timer > 0) return Integer.valueOf(1);
        if (timer < 0) return Integer.valueOf(-1);
        return null;
    }

    @Override
    public void addObserver(ActionIntent o) {
    }

    @Override
    public void setMode(int displayMode) {
        // The stored level is clamped, but the raw displayMode goes to the task: 0 is stored as 1
        // and still sent as 0.
        txLevel = RadioUtils.coerceInInt(displayMode, 1, 9);
        var sess = session;
        if (sess == null) return;
        volumeExecutor.execute(new ModeCommandTask(sess, displayMode, (byte) 0));
    }

    /**
     * Splits samples into 80-sample frames: 200 samples are written as 80, 80 and 40. Full frames
     * are paced to 10 ms each, and a short trailing frame is written at once. Returns false
     * without a serial port and true for empty input.
     */
    @Override
    public boolean handleKeys(short[] samples) {
        var sp = serialPort;
        if (sp == null) return false;
        int fd = sp.voiceFd;
        if (samples.length == 0) return true;
        int off = 0;
        while (off < samples.length) {
            int chunk = Math.min(off + PCM_SAMPLES_PER_FRAME, samples.length);
            int n = chunk - off;
            var buf = audioBuffer;
            int byteLen = n * 2;
            for (int i = 0; i < n; i++) {
                int s = samples[off + i];
                int idx = i * 2;
                buf[idx] = (byte) (s & 0xFF);
                buf[idx + 1] = (byte) (s >> 8);
            }
            if (n == PCM_SAMPLES_PER_FRAME) {
                var pacer = audioPacer;
                Object clock = pacer.activity;
                long now = SystemClock.elapsedRealtimeNanos();
                long deadline = pacer.startedAt;
                // Restart pacing when it hasn't begun yet or has fallen more than a frame behind.
                if (deadline == Long.MIN_VALUE || now - deadline > PCM_FRAME_NANOS) {
                    pacer.startedAt = now;
                    deadline = now;
                }
                // The sleep happens only when the deadline is ahead of now by more than
                // permissionTimeoutMs.
                long wait = deadline - BluetoothPermissionRequest.permissionTimeoutMs - now;
                if (wait > 0L) {
                    ((NanoSleeper) pacer.extra).accept(wait);
                }
                // Advancing by exactly one frame keeps a steady 10 ms spacing whether or not this
                // frame had to sleep.
                pacer.startedAt += PCM_FRAME_NANOS;
            }
            HalBridge.INSTANCE.writeSerial(fd, buf, byteLen);
            off += n;
        }
        return true;
    }

    /** Keys the same DTMF transmission as stop(); the key release (onResume) ends the burst. */
    @Override
    public void sendDtmfBurst() {
        stop();
    }

    @Override
    public boolean canAutoTune() {
        // Tuning is allowed only in RF, with the control port open, no programming in progress and
        // no transmission.
        return state == RfStage.RF && isSeeking() && !isBusy();
    }

    /** Queries the RSSI at once so the display reflects the newly programmed mode. */
    @Override
    public void onModeChanged() {
        refreshUi();
    }

    /** A DMR channel carries caller IDs: query the current one. */
    @Override
    public void enableDmr() {
        finish();
    }

    @Override
    public boolean needsStabilizing() {
        // Stays true while queued programs are counted in pendingPrograms.
        return hasData();
    }
}
