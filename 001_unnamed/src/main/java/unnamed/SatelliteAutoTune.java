/*
 * Coordinates satellite auto-tuning for the radio activity through three helpers built in the
 * constructor: a tune controller that holds channels and activates them, a mode switcher that
 * tracks auto-tune state and bands, and a guarded channel program that either sends the current RF
 * channel at once or waits. These helpers call back into this object through suppliers and tasks
 * bound to it, such as moduleKeyed and sendCurrentRfChannel. While suspended is true, startTune
 * parks work and the transmit and mode-switch handlers return early. saveState copies pending work
 * into the static savedState, which restoreState consumes once after the activity is recreated.
 */
package unnamed;

import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

/**
 * Satellite auto-tune for the radio activity: drives the tune controller, the mode switcher and the
 * RF-channel program, defers work while suspended, and parks pending state across an activity recreate.
 */
public final class SatelliteAutoTune {

    /**
     * Static so it survives the instance that wrote it; saveState overwrites it and restoreState
     * clears it before applying, so one parked state is applied at most once.
     */
    public static HandOffState savedState;
    /**
     * While true, startTune parks its work, onModeSwitched and onTxEnded do nothing, and release
     * saves state at its end.
     */
    public boolean suspended;
    /**
     * Set by startTune when suspended; saveState ORs it with the channel program's pending flag
     * into the saved resend flag.
     */
    public boolean pendingTune;
    public final RadioActivity activity;
    public final NetworkSync tuneController;
    public final TuningController modeSwitcher;
    public final GuardedCheck channelProgram;
    public final ChannelSlot tuneCache;

    public SatelliteAutoTune(RadioActivity radioActivity) {
        this.activity = radioActivity;

        // Tasks built here refer back to this object's methods by name and descriptor; this one
        // wraps moduleKeyed, which reads the hardware PTT flag.
        CommandTask commandTask = new CommandTask(0, this, SatelliteAutoTune.class, "moduleKeyed", "moduleKeyed()Z", 0, (byte) 23);
        ChannelCallback channelCallback = new ChannelCallback(this, (byte) 0);
        RadioStateSupplier radioStateSupplier = new RadioStateSupplier(this, (byte) 0);
        this.tuneController = new NetworkSync(commandTask, radioStateSupplier, channelCallback);

        RadioStateSupplier radioStateSupplier2 = new RadioStateSupplier(this, (byte) 1);
        RadioStateSupplier radioStateSupplier3 = new RadioStateSupplier(this, (byte) 2);
        RadioStateSupplier radioStateSupplier4 = new RadioStateSupplier(this, (byte) 3);
        ChannelCallback channelCallback2 = new ChannelCallback(this, (byte) 1);
        RadioStateSupplier radioStateSupplier5 = new RadioStateSupplier(this, (byte) 4);
        TaskDispatcher4 taskDispatcher4 = new TaskDispatcher4(1, this, SatelliteAutoTune.class, "rememberMode", "rememberMode(Lcom/tordavio/radio/data/model/RadioMode;)V", 0, (byte) 20);
        TuningController modeSwitchController = new TuningController(radioStateSupplier2, radioStateSupplier3, radioStateSupplier4, channelCallback2, radioStateSupplier5, taskDispatcher4);

        this.modeSwitcher = modeSwitchController;

        // The channel program gets the keyed check, a state supplier and the sendCurrentRfChannel
        // task in that order; startTune and onTxEnded choose between running its fallback task now
        // and marking it pending.
        this.channelProgram = new GuardedCheck(new CommandTask(0, this, SatelliteAutoTune.class, "moduleKeyed", "moduleKeyed()Z", 0, (byte) 24), new RadioStateSupplier(this, (byte) 5), new CommandTask(0, this, SatelliteAutoTune.class, "sendCurrentRfChannel", "sendCurrentRfChannel()V", 0, (byte) 25));
        this.tuneCache = new ChannelSlot();
    }

