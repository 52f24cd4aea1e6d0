package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Owns the TX recorder, the single live RX playout (software or hardware), audio focus and drain
 * joins. Volatile fields are read across threads without locks.
 */
public final class PlayoutController {
    public static final byte[] payloadKey = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /** The frame buffer module-path V1 receive reuses: three 9-byte frames, the module's 27. */
    public static final byte[] V1_FRAME = new byte[27];
    public final VoipStateMachine eventBus;
    public final Task sink;
    public final Executor handlerExecutor;
    public final Executor hubExecutor;
    public final Task clockSource;
    public final boolean enabled;
    public final GainTable codecFactory;
    public final Transform metrics;
    public final ExecutorService drainPool;
    public final DeviceHistory drainConfig;
    public final ScanState playoutQueue;
    public final GainKey[] workerSlots;
    public final SynchronizedLazy audioManagerLazy;
    public final RadioApp app;
    public final ValueProvider2 stage1;
    public final ValueProvider2 stage2;
    public final ValueProvider2 stage3;
    public final ValueProvider2 stage4;
    public final ValueProvider2 stage5;
    public final ValueProvider2 stage6;
    public final ValueProvider2 stage7;
    public final ValueProvider2 stage8;
    public final ValueProvider2 stage9;
    public final ValueProvider2 stage10;
    public final DispatchFunction4 clock;
    public final int bufferSize;
    public final int sampleRate;
    public final ExecutorService workerPool;
    public volatile byte[] frameBuffer;
    public volatile PendingCall session;
    public volatile boolean hasFocus;
    public volatile boolean ready;
    public volatile boolean switchPending;
    public volatile int sequence;
    public volatile float volume;
    public volatile RxPlayoutThread softwareRx;
    public volatile HardwareRxPlayout hardwareRx;
    public volatile Future softwareRxFuture;
    public volatile Future hardwareRxFuture;
    public volatile HardwareRxPlayout lastHardwareRx;
    public volatile float targetRateHz;
    public volatile TxRecordThread txWorker;
    /** The capture path handed to a tx worker that does not encode directly yet (BackgroundTask4 kind 21). */
    public volatile AudioPath pendingPath;
    public volatile boolean agcEnabled;
    public volatile float pitch;
    public volatile TxRecordThread lastTxWorker;
    public volatile CallInfo txState;
    public volatile AudioFocusRequest focusRequest;
    public volatile CallInfo rxSlot;
    public volatile AmbeSessionController controller;
    public volatile AudioPath attachPath;
    public PendingCall backupSession;
    // The network side of the received call (set by VoipStateMachine on RX start): short packets
    // are gathered in bufferData (the module path's frame) before the decoder, and streamStarting
    // is set once RxStarted was posted for the stream.
    public volatile AudioDecoder decoder;
    public byte[] bufferData;
    public int bufferFill;
    public boolean streamStarting;
    // The call the state machine is receiving, written by VoipStateMachine on its worker thread:
    // the call and its caller's name and encryption flag, whether a frame of it arrived yet, and
    // whether it plays through the hardware module.
    public CallInfo rxCall;
    public CallInfo lastRxCall;
    public String rxCallerName;
    public boolean rxEncrypted;
    public boolean rxFrameSeen;
    public boolean rxViaModule;
    // The hardware module carrying the current transmission, when moduleTx is set.
    public AmbeSessionController activeModule;
    public boolean moduleTx;
    public String tag;
    public long startNanos;
    public boolean paused;
    public boolean started;
    // The state machine's side (VoipStateMachine): session numbering, the module TX lock, the
    // playback the module path pauses, an external transmitter taking the TX audio, and work held
    // back until TX is active.
    public final AudioSessions sessions;
    public final ModuleLock moduleLock = new ModuleLock();
    public final CallerNames callerNames = new CallerNames(this);
    public volatile PlaybackMonitor playbackMonitor;
    public volatile ExternalTransmitter externalTransmitter;
    public volatile PendingTxAction pendingTxAction;
    // The transceiver's own audio (ChannelShutdownTask releases them): the capture source, the
    // playout thread, and the thread draining the previous playout.
    public volatile AudioEngine audioSource2;
    public volatile PlayoutThread playoutThread;
    public volatile PlayoutThread drainThread;
    // The link state the drain-end task (BackgroundTask kind 15) reports to its observers.
    public final LinkMonitor linkMonitor = new LinkMonitor();

