/*
 * Drives a radio module through RunboRadioControl ioctls and a serial-port RunboRadioDriver behind
 * the RadioScreen interface. Reset, channel-program and IP-mode tasks go to the lifecycle
 * executor, single commands to the command executor and volume to its own, with notices returned
 * through the main-looper executor. clear and destroy bump sessionGeneration, and tasks holding an
 * older token stop. requestCounter and completedCounter track channel-program requests so hasData
 * stays true until each finishes. state moves from INIT to RF after a successful init and to IP
 * when the module is parked or falls back.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class RunboRfController implements RadioScreen {
    /**
     * Called in onResume with a runnable and a 150 ms Long; built on the same main-looper Handler
     * as mainExecutor.
     */
    public final BinaryFunction scheduler;
    /**
     * Runs runnables on the main looper; used for every notice back to the UI side and as the
     * fallback when a lifecycle task is rejected.
     */
    public final Transform mainExecutor;
    /** The driver's events run through this on the main thread; it is mainExecutor under the driver's name. */
    public final Transform dispatcher;
    /** The recording session the driver stores received voice frames in; null when none is open. */
    public volatile AudioSession audioSession;
    /**
     * Handed to each SerialPortHandle that initRfModule opens.
     */
    public final HalInterface usbManager;
    /**
     * Maps an opened SerialPortHandle to the RunboRadioDriver that talks over it.
     */
    public final Transform transportFactory;
    /**
     * Called with millisecond counts (150, 1 000, 3 000, 2 000) between module steps in
     * initRfModule and fallBackToIpMode.
     */
    public final Transform delayer;
    /**
     * Runs reset, channel-program and IP-mode tasks; resetFuture comes from here.
     */
    public final ExecutorService lifecycleExecutor;
    /**
     * Runs single commands queued through enqueueCommand; volume changes go to volumeExecutor
     * instead.
     */
    public final ExecutorService commandExecutor;
    public final ExecutorService volumeExecutor;
    /**
     * Its call() result, a Boolean, gates isRfEnvironmentReady; removeObserver replaces it.
     */
    public volatile Task deviceCheck;
    public volatile CapListener settings;
    /**
     * Receives status events and failures; set by setListener and dropped by destroy.
     */
    public volatile RadioStateHandler callback;
    /**
     * When set, its call() result supplies the environment value that isRfEnvironmentReady
     * otherwise reads from settings.
     */
    public volatile ActionIntent modeProvider;
    public volatile RunboRadioControl rfModule;
    /**
     * The driver, serial port and AMBE session are set together under sessionLock in initRfModule
     * and cleared together by closeRfSession.
     */
    public volatile RunboRadioDriver transport;
    public volatile SerialPortHandle usbChannel;
    public volatile AmbeSessionController session;
    /**
     * Counts channel-program requests issued; completedCounter catches up as each finishes or is
     * abandoned, and hasData is true while the two differ.
     */
    public final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Only ever raised, through updateCompletedCount's max, so a late or repeated completion can't
     * move it back.
     */
    public final AtomicInteger completedCounter = new AtomicInteger();
    /**
     * INIT until the module answers in initRfModule, RF after a successful init, IP after
     * parkRfModule or fallBackToIpMode.
     */
    public volatile RfStage state = RfStage.INIT;
    /**
     * next(...) supplies the number each program request is built with; its dirty flag blocks
     * onStop from keying the transmitter.
     */
    public final SequenceCounter channelTable = new SequenceCounter();
    /**
     * True when the last programmed channel has different receive and transmit frequencies.
     */
    public volatile boolean channelChanged;
    public volatile RfModuleMode currentMode;
    /**
     * Set by onStop before keying and cleared by onResume; while true, isReadyForRf is false.
     */
    public volatile boolean transmitting;
    public volatile int radioId;
    public volatile String serialNumber;
    /**
     * Default 8 until setMode or initRfModule sets it.
     */
    public volatile int volume = 8;
    /**
     * Stored by seekTo and sent to the module on the next initRfModule.
     */
    public volatile int squelch = 8;
    /**
     * Last knob position seen by parseAction; -1 until the first valid reading.
     */
    public volatile int lastChannel = -1;
    /**
     * Bumped under stateLock by clear and destroy; a task captures the value when created and
     * stops once isStaleSession reports a change.
     */
    public final AtomicInteger sessionGeneration = new AtomicInteger();
    /**
     * Guards power changes and state moves so a stale check and the work after it happen as one
     * step.
     */
    public final Object stateLock = new Object();
    /**
     * Guards creation and teardown of the port, driver and AMBE session.
     */
    public final Object sessionLock = new Object();
    /**
     * Guards resetFuture so hideOverlay and clear don't race on replacing or cancelling it.
     */
    public final Object resetLock = new Object();
    public final ThreadPoolExecutor pollExecutor;
    public final DebouncedRunner rssiPoller;
    public final DebouncedRunner repeaterPoller;
    public Future resetFuture;
    /**
     * Counts consecutive reset retries; retryModuleReset gives up after three, and a successful
     * init sets it back to 0.
     */
    public volatile int resetAttempts;
    /**
     * Set when parkRfModule can't park or suppress the module; while set, isRfEnvironmentReady
     * returns true. A successful init clears it.
     */
    public volatile boolean ipSuppressFailed;
    /**
     * When true, hasData reports pending work whatever the counters say.
     */
    public volatile boolean stopPending;

    /**
     * The three support flags are set true in the constructor and returned by hasPendingWork,
     * isRecording and isLoading.
     */
    public final boolean supportsRssi;

    public final boolean supportsRepeater;

    public final boolean supportsSpeakerMode;

    public final DelegateHolder observer;

    public RunboRfController() {
        Handler handler = new Handler(Looper.getMainLooper());
        DispatchFunction4 dispatcher = new DispatchFunction4(handler, (byte) 11);
        HandlerExecutor handlerExecutor = new HandlerExecutor(handler, (byte) 2);
        HalBridgeProxy halBridgeProxy = HalBridgeProxy.INSTANCE;
        ActionFunction transportAction = new ActionFunction((byte) 26);
        ActionFunction delayAction = new ActionFunction((byte) 27);
        ExecutorService lifecycleService = ExecutorFactory.create("runbo-lifecycle");
        ExecutorService commandService = ExecutorFactory.create("runbo-command");
        ThreadPoolExecutor volumeService = ExecutorFactory.create("runbo-volume");
        halBridgeProxy.getClass();
        this.scheduler = dispatcher;
        this.mainExecutor = handlerExecutor;
        this.dispatcher = handlerExecutor;
        this.usbManager = halBridgeProxy;
        this.transportFactory = transportAction;
        this.delayer = delayAction;
        this.lifecycleExecutor = lifecycleService;
        this.commandExecutor = commandService;
        this.volumeExecutor = volumeService;
        this.deviceCheck = new BackgroundInitializer((byte) 0);
        this.pollExecutor = ExecutorFactory.create("runbo-poll");
        // Each poller gets a pair of RunboRfTask variants and a 10 000 ms (RSSI) or 30 000 ms
        // (repeater) interval on the poll executor.
        this.rssiPoller = new DebouncedRunner("Runbo RSSI", 10_000L, handler, this.pollExecutor, new RunboRfTask(this, (byte) 0), new RunboRfTask(this, (byte) 1));
        this.repeaterPoller = new DebouncedRunner("Runbo repeater", 30_000L, handler, this.pollExecutor, new RunboRfTask(this, (byte) 2), new RunboRfTask(this, (byte) 3));
        this.supportsRssi = true;
        this.supportsRepeater = true;
        this.supportsSpeakerMode = true;
        this.observer = new DelegateHolder(this);
    }

    /**
     * Wraps the task in a CommandWrapper with its label and error tag before submitting. Returns
     * null instead of throwing when the executor refuses it, as it does after destroy shuts the
     * executors down; callers treat null as never scheduled.
     */
    public static Future submitTask(ExecutorService executor, String errorTag, String taskLabel, Task task) {
        try {
            return executor.submit(new CommandWrapper(task, taskLabel, errorTag, (byte) 1));
        } catch (RejectedExecutionException rejected) {
            Logger.log('W', "UR-RF", "%s rejected after destroy: %s", taskLabel, rejected.getMessage());
            return null;
        }
    }

    @Override
    public final boolean isAudioPlaying() {
        return this.channelTable.dirty;
    }

    @Override
    public final void refreshUi() {
        enqueueCommand(new RunboRfTask(this, (byte) 5), "queryRssi");
    }

    @Override
    public final void setMuted(boolean muted) {
        enqueueCommand(new UiUpdateTask((byte) 1, this, muted), "setPromiscuous");
    }

    @Override
    public final AmbeSessionController getPlaybackState() {
        return this.session;
    }

    @Override
    public final boolean isConnected() {
        RunboRadioControl control = this.rfModule;
        return control != null && control.powered;
    }

    @Override
    public final boolean isPaused() {
        SerialPortHandle port = this.usbChannel;
        return port != null && port.running;
    }

    @Override
    public final void stopPlayback() {
        this.repeaterPoller.cancel();
    }

    @Override
    public final boolean isRecording() {
        return this.supportsRepeater;
    }

    @Override
    public final RfHardwareInfo getServiceInfo() {
        RunboRadioControl control = this.rfModule;
        Integer hardwareVersion = null;
        if (control != null) {
            try {
                int result = control.sendIoctl(CodeTables.codeThree, 0);
                hardwareVersion = result < 0 ? null : Integer.valueOf(result);
            } catch (Exception ioctlError) {
                Logger.log('W', "UR-RF", "%s failed: %s", "getHardwareVersion", ioctlError.getMessage());
            }
        }
        Integer softwareVersion = null;
        if (control != null) {
            try {
                int result = control.sendIoctl(CodeTables.codeTen, 0);
                softwareVersion = result < 0 ? null : Integer.valueOf(result);
            } catch (Exception ioctlError) {
                Logger.log('W', "UR-RF", "%s failed: %s", "getSoftwareVersion", ioctlError.getMessage());
            }
        }
        Integer moduleId = null;
        if (control != null) {
            try {
                moduleId = control.lastStatus;
            } catch (Exception ioctlError) {
                Logger.log('W', "UR-RF", "%s failed: %s", "getModuleId", ioctlError.getMessage());
            }
        }
        return new RfHardwareInfo(moduleId, hardwareVersion, softwareVersion, this.serialNumber);
    }

    @Override
    public final void setListener(RadioStateHandler listener) {
        listener.getClass();
        this.callback = listener;
    }

    @Override
    public final void onResume() {
        if (!this.transmitting) {
            return;
        }
        this.transmitting = false;
        RunboLed.scheduleWrite(false, false, false);
        try {
            RunboRadioControl control = this.rfModule;
            if (control != null) {
                control.releasePtt();
            }
        } catch (Exception pttError) {
            Logger.log('W', "UR-RF", "stopTransmit failed: %s", pttError.getMessage());
        }
        // Queues the follow-up step with a 150 ms argument after PTT release, whether or not the
        // release threw.
        this.scheduler.combine(new RfRunnable(this, (byte) 5), Long.valueOf(150L));
    }

    @Override
    public final void showMenu() {
        RunboLed.scheduleWrite(false, false, false);
    }

    @Override
    public final void runOnUi(Runnable runnable) {
        int generation = this.sessionGeneration.get();
        Task task = new TaskDispatcher(this, generation, runnable, (byte) 4);
        if (submitTask(this.lifecycleExecutor, "rf_enter_ip_mode_failed", "IP mode", task) == null && runnable != null) {
            this.mainExecutor.apply(runnable);
        }
    }

    @Override
    public final void setAdapter(CapListener callback) {
        this.settings = callback;
    }

    @Override
    public final void reset() {
        RunboLed.scheduleWrite(true, false, false);
    }

    @Override
    public final InjectionMode getQueue() {
        return this.state == RfStage.RF ? InjectionMode.ACOUSTIC_OVER_PTT : InjectionMode.UNSUPPORTED;
    }

    @Override
    public final boolean isLoading() {
        return this.supportsSpeakerMode;
    }

    @Override
    public final void setAnalogChannel(AnalogChannelInfo channel) {
        int sequence = this.channelTable.next(channel.isReceiveOnly);
        boolean split = channel.rxFrequencyHz != channel.txFrequencyHz;
        ActionRouter programAction = new ActionRouter(channel, (byte) 26);
        ActionFunction fallback = new ActionFunction((byte) 25);
        runProgramCommand(sequence, RfModuleMode.FM, split, "rf_fm_program_failed", (byte) 1, programAction, fallback);
    }

    @Override
    public final void setMode(int newVolume) {
        RunboRadioDriver driver = this.transport;
        if (driver == null) {
            return;
        }
        this.volume = newVolume;
        ValueProvider volumeCommand = new ValueProvider(driver, (byte) 1);
        this.volumeExecutor.execute(new ScheduledTask(newVolume, this, volumeCommand, (byte) 8));
    }

    @Override
    public final boolean isSeeking() {
        RunboRadioDriver driver = this.transport;
        if (driver != null) {
            SerialPortHandle port = this.usbChannel;
            if (port != null) {
                return port.running;
            }
        }
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final void hideOverlay() {
        RunboRadioControl module = this.rfModule;
        if (module == null) {
            RadioStateHandler callback = this.callback;
            if (callback != null) {
                callback.onStatusEvent(NoHardware.INSTANCE);
            }
            return;
        }
        int generation = this.sessionGeneration.get();
        synchronized (this.resetLock) {
            Future resetFuture = this.resetFuture;
            if (resetFuture != null) {
                resetFuture.cancel(true);
            }
            this.resetFuture = submitTask(this.lifecycleExecutor, "rf_reset_failed", "reset", new TaskDispatcher(this, module, generation, (byte) 5));
        }
    }

    @Override
    public final String getTitle() {
        return this.serialNumber;
    }

    @Override
    public final void loadItems(DigitalChannelInfo channel, List contacts) {
        int sequence = this.channelTable.next(false);
        boolean split = channel.rxFrequencyHz != channel.txFrequencyHz;
        DmrChannelTask runboAction = new DmrChannelTask(channel, (byte) 0);
        DmrChannelTask fallback = new DmrChannelTask(channel, (byte) 1);
        runProgramCommand(sequence, RfModuleMode.DMR, split, "rf_dmr_program_failed", (byte) 2, runboAction, fallback);
    }

    @Override
    public final void setFilter(CommandTask callback) {
    }

    @Override
    public final void start() {
        Object idleLock = RadioUtils2.IDLE;
        synchronized (idleLock) {
            try {
                StringUtils2.writeText(new File("/sys/devices/platform/intercom/bt_ptt"), "0");
            } catch (Exception bridgeError) {
                Logger.log('W', "UR-RF", "Runbo audio bridge write %s=%s failed: %s", "/sys/devices/platform/intercom/bt_ptt", "0", bridgeError.getMessage());
            }
        }
    }

    @Override
    public final boolean hasPendingWork() {
        return this.supportsRssi;
    }

    @Override
    public final void stop() {
        onStop();
    }

    @Override
    public final int resolveIndex(int rawValue) {
        return RadioUtils.coerceInInt(((rawValue - 44) * 100) / 25, 0, 100);
    }

    @Override
    public final void pause() {
        RunboLed.scheduleWrite(false, false, true);
    }

    // Tears the session down when the generation token has gone stale.
    public final boolean cancelInitAttempt(RunboRadioControl module, int token) {
        // A current token leaves everything as it is and returns false.
        if (!isStaleSession(token)) {
            return false;
        }
        closeRfSession();
        // Power-off and the move to INIT happen under stateLock so they can't interleave with
        // initRfModule's power-up block.
        synchronized (this.stateLock) {
            module.powerOff();
            this.state = RfStage.INIT;
        }
        return true;
    }

    public final boolean isStaleSession(int token) {
        return this.sessionGeneration.get() != token;
    }

    @Override
    public final void dismiss() {
        RunboRadioDriver driver = this.transport;
        if (driver == null) {
            return;
        }
        enqueueCommand(new MicGainCommand(driver, this, (byte) 2), "setMicGain");
    }

    public final boolean isReadyForRf() {
        // True only in the RF stage with no pending program request or stopPending, no
        // transmission in progress and a serial port whose running flag is set.
        if (this.state == RfStage.RF) {
            if (hasData()) {
                return false;
            }
            if (!this.transmitting) {
                SerialPortHandle serialPort = this.usbChannel;
                if (serialPort != null) {
                    return serialPort.running;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final void destroy() {
        synchronized (this.stateLock) {
            this.sessionGeneration.incrementAndGet();
        }
        updateCompletedCount(this.requestCounter.get());
        init();
        stopPlayback();
        // clear bumps the generation again and powers the module off; it is skipped when the
        // module is absent or unpowered.
        if (isConnected()) {
            clear();
        }
        closeRfSession();
        this.rfModule = null;
        this.callback = null;
        // Shutting the executors down last makes any later submitTask call return null instead of
        // running.
        this.volumeExecutor.shutdown();
        this.pollExecutor.shutdown();
        this.commandExecutor.shutdown();
        this.lifecycleExecutor.shutdown();
    }

    @Override
    public final void addObserver(ActionIntent observer) {
        this.modeProvider = observer;
    }

    /** Releases the module's audio session; the controller itself stays usable (destroy ends it). */
    @Override
    public final void release() {
        closeRfSession();
    }

    public final void closeRfSession() {
        // The AMBE session is reset, marked suspended under its own lock and its handler thread
        // asked to quit before the reference is dropped.
        synchronized (this.sessionLock) {
            AmbeSessionController ambeSession = this.session;
            if (ambeSession != null) {
                ambeSession.reset();
                synchronized (ambeSession.stateLock) {
                    ambeSession.suspended = true;
                }
                ((HandlerThread) ambeSession.handlerHolder.primary).quitSafely();
            }
            this.session = null;
            SerialPortHandle port = this.usbChannel;
            if (port != null) {
                // Clearing running before interrupting lets the reader thread see it should stop;
                // closing the descriptor under writeLock keeps a concurrent write from using it,
                // and setting it to -1 makes a second close skip it.
                port.running = false;
                Thread readerThread = port.readerThread;
                if (readerThread != null) {
                    readerThread.interrupt();
                }
                synchronized (port.writeLock) {
                    if (port.fileDescriptor >= 0) {
                        port.serial.closeDevice(port.fileDescriptor);
                        port.fileDescriptor = -1;
                    }
                }
            }
            // Port and driver are dropped together, so later calls that check for a driver return
            // early, and a second closeRfSession finds nothing left to close.
            this.usbChannel = null;
            this.transport = null;
        }
    }

    @Override
    public final boolean applyState(boolean force, Decoded tone) {
        List serialPorts = CodeTables.serialPorts;
        int toneType = tone.type;
        return toneType == 0 || CodeTables.lookupCode(toneType, tone.code) != 0;
    }

    public final int readFirmwareVersion() {
        // Sends command 67 with payload 19 and reads bytes 2 and 3 of the reply as a big-endian
        // unsigned value, e.g. 0x01, 0x2C gives 300. No driver, no reply or fewer than four bytes
        // gives -1.
        RunboRadioDriver driver = this.transport;
        if (driver != null) {
            byte[] response = driver.sendForResponse((byte) 67, new byte[]{19});
            if (response != null && response.length >= 4) {
                int byte2 = (response[2] & 0xFF) << 8;
                return byte2 | (response[3] & 0xFF);
            }
        }
        return -1;
    }

    @Override
    public final void onStart() {
        this.rssiPoller.schedule();
    }

    public final void fallBackToIpMode() {
        // Whether the module was powered is recorded before teardown; only a module powered at
        // that point triggers the main-thread notice at the end.
        RunboRadioControl module = this.rfModule;
        boolean wasPowered = module != null && module.powered;
        init();
        stopPlayback();
        try {
            // An AMBE reset failure is swallowed so the fallback always goes on to close the
            // session.
            AmbeSessionController ambeSession = this.session;
            if (ambeSession != null) {
                ambeSession.reset();
            }
        } catch (Exception ignored) {
        }
        this.delayer.apply(150L);
        closeRfSession();
        RunboRadioControl module2 = this.rfModule;
        if (module2 != null) {
            module2.powerOff();
        }
        this.state = RfStage.IP;
        RunboLed.scheduleWrite(false, false, false);
        if (wasPowered) {
            this.mainExecutor.apply(new RfRunnable(this, (byte) 0));
        }
    }

    @Override
    public final void onStop() {
        if (this.channelTable.dirty) {
            Logger.log('W', "UR-RF", "Runbo TX refused: the channel is receive-only");
            return;
        }
        this.transmitting = true;
        RunboLed.scheduleWrite(true, false, false);
        try {
            RunboRadioControl module = this.rfModule;
            if (module != null) {
                module.sendIoctl(CodeTables.codeTwo, 1);
            }
        } catch (Exception pttError) {
            Logger.log('W', "UR-RF", "startTransmit failed: %s", pttError.getMessage());
        }
    }

    public final void parkRfModule() {
        this.state.name();
        init();
        stopPlayback();
        // Pollers stop before anything else; with no driver there is nothing to park and the stage
        // is left unchanged.
        RunboRadioDriver driver = this.transport;
        if (driver == null) {
            return;
        }
        RfStage current = this.state;
        RfStage rfStage = RfStage.IP;
        // Already in IP only re-sends mode 2; otherwise the module is first parked on its default
        // channel and told to suppress, each step tried twice.
        if (current != rfStage) {
            boolean parked = driver.programDefaultChannel();
            if (!parked) {
                parked = driver.programDefaultChannel();
            }
            this.currentMode = RfModuleMode.DMR;
            driver.setSquelchLevel(getPlatformCode());
            boolean suppressed = false;
            // Command 37 with payload 3 is only tried after a successful park; if park or suppress
            // fails, the failure is logged, ipSuppressFailed is set and the controller falls back
            // to IP mode, which tears the session down.
            if (parked) {
                suppressed = driver.sendCommand((byte) 37, new byte[]{3});
                if (!suppressed) {
                    suppressed = driver.sendCommand((byte) 37, new byte[]{3});
                }
            }
            if (!suppressed) {
                SyncErrorLogger.logError("UR-RF", "rf_ip_suppress_failed", "vendor=runbo " + (parked ? "suppress refused" : "park refused"));
                this.ipSuppressFailed = true;
                fallBackToIpMode();
                return;
            }
        }
        // Mode 2 is sent to the driver and mirrored into the AMBE session's lastMode before the
        // stage becomes IP.
        driver.setMode(2);
        AmbeSessionController session = this.session;
        if (session != null) {
            session.lastMode = 2;
        }
        this.state = rfStage;
    }

    @Override
    public final void removeObserver(ActionIntent observer) {
        this.deviceCheck = observer;
    }

    public final int getPlatformCode() {
        // Setting 0 maps to 3, setting 2 to 7, any other value to 5.
        IntCodec modeKey = PrefKeys.MODE_KEY;
        int mode = readSettingInt(PrefKeys.MODE_KEY);
        return mode != 0 ? mode != 2 ? 5 : 7 : 3;
    }

    @Override
    public final void setVolume(int unitId) {
        if (unitId != this.radioId) {
            this.radioId = unitId;
            if (unitId > 0) {
                enqueueCommand(new IntCommand(this, unitId, (byte) 1), "setRadioId");
            }
        }
    }

    public final void retryModuleReset() {
        // Up to three retries are made: with 0, 1 or 2 earlier attempts the count goes up, the
        // owning RadioController's session flags are reset and it is asked to update, and
        // hideOverlay schedules another reset. At 3 the failure is logged, the module is powered
        // down through clear and the listener told. initRfModule sets the count back to 0 on
        // success.
        int attempts = this.resetAttempts;
        int lastAttempts = this.resetAttempts;
        if (attempts < 3) {
            this.resetAttempts = lastAttempts + 1;
            RadioStateHandler callback = this.callback;
            if (callback != null) {
                RadioController outer = (RadioController) callback.owner;
                outer.sessionFlagA = false;
                outer.sessionFlagB = false;
                outer.sessionFlagC = true;
                outer.scheduleUpdate();
            }
            hideOverlay();
            return;
        }
        SyncErrorLogger.logError("UR-RF", "rf_module_reset_exhausted", "vendor=runbo " + "attempts=" + lastAttempts);
        clear();
        RadioStateHandler callback = this.callback;
        if (callback != null) {
            callback.reportFailure();
        }
    }

    @Override
    public final void seekTo(int squelchLevel, int unitId) {
        this.squelch = squelchLevel;
        this.radioId = unitId;
    }

    public final int readSettingInt(IntCodec key) {
        // Reads the setting as a string from the settings callback and parses it in base 10; no
        // callback, no value or text that isn't an integer gives the key's default.
        CapListener callback = this.settings;
        if (callback != null) {
            String value = (String) callback.apply(key.key);
            if (value != null) {
                Integer parsed = IntParser.toIntOrNull(value, 10);
                if (parsed != null) {
                    return parsed;
                }
            }
        }
        return ((Number) key.defaultValue).intValue();
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    public final boolean isRfEnvironmentReady() {
        // Returns false only when parking hasn't failed, the device check passes and the
        // environment value (from modeProvider if set, else the ENV_KEY setting) is nonzero; every
        // other case returns true.
        if (!this.ipSuppressFailed) {
            boolean deviceOk = (Boolean) this.deviceCheck.call();
            if (deviceOk) {
                ActionIntent provider = this.modeProvider;
                int env = provider != null ? ((Number) provider.call()).intValue() : readSettingInt(PrefKeys.ENV_KEY);
                if (env != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean isActive() {
        return !isRfEnvironmentReady();
    }

    public final void initRfModule(RunboRadioControl module, int generation) {
        // Powers the module up from scratch and opens the serial session, checking the generation
        // after each wait so clear or destroy can stop it. With no serial port the stage returns
        // to INIT and the main thread is told; with no answer to any setup command the session
        // closes and ModuleResetTask is posted; on success the stage becomes RF under stateLock.
        closeRfSession();
        module.powerOff();
        this.delayer.apply(1_000L);
        boolean opened = false;
        synchronized (this.stateLock) {
            // The stale check and the power-up happen as one step under stateLock, so clear can't
            // power the module off between them.
            if (isStaleSession(generation)) {
                return;
            }
            module.releasePtt();
            module.sendIoctl(CodeTables.codeZero, 1);
            module.sendIoctl(CodeTables.codeSeven, 1);
            module.powered = true;
        }
        // Squelch and radio ID are read once here, so the values sent later are those current at
        // power-up.
        int savedSquelch = this.squelch;
        int savedRadioId = this.radioId;
        this.delayer.apply(3_000L);
        if (cancelInitAttempt(module, generation)) {
            return;
        }
        // A positive reply is kept as lastStatus and picks the baud rate: 100–112 gives 9 600,
        // 200–202 or 300–304 gives 19 200, 310–317 gives 38 400, 400–433 gives 115 200 and any
        // other positive value 38 400; e.g. 305 falls through to 38 400. Zero or negative keeps
        // the existing rate.
        int result = module.sendIoctl(CodeTables.codeEight, 5_614_081);
        if (result > 0) {
            module.lastStatus = result;
            boolean inRange = 100 <= result && result < 113;
            boolean inRange2 = 200 <= result && result < 203;
            int baud = inRange ? 9_600 : (inRange2 || (300 <= result && result < 305)) ? 19_200 : (310 <= result && result < 318) ? 38_400 : (400 <= result && result < 434) ? 115_200 : 38_400;
            module.baudRate = baud;
        }
        module.sendIoctl(CodeTables.codeSix, 3);
        synchronized (this.sessionLock) {
            // The port, driver and session are only created while the token is current, all under
            // sessionLock so closeRfSession can't see them half-built.
            if (!isStaleSession(generation)) {
                SynchronizedLazy codecTable = CodeTables.codecTable;
                codecTable.getValue();
                SerialPortHandle port = new SerialPortHandle(this.usbManager, new ActionRouter(this, (byte) 27));
                String portPath = (String) codecTable.getValue();
                if (port.open(portPath, module.baudRate)) {
                    this.usbChannel = port;
                    RunboRadioDriver driver = (RunboRadioDriver) this.transportFactory.apply(port);
                    // The driver's listener is created with this session's generation token.
                    driver.listener = new GradientOrTintHolder(this, generation);
                    this.transport = driver;
                    this.session = new AmbeSessionController(driver, module);
                    driver.ambeController = this.session;
                    opened = true;
                }
            }
        }
        if (!opened) {
            module.powerOff();
            this.state = RfStage.INIT;
            // No retry notice is posted when the thread was interrupted, as cancelling a running
            // reset future with interruption does, or when the token is stale.
            if (!Thread.currentThread().isInterrupted() && !isStaleSession(generation)) {
                this.mainExecutor.apply(new RfRunnable(this, (byte) 1));
            }
            return;
        }
        this.mainExecutor.apply(new RfRunnable(this, (byte) 2));
        this.delayer.apply(2_000L);
        if (cancelInitAttempt(module, generation)) {
            return;
        }
        RunboRadioDriver transport = this.transport;
        String firmware = transport != null ? transport.queryFirmwareVersion() : null;
        int slot = readSettingInt(PrefKeys.SLOT_KEY);
        boolean slotSent = false;
        // The slot setting is shifted by one and clamped to 1–4 before command 27: setting 0 sends
        // 1, setting 5 sends 4.
        if (transport != null) {
            slot = RadioUtils.coerceInInt(slot + 1, 1, 4);
            slotSent = transport.sendCommand((byte) 27, new byte[]{(byte) slot, 0});
        }
        this.volume = savedSquelch;
        boolean volumeSent = false;
        if (transport != null) {
            // The saved squelch, clamped to 0–16, goes out as command 5, so 20 sends 16; the slot
            // variable is reused to hold it.
            slot = RadioUtils.coerceInInt(savedSquelch, 0, 16);
            volumeSent = transport.sendCommand((byte) 5, new byte[]{(byte) slot});
        }
        boolean modeSent = false;
        if (transport != null) {
            modeSent = transport.setSquelchLevel(getPlatformCode());
        }
        if (savedRadioId > 0) {
            if (transport != null) {
                transport.setRadioId(savedRadioId);
            }
        }
        // Any one answer (firmware text or an accepted slot, level or mode command) counts as the
        // module responding; the radio ID result is not counted.
        boolean responded = firmware != null || slotSent || volumeSent || modeSent;
        if (!responded) {
            if (cancelInitAttempt(module, generation)) {
                return;
            }
            SyncErrorLogger.logError("UR-RF", "rf_module_response_failed", "vendor=runbo init: no answer");
            closeRfSession();
            synchronized (this.stateLock) {
                module.powerOff();
                this.state = RfStage.INIT;
            }
            this.mainExecutor.apply(new ModuleResetTask(this, generation, (byte) 0));
            return;
        }
        // Success is only recorded while the token is still current; otherwise the fresh session
        // is torn down again.
        synchronized (this.stateLock) {
            if (!isStaleSession(generation)) {
                this.state = RfStage.RF;
                this.ipSuppressFailed = false;
                this.resetAttempts = 0;
                this.mainExecutor.apply(new RfRunnable(this, (byte) 3));
                return;
            }
        }
        cancelInitAttempt(module, generation);
    }

    public final void repeaterSchedule() {
        this.repeaterPoller.schedule();
    }

    public final void runProgramCommand(int idleCount, RfModuleMode radioMode, boolean promiscuous, String callbackName, byte audioAction, Transform queueLatch, Transform dmrBuilder) {
        // Stores the split flag that callers pass as promiscuous. Each request gets the next
        // request ID; if the lifecycle executor rejects the task, that ID is marked complete at
        // once so hasData doesn't stay true.
        this.channelChanged = promiscuous;
        int generation = this.sessionGeneration.get();
        int requestId = this.requestCounter.incrementAndGet();
        RunboCommandTask task = new RunboCommandTask(this, generation, radioMode, requestId, audioAction, queueLatch, callbackName, idleCount, dmrBuilder, promiscuous);
        Future future = submitTask(this.lifecycleExecutor, callbackName, radioMode.name() + " program", task);
        if (future == null) {
            updateCompletedCount(requestId);
        }
    }

    @Override
    public final boolean handleKeys(short[] key) {
        return false;
    }

    public final void enqueueCommand(Task callback, String errorTag) {
        // Wraps the task in a GuardedTask; a rejected submission is only logged by submitTask.
        GuardedTask task = new GuardedTask(callback, errorTag, (byte) 2);
        submitTask(this.commandExecutor, "rf_command_failed", errorTag, task);
    }

    @Override
    public final Integer parseAction(Intent intent) {
        int channel = intent.getIntExtra("channel", -1);
        if (channel < 1 || channel > 16) {
            return null;
        }
        int last = this.lastChannel;
        this.lastChannel = channel;
        if (last < 0 || channel == last) {
            return null;
        }
        int delta = channel - last;
        if (delta > 8) {
            delta -= 16;
        }
        if (delta < -8) {
            delta += 16;
        }
        return delta > 0 ? 1 : -1;
    }

    public final void updateCompletedCount(int value) {
        // completedCounter keeps the larger value, so 5 then 3 leaves 5.
        MaxIntOperator maxOperator = new MaxIntOperator();
        this.completedCounter.accumulateAndGet(value, maxOperator);
    }

    @Override
    public final boolean hasData() {
        return stopPending || this.requestCounter.get() != this.completedCounter.get();
    }

    @Override
    public final void setOrientation(int pipState) {
        RunboRadioDriver driver = this.transport;
        if (driver == null) {
            return;
        }
        enqueueCommand(new IntCommand(driver, pipState, (byte) 2), "setTxTimeout");
    }

    @Override
    public final void finish() {
        RunboRadioDriver driver = this.transport;
        if (driver == null) {
            return;
        }
        enqueueCommand(new ValueProvider(driver, (byte) 0), "queryCallerId");
    }

    @Override
    public final void restart() {
        enqueueCommand(new RunboRfTask(this, (byte) 4), "reapplySpeakerMode");
        RunboLed.scheduleWrite(false, true, false);
    }

    @Override
    public final void minimize() {
        refresh();
    }

    @Override
    public final KeyMapping getSession() {
        return new KeyMapping("com.android.sq.key.down", "com.android.sq.key.up", "com.android.knobkey.channel", java.util.Collections.singleton("com.runbo.sq.key.down"), java.util.Collections.singleton("com.runbo.sq.key.up"));
    }

    @Override
    public final Fragment2 getConfig() {
        return new RfDiagnosticsFragment();
    }

    @Override
    public final void init() {
        this.rssiPoller.cancel();
    }

    @Override
    public final void clear() {
        RunboRadioControl module = this.rfModule;
        if (module == null) {
            return;
        }
        synchronized (this.stateLock) {
            this.sessionGeneration.incrementAndGet();
        }
        updateCompletedCount(this.requestCounter.get());
        synchronized (this.resetLock) {
            Future resetFuture = this.resetFuture;
            if (resetFuture != null) {
                resetFuture.cancel(true);
            }
            this.resetFuture = null;
        }
        init();
        stopPlayback();
        closeRfSession();
        synchronized (this.stateLock) {
            module.powerOff();
            this.state = RfStage.INIT;
        }
        RunboLed.scheduleWrite(false, false, false);
        this.mainExecutor.apply(new RfRunnable(this, (byte) 6));
    }

    @Override
    public final void refresh() {
        onResume();
    }

    /** Keys the transmission (onStop); the key release (onResume) ends the burst. */
    @Override
    public final void sendDtmfBurst() {
        onStop();
    }

    @Override
    public final boolean canAutoTune() {
        return isReadyForRf();
    }

    /** Queries the RSSI at once so the display reflects the newly programmed mode. */
    @Override
    public final void onModeChanged() {
        refreshUi();
    }

    /** DMR repeaters are polled only in DMR mode (stopPlayback cancels the poll). */
    @Override
    public final void enableDmr() {
        repeaterSchedule();
    }

    @Override
    public final boolean needsStabilizing() {
        return hasData();
    }
}