    /**
     * Builds a DMR channel from the view model's channel settings, shifting both the low and high
     * edges by one offset chosen from the low edge's band. If the channel constructor rejects the
     * values with IllegalArgumentException, a toast is shown and null is returned. For example, a
     * low edge of 145,800,000 Hz falls in the VHF range, so the qrg_offset_vhf preference is added
     * to both edges.
     */
    public final DigitalChannelInfo createDmrChannel() {
        RadioActivity radioActivity = this.activity;
        PttSession dmrSettings = radioActivity.getViewModel().channelSettings;
        long frequencyOffset = getFrequencyOffset(AppConfig.toHz(dmrSettings.lowFreq));

        try {
            return new DigitalChannelInfo(AppConfig.toHz(dmrSettings.lowFreq) + frequencyOffset, AppConfig.toHz(dmrSettings.highFreq) + frequencyOffset, dmrSettings.id, dmrSettings.type, dmrSettings.mode, dmrSettings.first, dmrSettings.first, dmrSettings.second);
        } catch (IllegalArgumentException e) {
            Logger.log('W', "UR-UI", "DMR channel rejected: %s", new Object[]{e.getMessage()});
            Toast.makeText(radioActivity, R.string.satellite_qrg_invalid, 0).show();
            return null;
        }
    }

    /**
     * Prefers a channel held in the tune cache and asks the state supplier only when the cache
     * holds none; sendCurrentRfChannel sends nothing when both give null.
     */
    public final AnalogChannelInfo resolveTarget() {
        RadioStateSupplier radioStateSupplier = new RadioStateSupplier(this, (byte) 6);

        this.tuneCache.getClass();

        AnalogChannelInfo pendingRecall = (AnalogChannelInfo)tuneCache.analogChannel;

        return pendingRecall == null ? (AnalogChannelInfo) radioStateSupplier.call() : pendingRecall;
    }

    /**
     * Picks a frequency offset from preferences by band, judged on the frequency in MHz with
     * inclusive edges: 136 to 174 reads qrg_offset_vhf, 400 to 500 reads qrg_offset_uhf. For
     * 435,000,000 Hz, d is 435.0 and the UHF key is used; 200 MHz, a missing key or a null parse
     * result all give 0.
     */
    public final long getFrequencyOffset(long j) {
        Preferences preferences = AppLocator.getApp(this.activity).preferences;

        double d = j / 1000000.0d;

        if (136.0d <= d && d <= 174.0d) {
            String b = preferences.getString("qrg_offset_vhf");
            if (b != null) {
                Long Zeichfrequenz = IntParser.toLongOrNull(b);
                if (Zeichfrequenz != null) {
                    return Zeichfrequenz.longValue();
                }
            }
        } else {
            if (400.0d <= d && d <= 500.0d) {
                String b2 = preferences.getString("qrg_offset_uhf");
                if (b2 != null) {
                    Long Zeichfrequenz2 = IntParser.toLongOrNull(b2);
                    if (Zeichfrequenz2 != null) {
                        return Zeichfrequenz2.longValue();
                    }
                }
            }
        }

        return 0L;
    }

    /** True while the radio module is keyed (transmitting); the channel program waits for it. */
    public final boolean moduleKeyed() {
        return PttArbiter.hardwareDown;
    }

    /** Sends the channel the satellite pass resolves to to the radio module. */
    public final void sendCurrentRfChannel() {
        AnalogChannelInfo target = resolveTarget();
        if (target != null) {
            this.tuneController.activate(target);
        }
    }

    /**
     * Because && binds tighter than ||, the result is true whenever the view model is active, and
     * otherwise only when ThemeResolver reports enabled and a radio screen exists that can
     * auto-tune.
     */
    public final boolean shouldAutoTune() {
        RadioActivity radioActivity = this.activity;

        boolean viewModelActive = radioActivity.getViewModel().isActive();
        boolean pttActive = PttArbiter.hardwareDown;
        boolean enabled = ThemeResolver.isEnabled();
        RadioScreen controller = AppLocator.getApp(radioActivity).radioScreen;
        boolean canAutoTune = controller != null && controller.canAutoTune();

        return viewModelActive || enabled && canAutoTune;
    }