    public PlayoutController(RadioApp owner, ExecutorService workerPool, Handler mainHandler, VoipStateMachine eventBus, int sampleRate, int bufferSize, ValueProvider2 stage1, ValueProvider2 stage2, ValueProvider2 stage3, ValueProvider2 stage4, ValueProvider2 stage5, ValueProvider2 stage6, ValueProvider2 stage7, ValueProvider2 stage8, ValueProvider2 stage9, ValueProvider2 stage10, DispatchFunction4 clock, Task clockSource, Transform metrics, ValueProvider2 drainStage) {
        MultiActionTask sinkTask = new MultiActionTask(eventBus, (byte) 11);
        PostingExecutor handlerPoster = new PostingExecutor(mainHandler, (byte) 3);
        PostingExecutor hubPoster = new PostingExecutor(eventBus, (byte) 4);
        GainTable gainTable = GainTable.INSTANCE;
        boolean enabled = true;
        // Throws NullPointerException on a null mainHandler before any field is assigned.
        mainHandler.getClass();
        this.app = owner;
        this.workerPool = workerPool;
        this.sessions = new AudioSessions(workerPool, this);
        this.eventBus = eventBus;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.stage1 = stage1;
        this.stage2 = stage2;
        this.stage3 = stage3;
        this.stage4 = stage4;
        this.stage5 = stage5;
        this.stage6 = stage6;
        this.stage7 = stage7;
        this.stage8 = stage8;
        this.stage9 = stage9;
        this.stage10 = stage10;
        this.clock = clock;
        this.sink = sinkTask;
        this.handlerExecutor = handlerPoster;
        this.hubExecutor = hubPoster;
        this.clockSource = clockSource;
        this.enabled = enabled;
        this.codecFactory = gainTable;
        this.metrics = metrics;
        // Separate pool for the thread joins submitted by scheduleDrain.
        this.drainPool = ExecutorFactory.create("voip-drain");
        this.drainConfig = new DeviceHistory((byte) 1);
        AppActionHandler appActionHandler = new AppActionHandler(1, this, PlayoutController.class, "runOnWorker", "runOnWorker(Lkotlin/jvm/functions/Function0;)V", 0, (byte) 2);
        AudioManagerSupplier firstQueueHook = new AudioManagerSupplier(this, (byte) 0);
        AudioManagerSupplier secondQueueHook = new AudioManagerSupplier(this, (byte) 1);
        this.playoutQueue = new ScanState(appActionHandler, stage2, stage3, firstQueueHook, secondQueueHook, drainStage);
        // One slot per Buffer entry.
        this.workerSlots = new GainKey[Buffer.ENTRIES.size()];
        AudioManagerSupplier audioManagerSupplier = new AudioManagerSupplier(this, (byte) 2);
        // The AudioManager is fetched on first use, under synchronization.
        this.audioManagerLazy = new SynchronizedLazy(audioManagerSupplier);
        // Defaults are unity volume and pitch, an 8000 Hz target rate and AGC on.
        this.volume = 1.0f;
        this.targetRateHz = 8000.0f;
        this.agcEnabled = true;
        this.pitch = 1.0f;
    }

    /**
     * Does nothing when no request is held. Otherwise it abandons focus and clears both the
     * request and hasFocus.
     */
    public final void abandonFocus() {
        AudioFocusRequest request = this.focusRequest;
        if (request == null) {
            return;
        }
        ((AudioManager) this.audioManagerLazy.getValue()).abandonAudioFocusRequest(request);
        this.focusRequest = null;
        this.hasFocus = false;
    }