    /**
     * Drops both channels held by the tune controller, then acts on the mode switcher's FM action:
     * ordinal 0 does nothing further, ordinal 1 starts the channel program if a connected radio
     * screen exists, and any other ordinal throws, which the catch logs.
     */
    public final void release() {
        NetworkSync networkSync = this.tuneController;

        networkSync.fourth = null;
        networkSync.fifth = null;

        try {
            int ordinal = this.modeSwitcher.resolveFmAction().ordinal();

            if (ordinal == 0) {
                return;
            }

            if (ordinal != 1) {
                throw new AppException();

            }

            RadioScreen controller = AppLocator.getApp(this.activity).radioScreen;

            if (controller != null) {
                if (controller.isConnected()) {

                    this.startTune();
                }

                return;
            }
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Satellite auto-tune release failed: %s", new Object[]{e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()});

        } finally {
            // The finally block runs after the early returns too, so a suspended instance parks
            // its state on every release.
            if (this.suspended) {
                this.saveState();
            }
        }
    }

    /**
     * Once the mode switcher reports settled, re-activates the channel the tune controller holds
     * in its fifth slot, but only with a connected radio screen; a suspended instance returns at
     * once and failures are only logged.
     */
    public final void onModeSwitched() {
        NetworkSync tuneController = this.tuneController;

        if (this.suspended) {
            return;
        }

        try {
            if (this.modeSwitcher.checkSettled()) {
                AnalogChannelInfo serverCache = (AnalogChannelInfo) tuneController.fifth;

                if (serverCache != null) {
                    RadioScreen controller = AppLocator.getApp(this.activity).radioScreen;

                    if (controller != null && controller.isConnected()) {
                        tuneController.activate(serverCache);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Satellite auto-tune after a mode switch failed: %s", new Object[]{e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()});
        }
    }

    /**
     * Runs three follow-ups after transmission, each in its own try so a failure in one is logged
     * and does not skip the rest: hand over a held channel, run a pending channel program, and let
     * the mode switcher flush and settle.
     */
    public final void onTxEnded() {
        if (this.suspended) {
            return;
        }

        try {
            NetworkSync tuneController = this.tuneController;

            // The held channel is handed over only when the controller's first task returns false.
            if (!((Boolean) ((CommandTask) tuneController.first).call()).booleanValue()) {
                AnalogChannelInfo cachedNetworks = (AnalogChannelInfo) tuneController.fourth;

                if (cachedNetworks != null) {
                    // The slot is cleared before the callback runs, so the channel is delivered at
                    // most once even if the callback throws.
                    tuneController.fourth = null;
                    ((ChannelCallback) tuneController.third).apply(cachedNetworks);
                }
            }
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Satellite auto-tune after TX failed: %s", new Object[]{e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()});
        }

        try {
            GuardedCheck action = this.channelProgram;

            // A pending program that is now not ready has its flag cleared first and then runs its
            // fallback task, the same step startTune takes.
            if (action.pending && !action.isReady()) {
                action.pending = false;
                ((CommandTask) action.fallbackSupplier).call();
            }
        } catch (Exception e2) {
            Logger.log('W', "UR-UI", "Channel program after TX failed: %s", new Object[]{e2.getMessage() != null ? e2.getMessage() : e2.getClass().getSimpleName()});
        }

        try {
            TuningController modeSwitchController = this.modeSwitcher;
            modeSwitchController.flushPendingTune();

            // Settling is tried only when the flush leaves the switcher in WAITING.
            if (((AutoTuneState) modeSwitchController.state) == AutoTuneState.WAITING) {
                modeSwitchController.tryStartSettle();

            }
        } catch (Exception e3) {
            Logger.log('W', "UR-UI", "Satellite auto-tune mode switch after TX failed: %s", new Object[]{e3.getMessage() != null ? e3.getMessage() : e3.getClass().getSimpleName()});

        }
    }

    /** Runs the RF-channel program now or marks it pending for [onTxEnded]; while suspended, parks it in the saved state. */
    public final void startTune() {
        if (this.suspended) {
            // Parked work is recorded in savedState right away so a recreate does not lose it.
            this.pendingTune = true;
            this.saveState();

            return;
        }

        GuardedCheck action = this.channelProgram;

        if (!action.isReady()) {
            action.pending = false;
            ((CommandTask) action.fallbackSupplier).call();
        } else {
            action.pending = true;
        }
    }

    /** Parks the pending band, the pending channel program and the mode snapshot in [savedState]. */
    public final void saveState() {
        RadioMode2 radioMode2 = (RadioMode2) this.modeSwitcher.pendingBand;
        // Pending work counts if either this object's flag or the channel program's own pending
        // flag is set.
        boolean z = this.pendingTune || this.channelProgram.pending;
        TuningController tuningController = this.modeSwitcher;

        AutoTuneState connectionState = (AutoTuneState) tuningController.state;
        AutoTuneState connectionState2 = AutoTuneState.OFF;

        // An OFF state gets no snapshot, so it is never restored.
        ModeSnapshot snapshot = connectionState == connectionState2 ? null : new ModeSnapshot(connectionState, (RadioMode2) tuningController.lastBand);

        HandOffState handOffState;

        // With no band, no pending work and no snapshot, savedState becomes null, erasing anything
        // parked earlier; the held channel is kept only together with a snapshot.
        if (radioMode2 != null || z || snapshot != null) {
            NetworkSync networkSync = this.tuneController;
            AnalogChannelInfo analogChannelInfo = (AnalogChannelInfo) networkSync.fifth;

            handOffState = new HandOffState(radioMode2, z, snapshot, snapshot != null ? analogChannelInfo : null);
        } else {
            handOffState = null;
        }

        savedState = handOffState;
    }

    /** Re-applies state parked before the activity was recreated. */
    public final void restoreState() {
        // Restores the auto-tune snapshot and held channel first, then the pending band, then a
        // pending channel program, in that order.
        HandOffState handOffState = savedState;

        if (handOffState == null) {
            return;
        }

        // Cleared before anything is applied, so a failure below cannot cause the same state to be
        // applied again.
        savedState = null;

        try {
            ModeSnapshot snapshot = handOffState.autoTune;
            ActivityBase radioActivity = this.activity;
            TuningController tuningController = this.modeSwitcher;

            if (snapshot != null) {

                tuningController.state = snapshot.state;
                tuningController.lastBand = snapshot.band;

                AnalogChannelInfo analogChannelInfo = handOffState.tunedChannel;

                if (analogChannelInfo != null) {

                    this.tuneController.select(analogChannelInfo);

                }

                Fragment2 fragment = radioActivity.fragmentManager().findFragmentByTag("sat_tracker");

                PassPrefs satelliteTracker = fragment instanceof PassPrefs ? (PassPrefs) fragment : null;

                // Release is skipped only when the sat_tracker fragment exists and reports its
                // tune engaged.
                if (satelliteTracker == null || !satelliteTracker.tuneEngaged) {

                    this.release();
                }
            }

            RadioMode2 switchBack = handOffState.switchBack;

            if (switchBack != null) {

                // Setting the pending band before flushing lets the switcher act on it at once.
                tuningController.pendingBand = switchBack;
                tuningController.flushPendingTune();

            }

            if (handOffState.resendChannel) {

                RadioScreen controller = AppLocator.getApp(radioActivity).radioScreen;

                // The channel program is resent only with a connected radio screen; startTune
                // parks it again if this instance is suspended.
                if (controller != null && controller.isConnected()) {
                    this.startTune();

                }

            }
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Channel program after a recreate failed: %s", new Object[]{e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()});

        }
    }
}