    /**
     * A pending switch hands the detached controller to the queue. Otherwise TX stops and, for a
     * direct-encoding worker, waits up to 200 ms before the queue session ends.
     */
    public final void stopPlayout() {
        if (this.switchPending) {
            this.switchPending = false;
            AmbeSessionController sessionController = this.controller;
            // Detached before use, so a repeated call finds null.
            this.controller = null;
            // A null or idle controller gets a dispatch task carrying the queue's current
            // generation, then the idle hook fires. No session end is sent.
            if (sessionController == null || sessionController.state == RecorderState.IDLE) {
                ScanState scanState = this.playoutQueue;
                scanState.runner.apply(new TaskDispatcher(scanState, scanState.generation, sessionController, (byte) 8));
                scanState.idleHook.call();
                return;
            }
            this.playoutQueue.endSession(sessionController);
            return;
        }
        TxRecordThread lastWorker = stopTx();
        if (lastWorker != null) {
            try {
                if (lastWorker.directEncode) {
                    // Timeout and interrupt both fall through to ending the session.
                    lastWorker.finished.await(200L, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
            }
        }
        this.playoutQueue.endSession(null);
    }

    public final void attachRequest(AudioPath path) {
        Controller chainedExecutor = this.stage9.controller;
        RadioEventHandler radioEventHandler = chainedExecutor.eventHandler;
        if (radioEventHandler != null) {
            // Throws on a null path only when an event handler is present. TX stopped is posted
            // in every case.
            path.getClass();
            radioEventHandler.radio.pendingTxInfo = path;
        }
        this.eventBus.post(TxStoppedEvent.INSTANCE);
    }

    /**
     * Returns null after logging when the drain pool rejects the task. startRx treats null as
     * failure.
     */
    public final Future scheduleDrain(Thread thread, PendingCall pendingCall, long timeoutMillis, String tag, RadioStateHandler stateHandler) {
        PlayoutDrainTask threadJoinTask = new PlayoutDrainTask(thread, timeoutMillis, tag, pendingCall, this, new TransmitTarget((Task) stateHandler.owner, stateHandler.lastTalkgroup, stateHandler.lastCallerCount));
        ExecutorService pool = this.drainPool;
        pool.getClass();
        try {
            return pool.submit(new DelayedRunnable(threadJoinTask, (byte) 20));
        } catch (RejectedExecutionException e) {
            Object[] args = new Object[1];
            String message = e.getMessage();
            if (message == null) {
                message = e.getClass().getSimpleName();
            }
            args[0] = message;
            Logger.log('W', "UR-AUDIO", "Playout drain not queued: %s", args);
            return null;
        }
    }

    /**
     * Before a transmission through the hardware module: waits for the hardware RX playout's
     * drain to finish, at most as long as that drain is given (3000 ms, see startRx), so TX does
     * not start while the module still plays the received call.
     */
    public final void awaitHwRxDrainForTx() {
        if (!AudioUtils.waitForDrain(this.hardwareRxFuture, 3000L)) {
            Logger.log('W', "UR-AUDIO", "HW RX drain still running when TX starts");
        }
    }

    /**
     * Passes the cause to every RX playout present. Both kinds may receive it.
     */
    public final void dispatchEvent(StopReason cause) {
        RxPlayoutThread rxPlayoutThread = this.softwareRx;
        if (rxPlayoutThread != null) {
            rxPlayoutThread.setEndReason(cause);
        }
        HardwareRxPlayout hardwareRxPlayout = this.hardwareRx;
        if (hardwareRxPlayout != null) {
            hardwareRxPlayout.setEndState(cause);
        }
    }

    public final void reportWorkerFailure(Task failure) {
        Executor executor = this.workerPool;
        RadioApp instance = RadioApp.instance;
        executor.execute(new CommandWrapper(failure, "UR-PROTO", "ip_worker_failed", (byte) 0));
    }

    /**
     * Each new recorder receives the previous worker, the TX gain looked up from config, and the
     * current volume and AGC flag.
     */
    public final void startTx(SessionHandler session, Buffer config, boolean useGate) {
        long now;
        int rate = this.sampleRate;
        float targetRate = this.targetRateHz;
        ValueProvider2 wrapper = this.stage1;
        TxRecordThread prev = this.lastTxWorker;
        float tier = this.codecFactory.lookupGain(GainKind.TX, config, (String) this.stage10.call());
        now = this.startNanos;
        // A zero startNanos counts as unset, so the current time is used.
        if (now == 0) {
            now = System.nanoTime();
        }
        TxRecordThread thread = new TxRecordThread(config, session, rate, targetRate, wrapper, prev, tier, useGate, now);
        thread.gain = this.volume;
        thread.processingEnabled = this.agcEnabled;
        TxRecordThread worker = thread;
        thread.listener = new TaskDispatcher3(worker, this, (byte) 16);
        // Published before start(), so stopTx can reach a worker that is still starting.
        this.txWorker = worker;
        worker.start();
    }

    /**
     * Moves the live RX playout into drain, preferring hardware. It schedules the cut, queues the
     * join and clears the live slot. Returns false when there is no RX or the drain was not
     * queued.
     */
    public final boolean startRx(PendingCall session, RadioStateHandler stateHandler) {
        HardwareRxPlayout hardwareRxPlayout = this.hardwareRx;
        if (hardwareRxPlayout != null) {
            // Hardware uses a 1450 ms cut timer and a 3000 ms join timeout. Software uses 1500 ms
            // and 2000 ms.
            hardwareRxPlayout.drainStartMillis = SystemClock.elapsedRealtime();
            hardwareRxPlayout.reportTiming = true;
            hardwareRxPlayout.draining = true;
            // Under the playout lock, an earlier cut task is cancelled without interrupt and
            // replaced. No new one is scheduled once its executor is shut down.
            synchronized (hardwareRxPlayout.lock) {
                Future future2 = hardwareRxPlayout.scheduledTask;
                if (future2 != null) {
                    future2.cancel(false);
                }
                if (!hardwareRxPlayout.drainExecutor.isShutdown()) {
                    hardwareRxPlayout.scheduledTask = hardwareRxPlayout.drainExecutor.schedule(new TaggedRunnable(hardwareRxPlayout, (byte) 19), 1450L, TimeUnit.MILLISECONDS);
                }
            }
            this.lastHardwareRx = hardwareRxPlayout;
            // An early cut is allowed only when the queue's active channel differs from the
            // handler's channel.
            if (this.playoutQueue.activeChannel != stateHandler.lastTalkgroup) {
                hardwareRxPlayout.allowEarlyCut = true;
            }
            Future future = this.hardwareRxFuture = scheduleDrain(hardwareRxPlayout, session, 3000L, "hardware RX", stateHandler);
            // Cleared even when the drain was refused, so this controller stops tracking that
            // playout.
            this.hardwareRx = null;
            if (future == null) {
                return false;
            }
        } else {
            RxPlayoutThread softwareRxPlayout = this.softwareRx;
            if (softwareRxPlayout == null) {
                return false;
            }
            synchronized (softwareRxPlayout) {
                // Only the first call on a running playout schedules a cut. The flag stops later
                // calls from rescheduling.
                if (!softwareRxPlayout.cutScheduled && softwareRxPlayout.running) {
                    softwareRxPlayout.cutScheduled = true;
                    softwareRxPlayout.config.getClass();
                    Future future3 = softwareRxPlayout.cutFuture;
                    if (future3 != null) {
                        future3.cancel(false);
                    }
                    softwareRxPlayout.cutFuture = softwareRxPlayout.cutExecutor.schedule(new DelayedRunnable(softwareRxPlayout, (byte) 6), 1500L, TimeUnit.MILLISECONDS);
                }
            }
            Future future = this.softwareRxFuture = scheduleDrain(softwareRxPlayout, session, 2000L, "software RX", stateHandler);
            this.softwareRx = null;
            if (future == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always clears attachPath. It stops and interrupts the TX worker and keeps it as lastTxWorker
     * for the next startTx to chain. Returns null when no worker is running.
     */
    public final TxRecordThread stopTx() {
        this.attachPath = null;
        TxRecordThread recorderThread = this.txWorker;
        if (recorderThread != null) {
            this.txWorker = null;
            recorderThread.running = false;
            recorderThread.worker = null;
            recorderThread.interrupt();
            this.lastTxWorker = recorderThread;
            return recorderThread;
        }
        return null;
    }

    /**
     * Order: cancel the session, stop both RX playouts, stop TX, drain the controller, fire the
     * pending action, reset the queue, then release.
     */
    public final void teardown(boolean keepService) {
        AmbeSessionController ambeSessionController = this.stage3.controller.ambeSession;
        this.rxSlot = null;
        PendingCall pendingCall = this.session;
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        RxPlayoutThread rxPlayoutThread = this.softwareRx;
        if (rxPlayoutThread != null) {
            rxPlayoutThread.shutdown();
        }
        this.softwareRx = null;
        HardwareRxPlayout hardwareRxPlayout = this.hardwareRx;
        this.hardwareRx = null;
        if (hardwareRxPlayout != null) {
            AtomicReference endMarker = hardwareRxPlayout.stopReason;
            // Mark as flushed unless another end marker is already set
            while (!endMarker.compareAndSet(null, "flushed") && endMarker.get() == null) {
            }
            hardwareRxPlayout.running = false;
            hardwareRxPlayout.draining = false;
            hardwareRxPlayout.cancelTasks();
            hardwareRxPlayout.interrupt();
        }
        stopTx();
        AmbeSessionController ambeSessionController2 = this.controller;
        this.controller = null;
        // The detached controller is drained only when a switch was pending.
        if (this.switchPending) {
            this.switchPending = false;
            if (ambeSessionController2 != null) {
                ambeSessionController2.beginDrain();
            }
        }
        // A rejection from a shut-down executor is ignored so the rest of teardown still runs.
        try {
            ScanState scanState = this.playoutQueue;
            AmbeSessionController pending = scanState.pendingController;
            if (pending != null) {
                scanState.pendingController = null;
                OnceAction onceAction = pending.pendingCall;
                if (onceAction != null) {
                    pending.pendingCall = null;
                    onceAction.call();
                }
            }
        } catch (RejectedExecutionException e) {
        }
        try {
            ScanState scanState2 = this.playoutQueue;
            scanState2.runner.apply(new MultiActionTask(scanState2, (byte) 12));
        } catch (RejectedExecutionException e) {
        }
        this.session = null;
        Executor handlerExecutor = this.workerPool;
        DeviceHistory drainConfig = this.drainConfig;
        ThreadJoinTask join = new ThreadJoinTask(hardwareRxPlayout, (byte) 1);
        handlerExecutor.getClass();
        drainConfig.getClass();
        // Captures drainConfig.version at teardown time. The join task may wrap a null hardware
        // playout.
        SessionReleaseTask release = new SessionReleaseTask(join, ambeSessionController, drainConfig, drainConfig.version, keepService);
        // If the worker pool rejects the release, it runs on the calling thread instead, so the
        // release still happens.
        try {
            handlerExecutor.execute(release);
        } catch (RejectedExecutionException e) {
            release.run();
        }
    }

    /** Before a software transmission: no module carries it. */
    public final void prepareTx() {
        this.activeModule = null;
        this.moduleTx = false;
    }

    /**
     * Starts the software encoder for channel's session with codec. The software path starts it at
     * PTT down holding frames back (directEncode off); TxStartedEvent then switches that worker to
     * direct encoding, and starts one only when none records (the module path fell back, or the
     * worker already ended: running stays set after run() returns, so isAlive is asked too).
     */
    public final void startEncoder(ChannelCodec channel, Buffer codec, boolean directEncode) {
        TxRecordThread worker = this.txWorker;
        if (worker != null && worker.running && worker.isAlive()) {
            // PTT down calls this (direct off) on its caller's thread after queueing the session
            // task, whose TxStartedEvent may already have started a direct worker: that one stays direct.
            if (directEncode) worker.directEncode = true;
            return;
        }
        startTx(this.stage9.controller.session, codec, directEncode);
    }

    /** Runs the work held back until TX became active. */
    public final void runTxAction(PendingTxAction action) {
        action.action.call();
    }

    /** Runs playout work on the worker pool; throws RejectedExecutionException once it is shut down. */
    public final void execute(Runnable task) {
        workerPool.execute(task);
    }
}
