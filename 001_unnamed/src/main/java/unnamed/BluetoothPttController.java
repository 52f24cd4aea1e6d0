/*
 * Turns key presses from external Bluetooth, serial and media-button devices into radio transmit
 * starts and stops. processKey gives each key event a reject reason, logs it through DiagReporter
 * (presses from internal devices are rate-limited), reports each first key-down to a listener when
 * one is set, and then drives the BtPttPress state: a down starts transmit, and an up releases it
 * or latches it. startTransmit sends the transmit to the foreground activity's PttArbiter when
 * activeSession is set; otherwise it goes through TxBackgroundGate with its timeout and its short
 * release delay. endTransmit undoes whichever path was taken. start, release and syncMediaSession
 * bring up and tear down the serial link, the headset receiver and the media-button session; start
 * and syncMediaSession act only while running is true.
 */
package unnamed;

import android.content.Intent;
import com.tordavio.radio.service.RadioForegroundService;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.view.InputDevice;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

public final class BluetoothPttController {
    public final RadioApp app;
    public final CapListener prefs;
    public final CompatWrapper modeProvider;
    public final Task foregroundCheck;
    public final Task clock;
    /**
     * Checked by startTransmit, start and syncMediaSession; release clears it before it tears the
     * links down.
     */
    public boolean running;
    /**
     * While set, startTransmit refuses every press, and processKey reports each first key-down to
     * it as a BtPttProbeReport.
     */
    public RequestHandler listener;
    public final Transform stateFlow;
    public final Transform deviceTable;
    public boolean sppReady;
    /**
     * Keeps logSppAction from reporting the placeholder event more than once.
     */
    public boolean placeholderFired;
    /**
     * While true, logSppAction reports every call as a gap event and skips the placeholder path.
     */
    public boolean inActivityGap;
    public final TaggedHolder2 inputMonitor;
    public final SynchronizedLazy sessionLazy;
    public final SynchronizedLazy sppLazy;
    public final SynchronizedLazy hfpLazy;
    public final BtPttPress sessionCallback;
    public final BluetoothPttLatch playbackState;
    public final TxBackgroundGate backgroundTx;
    /**
     * Holds the repeat count of a key that is being held. It is reported and reset to 0 when that
     * key comes up.
     */
    public int repeatCount;
    /**
     * True between an accepted startTransmit and the matching endTransmit, on either the
     * foreground path or the background path.
     */
    public boolean txActive;
    /**
     * The activity holder that took the transmit. Null while txActive means the transmit runs
     * through backgroundTx.
     */
    public TaggedHolder2 txSession;
    public String txVia;

    public final PttController deviceListener;
    public final KeyMediaHandler mediaKeyHandler;
    public final TapState pressGate;
    /**
     * Device id and keycode of the key that started the current press, or -1 for none. processKey
     * uses them to let the matching release through, and onInputDeviceRemoved uses them to end the
     * press.
     */
    public int lastDeviceId;
    public int lastKeycode;
    /**
     * The holder of the foreground RadioActivity. When it is null, startTransmit takes the
     * background path.
     */
    public TaggedHolder2 activeSession;
    /** True once the radio foreground service runs for a background press. */
    public boolean foregroundReady;

    public BluetoothPttController(RadioApp app, CapListener prefs, CompatWrapper modeProvider, Task foregroundCheck,
                                  TaskDispatcher4 stateFlow, HapticFeedbackController receiveExtras) {
        // All three timed parts (pressGate, backgroundTx, sessionCallback) share one uptime clock,
        // so the timestamps and deadlines they compare are on the same base.
        MainHandler mainHandler = new MainHandler(false);
        Task clock = UptimeMillisFunction.INSTANCE;
        UptimeMillisFunction appRef = UptimeMillisFunction.INSTANCE;
        CapListener deviceTable = new CapListener(app, (byte) 0);
        TaggedHolder2 inputMonitor = new TaggedHolder2(app, (byte) 28);
        this.app = app;
        this.prefs = prefs;
        this.modeProvider = modeProvider;
        this.foregroundCheck = foregroundCheck;
        this.clock = clock;
        this.stateFlow = stateFlow;
        this.deviceTable = deviceTable;
        this.inputMonitor = inputMonitor;
        this.sessionLazy = new SynchronizedLazy(new TaskDispatcher5(appRef, this, (byte) 2));
        this.sppLazy = new SynchronizedLazy(new KindedSupplier(this, (byte) 0));
        this.hfpLazy = new SynchronizedLazy(new KindedSupplier(this, (byte) 1));
        TapState pressGate = new TapState();
        pressGate.clock = this.clock;
        this.pressGate = pressGate;
        // The gate calls back into this controller through method references: one for the current
        // timeout, one for the timeout firing and one for a refused start.
        this.backgroundTx = new TxBackgroundGate(modeProvider, mainHandler, this.clock, new BtPttControllerReference(0, this, BluetoothPttController.class, "currentTxTimeoutMs", "currentTxTimeoutMs()J", 0, (byte) 1), new BtPttControllerReference(0, this, BluetoothPttController.class, "onBackgroundTxTimeout", "onBackgroundTxTimeout()V", 0, (byte) 2), new BtPttControllerReference(0, this, BluetoothPttController.class, "onBackgroundStartRefused", "onBackgroundStartRefused()V", 0, (byte) 3), receiveExtras);
        // The press session gets its own PttController callback and the same timeout reference, so
        // its deadline and the background gate's deadline come from one source.
        this.sessionCallback = new BtPttPress(new PttController(this), mainHandler, this.clock, new BtPttControllerReference(0, this, BluetoothPttController.class, "currentTxTimeoutMs", "currentTxTimeoutMs()J", 0, (byte) 4));
        this.playbackState = new BluetoothPttLatch(this, mainHandler);
        this.mediaKeyHandler = new KeyMediaHandler(this, (byte) 1);
        // -1 marks that no press has been recorded yet, so no release can bypass the reject
        // checks.
        this.lastDeviceId = -1;
        this.lastKeycode = -1;
        this.deviceListener = new PttController(this);
    }


    public final void stopTransmit(String via) {
        // The press session is cancelled before the transmit is ended with the same reason through
        // endTransmit.
        this.sessionCallback.cancel();
        endTransmit(via);
    }

    /**
     * An input device went away (the service's input-device watcher). When it is the device that
     * started the current press, its key release can never come, so the transmit ends here; the
     * media-button session is then claimed or released for the devices that are left.
     */
    public final void onInputDeviceRemoved(int deviceId) {
        if (deviceId == this.lastDeviceId) {
            this.lastDeviceId = -1;
            stopTransmit("device_removed");
        }
        syncMediaSession();
    }

    /**
     * Created on first use by sessionLazy and shared by every later call.
     */
    public final MediaSessionController getMediaSession() {
        return (MediaSessionController) this.sessionLazy.getValue();
    }

    /**
     * Returns true only when BT PTT is enabled and the event is either accepted (no reason) or is
     * the release of the press that is down. In every other case the event is left to the caller.
     * Logging and the listener report happen for rejected events too.
     */
    public final boolean processKey(KeyEventInfo event, String via, MediaButtonSource source, boolean focused) {
        int repeat = event.repeatCount;
        int action = event.action;
        Boolean enabledPref = (Boolean) readPreference(PrefKeys.BT_PTT_ENABLED);
        boolean enabled = enabledPref;
        int deviceId = event.deviceId;
        KeyDevice devices = (KeyDevice) this.deviceTable.apply(Integer.valueOf(deviceId));
        String reason = null;
        int keycode = event.keyCode;
        int inputSource = event.source;
        boolean mediaKeyPtt = (Boolean) readPreference(PrefKeys.MEDIA_KEY_PTT);
        boolean printingKey = event.printing;
        // An UNTRUSTED sender is always rejected. Every other source is checked on one of two
        // paths: the media path or the input path.
        if (source != MediaButtonSource.UNTRUSTED) {
            // The media path covers any non-INPUT source, and also INPUT events from a device that
            // InputDeviceUtils ignores. There, a device id of 0 or less is rejected unless the key
            // came in via "media", then the media-key preference is checked, and then the key must
            // be in mediaKeyCodes.
            if (source != MediaButtonSource.INPUT || InputDeviceUtils.isIgnoredDevice(deviceId, devices)) {
                if (deviceId <= 0 && !via.equals("media")) {
                    reason = "virtual_device";
                } else if (!mediaKeyPtt) {
                    reason = "media_ptt_off";
                } else if (InputDeviceUtils.mediaKeyCodes.contains(Integer.valueOf(keycode))) {
                    reason = null;
                } else {
                    reason = "media_key_not_ptt";
                }
            } else if ((inputSource & InputDevice.SOURCE_KEYBOARD) == 0 && (inputSource & InputDevice.SOURCE_DPAD) == 0 && (inputSource & InputDevice.SOURCE_GAMEPAD) == 0) {
                reason = "source_not_keyboard";
            } else if (InputDeviceUtils.controlKeyCodes.contains(Integer.valueOf(keycode))) {
                reason = "excluded_keycode";
            } else if (via.equals("focus") && focused && (printingKey || InputDeviceUtils.otherKeyCodes.contains(Integer.valueOf(keycode)))) {
                reason = "text_input";
            } else if (devices == null) {
                reason = "device_gone";
            } else if (!devices.isExternal) {
                reason = "internal_device";
            }
        } else {
            reason = "untrusted_sender";
        }
        boolean mediaDevice = InputDeviceUtils.isIgnoredDevice(deviceId, devices);
        // True for every key handled on the media path. It decides the MEDIA_KEY kind and hides
        // the device name in the probe report.
        boolean keyedAllowed = source != MediaButtonSource.INPUT || mediaDevice;
        Boolean deviceExternal = devices != null ? Boolean.valueOf(devices.isExternal) : null;
        BtPttPress session = this.sessionCallback;
        // Logging happens only when BT PTT is on, when the device is external, or when the key
        // came via "media". Excluded keycodes from internal devices are never logged.
        if (enabled || Errors.areEqual(deviceExternal, Boolean.TRUE) || via.equals("media")) {
            if (!Errors.areEqual(deviceExternal, Boolean.FALSE) || !Errors.areEqual(reason, "excluded_keycode")) {
                // The rate limit below applies only to internal devices rejected as
                // internal_device.
                boolean isSelfInjected = Errors.areEqual(deviceExternal, Boolean.FALSE) && Errors.areEqual(reason, "internal_device");
                long timestamp = event.eventTime;
                TapState gate = this.pressGate;
                // Presses from internal devices are logged at most once a minute.
                boolean shouldLog;
                if (!isSelfInjected) {
                    shouldLog = true;
                } else if (action != 0) {
                    boolean wasSuppressed = gate.suppressed;
                    gate.suppressed = false;
                    shouldLog = !wasSuppressed;
                } else {
                    boolean suppressed;
                    // Repeats follow the decision of their down. A fresh down is suppressed within
                    // 60000 ms of the last logged one: with a logged down at 0, a down at 30000 is
                    // suppressed and lastPressAt stays 0, while a down at 61000 logs and becomes
                    // the new lastPressAt.
                    if (repeat > 0) {
                        suppressed = gate.suppressed;
                    } else {
                        long now = ((Number) gate.clock.call()).longValue();
                        Long lastPress = gate.lastPressAt;
                        boolean recent = lastPress != null && now - lastPress < 60000L;
                        gate.suppressed = recent;
                        if (!recent) {
                            gate.lastPressAt = now;
                        }
                        suppressed = gate.suppressed;
                    }
                    shouldLog = !suppressed;
                }
                if (shouldLog) {
                    // A held key's repeats are not logged one by one. Only the latest repeat count
                    // is kept, and it goes out with the up event.
                    if (action != 0 || repeat <= 0) {
                        Integer count;
                        if (action == 1) {
                            count = Integer.valueOf(this.repeatCount);
                            this.repeatCount = 0;
                        } else {
                            count = null;
                        }

                        // The hold time is reported only for an up with a positive downTime. For
                        // example, a down at 1000 and an up at 1350 give 350.
                        Long heldMs = action == 1 && event.downTime > 0L ? Long.valueOf(timestamp - event.downTime) : null;
                        // The age is the time between the event and its processing, on the clock's
                        // uptime base.
                        Long ageMs = timestamp > 0L ? Long.valueOf(((Number) this.clock.call()).longValue() - timestamp) : null;
                        boolean keyDown = session.keyDown;
                        boolean latched = session.latched;
                        RadioMode2 mode = this.modeProvider.getNetworkMode();
                        TaggedHolder2 focusSession = this.activeSession;
                        boolean hasFocus = focusSession != null && ((RadioActivity) focusSession.primary).hasWindowFocus();
                        Pair2[] eventFields = new Pair2[]{
                                new Pair2("via", via),
                                new Pair2("keycode", Integer.valueOf(keycode)),
                                new Pair2("scancode", Integer.valueOf(event.scanCode)),
                                new Pair2("action", Integer.valueOf(action)),
                                new Pair2("repeat_count", count),
                                new Pair2("held_ms", heldMs),
                                new Pair2("age_ms", ageMs),
                                new Pair2("flags", Integer.valueOf(event.flags)),
                                new Pair2("input_source", Integer.valueOf(inputSource)),
                                new Pair2("device_id", Integer.valueOf(deviceId)),
                                new Pair2("device_name", devices != null ? devices.name : null),
                                new Pair2("vendor_id", devices != null ? Integer.valueOf(devices.vendorId) : null),
                                new Pair2("product_id", devices != null ? Integer.valueOf(devices.productId) : null),
                                new Pair2("device_sources", devices != null ? Integer.valueOf(devices.sources) : null),
                                new Pair2("external", deviceExternal),
                                new Pair2("external_by", devices != null ? devices.externalBy : null),
                                new Pair2("enabled", enabledPref),
                                new Pair2("reject", reason),
                                new Pair2("key_down", Boolean.valueOf(keyDown)),
                                new Pair2("latched", Boolean.valueOf(latched)),
                                new Pair2("mode", mode),
                                new Pair2("focus", Boolean.valueOf(hasFocus))};
                        // All 22 fields are sent, including the null ones, so every report carries
                        // the same keys.
                        DiagReporter.reportEvent("bt_ptt_key", Arrays.copyOf(eventFields, 22));
                    } else {
                        this.repeatCount = repeat;
                    }
                }
            }
        }

        RequestHandler listener = this.listener;
        // Only the first down of a press is reported; repeats and ups never reach the listener.
        if (listener != null && action == 0 && repeat == 0) {
            String deviceName = keyedAllowed || devices == null ? null : devices.name;

            KeyKind kind;
            // On the media path, an accepted key and a key rejected only because media PTT is off
            // both count as MEDIA_KEY. Any other accepted key is PTT_KEY.
            if (keyedAllowed && (reason == null || reason.equals("media_ptt_off"))) {
                kind = KeyKind.MEDIA_KEY;
            } else if (reason == null) {
                kind = KeyKind.PTT_KEY;
            } else {
                kind = KeyKind.NOT_PTT;
            }

            // While BT PTT is off, a key that would have counted is reported with bt_ptt_off in
            // place of its own reason.
            String probeReason = kind == KeyKind.NOT_PTT || enabled ? reason : "bt_ptt_off";
            listener.pushHistory(new BtPttProbeReport(deviceName, kind, keycode, probeReason));
        }
        if (enabled) {
            // A release of the key that started the current press passes even if it would now be rejected.
            boolean bypassGate = action == 1 && (session.keyDown && !session.latched) && (deviceId == this.lastDeviceId && keycode == this.lastKeycode);
            // Everything below changes the shared press state, and the method returns a result
            // only from this block.
            if (reason == null || bypassGate) {
                boolean wasDown = session.keyDown;
                BtPttControllerReference timeoutMs = session.timeoutMs;
                Task sessionClock = session.clock;
                boolean handled;
                // Auto-repeat downs push the timeout forward while the key is held and not
                // latched, as long as the press has not timed out yet. They are always consumed.
                if (action == 0 && repeat > 0) {
                    if (wasDown && !session.latched && !session.timedOut) {
                        session.armTimeout(((Number) sessionClock.call()).longValue());
                    }
                    handled = true;
                } else {
                    long now = ((Number) sessionClock.call()).longValue();
                    // Actions other than down and up are not consumed.
                    if (action != 0) {
                        if (action != 1) {
                            handled = false;
                        } else if (session.ignoreNextUp) {
                            session.ignoreNextUp = false;
                            handled = true;
                        } else if (!session.keyDown || session.latched) {
                            handled = true;
                        } else {
                            long heldMs = now - session.downAt;
                            // A short tap on a media device latches transmit until the next press.
                            if (mediaDevice && heldMs < 150L) {
                                session.latched = true;
                                // The latch ends on its own after the current transmit timeout.
                                // For example, a 100 ms tap on a media device latches, while a 200
                                // ms hold falls through to release.
                                long latchTimeoutMs = ((Number) timeoutMs.invoke()).longValue();
                                Runnable latchTimeout = session.latchTimeout;
                                Handler handler = session.handler.handler;
                                handler.removeCallbacks(latchTimeout);
                                handler.postDelayed(latchTimeout, latchTimeoutMs);
                                Pair2[] latchFields = new Pair2[3];
                                latchFields[0] = new Pair2("action", "on");
                                latchFields[1] = new Pair2("keycode", Integer.valueOf(keycode));
                                latchFields[2] = new Pair2("held_ms", Long.valueOf(heldMs));
                                DiagReporter.reportEvent("bt_ptt_latch", Arrays.copyOf(latchFields, 3));
                            } else {
                                session.release(false);
                            }
                            handled = true;
                        }
                    } else if (!session.latched) {
                        if (!session.keyDown) {
                            session.ignoreNextUp = false;
                            session.keyDown = true;
                            session.downAt = now;
                            // The deadline is now plus the timeout. For example, a timeout of
                            // 30000 at now = 5000 gives 35000.
                            session.deadline = ((Number) timeoutMs.invoke()).longValue() + now;
                            session.timedOut = false;
                            session.armTimeout(now);
                            // If the callback refuses the transmit, the press is cancelled at
                            // once, so the state does not stay down without a transmit.
                            if (!session.callback.radio.startTransmit(via)) {
                                session.cancel();
                            }
                        }
                        handled = true;
                    } else {
                        session.latched = false;
                        session.ignoreNextUp = true;
                        Pair2[] latchFields = new Pair2[3];
                        long latchedMs = now - session.downAt;
                        latchFields[0] = new Pair2("action", "off");
                        latchFields[1] = new Pair2("keycode", Integer.valueOf(keycode));
                        latchFields[2] = new Pair2("latched_ms", Long.valueOf(latchedMs));
                        DiagReporter.reportEvent("bt_ptt_latch", Arrays.copyOf(latchFields, 3));
                        session.release(false);
                        handled = true;
                    }
                }
                // The device and key are recorded only when this event started a press. This lets
                // the bypass and onInputDeviceRemoved match the press later.
                if (!wasDown && session.keyDown) {
                    this.lastDeviceId = deviceId;
                    this.lastKeycode = keycode;
                }
                return handled;
            }

        }
        return false;
    }

    /**
     * Returns whether a transmit is running after the call. A second call during an active
     * transmit is accepted without doing anything again.
     */
    public final boolean startTransmit(String via) {
        if (!this.running) {
            Pair2[] flowFields = new Pair2[3];
            flowFields[0] = new Pair2("result", "reject_service_stopped");
            flowFields[1] = new Pair2("mode", this.modeProvider.getNetworkMode());
            flowFields[2] = new Pair2("via", via);
            DiagReporter.reportEvent("bt_ptt_flow", flowFields);
            return false;
        }
        if (this.txActive) {
            return true;
        }
        if (this.listener != null) {
            return false;
        }
        TaggedHolder2 activeSession = this.activeSession;
        // With no foreground activity, the press goes through the background gate and its own
        // mode, timeout and release handling.
        if (activeSession == null) {
            TxBackgroundGate gate = this.backgroundTx;
            CompatWrapper gateModes = gate.modeProvider;
            Task gateClock = gate.clock;
            Runnable timeoutTask = gate.timeoutTask;
            MainHandler gateHandler = gate.handler;
            if (gate.releasePending) {
                // A new press during the release delay keeps the running background transmission.
                gate.releasePending = false;
                Runnable releaseTask = gate.releaseTask;
                Handler handler = gateHandler.handler;
                handler.removeCallbacks(releaseTask);
                // The timeout is re-posted with the time that is left, floored at 0. For example,
                // deadline 40000 at now 39990 gives 10 ms.
                long remaining = gate.deadline - ((Number) gateClock.call()).longValue();
                handler.postDelayed(timeoutTask, remaining >= 0L ? remaining : 0L);
            } else {
                long now = ((Number) gateClock.call()).longValue();
                RadioMode2 mode = gateModes.getNetworkMode();
                // A non-null status message for the current mode refuses the start. The refused
                // callback, if any, is posted to run on its handler at once.
                String refusal = gateModes.getStatusMessage(mode);
                if (refusal != null) {
                    Pair2[] rejectedFields = Arrays.copyOf(TxEventFields.build("rejected", via, mode, refusal, null, 16), 5);
                    DiagReporter.reportEvent("bt_ptt_background_tx", rejectedFields);
                    HapticFeedbackController refusedCallback = gate.refusedCallback;
                    if (refusedCallback != null) {
                        Runnable refusedTask = refusedCallback.timeoutRunnable;
                        refusedCallback.handlerHolder.handler.postDelayed(refusedTask, 0L);
                    }
                    return false;
                }
                // A start must come at least 50 ms after the last stop. For example, lastStopAt
                // 1000 and now 1020 post the start 30 ms later and set startPending; otherwise the
                // mode is applied at once.
                long startDelay = gate.lastStopAt + 50L - now;
                if (startDelay > 0L) {
                    gate.startPending = true;
                    Runnable startTask = gate.startTask;
                    gateHandler.handler.postDelayed(startTask, startDelay);
                } else {
                    gateModes.applyMode(mode);
                }
                gate.mode = mode;
                gate.via = via;
                gate.startedAt = now;
                // The deadline is set from the same timeout reference, and the timeout task is
                // re-armed from it.
                gate.deadline = ((Number) gate.timeoutMs.invoke()).longValue() + now;
                Handler handler = gateHandler.handler;
                handler.removeCallbacks(timeoutTask);
                long remaining = gate.deadline - ((Number) gateClock.call()).longValue();
                handler.postDelayed(timeoutTask, remaining < 0L ? 0L : remaining);
                Pair2[] keyedFields = Arrays.copyOf(TxEventFields.build("keyed", via, mode, null, null, 24), 5);
                DiagReporter.reportEvent("bt_ptt_background_tx", keyedFields);
                // A deferred start does not call notifyStarted here.
                if (!gate.startPending) {
                    gate.notifyStarted(mode);
                }
            }
            // stateFlow is told about background transmits only, and endTransmit reports their end
            // the same way.
            this.txActive = true;
            this.stateFlow.apply(Boolean.TRUE);
            return true;
        }
        else {

            // to_activity is logged only when foregroundCheck reports false.
            if (!(Boolean) this.foregroundCheck.call()) {
                Pair2[] activityFields = Arrays.copyOf(TxEventFields.build("to_activity", via, this.modeProvider.getNetworkMode(), null, null, 24), 5);
                DiagReporter.reportEvent("bt_ptt_background_tx", activityFields);
            }

            this.txActive = true;
            // The owning activity is kept so that endTransmit releases PTT on that same activity,
            // even if activeSession changes meanwhile.
            this.txSession = activeSession;
            this.txVia = via;
            PttArbiter pttBroadcaster = ((RadioActivity) activeSession.primary).hardwareKeyReceiver;
            if (pttBroadcaster != null) {
                pttBroadcaster.applyPtt(true, InputSource.BLUETOOTH);
            }
            return true;
        }
    }

    /**
     * The printing check runs only for a focused window. If reading the key map throws, the key is
     * treated as non-printing. Each event is passed on with via "focus" and source INPUT.
     */
    public final boolean onKeyEvent(KeyEvent event, boolean active) {
        boolean printing = false;
        if (active) {
            boolean printingKey;
            try {
                printingKey = event.isPrintingKey();
            } catch (RuntimeException err) {
                Object[] args = new Object[]{err.getClass().getSimpleName()};
                Logger.log('W', "UR-PTT", "Key map not read: %s", args);
                printingKey = false;
            }
            if (printingKey) {
                printing = true;
            }
        }

        return this.processKey(new KeyEventInfo(event.getAction(), event.getRepeatCount(), event.getKeyCode(), event.getDeviceId(), event.getSource(), event.getScanCode(), event.getFlags(), event.getDownTime(), event.getEventTime(), printing), "focus", MediaButtonSource.INPUT, active);
    }

    /**
     * Stored strings are parsed by the key. A missing or unparsable value falls back to the
     * entry's default; for example, a boolean entry stored as garbage yields its default.
     */
    public final Object readPreference(PrefOption key) {
        String stored = (String) this.prefs.apply(key.key);
        if (stored != null) {
            Object parsed = key.parse(stored);
            if (parsed != null) {
                return parsed;
            }
        }
        // Plain PrefOption keys (BooleanConverter) carry no default: null.
        return key instanceof AbstractTaggedEntry ? ((AbstractTaggedEntry) key).defaultValue : null;
    }

    /**
     * During an activity gap every call is reported. Otherwise only the first call since the flag
     * was set reports a placeholder event.
     */
    public final void logSppAction(String action) {
        if (this.inActivityGap) {
            Pair2[] gapFields = new Pair2[]{new Pair2("action", action)};
            DiagReporter.reportEvent("bt_ptt_spp_activity_gap_fire", gapFields);
            return;
        }

        if (!this.placeholderFired) {
            this.placeholderFired = true;
            Pair2[] placeholderFields = new Pair2[]{new Pair2("action", action)};
            DiagReporter.reportEvent("bt_ptt_spp_placeholder_fire", placeholderFields);
        }

    }



    /**
     * Builds a title, subtitle and detail line from a caller and shows them on the claimed media
     * session or on a fallback session. A caller with no name and no positive radio id shows
     * nothing.
     */
    public final void updateCallerDisplay(CallerInfo info) {
        KeyMediaHandler res = new KeyMediaHandler(this, (byte) 0);
        int count = info.talkgroupId;
        int unitNumber = info.radioId;
        // The callsign and the first name are joined with " · ", after null and blank names are
        // dropped.
        Iterable names = Bytes.listOfNotNull(new String[]{info.callsign, info.firstName});
        ArrayList presentNames = new ArrayList<>();
        for (Object name : names) {
            if (!TextUtils2.isBlank((String) name)) {
                presentNames.add(name);
            }
        }
        TaggedHolder2 mediaSession = null;
        SessionState meta;
        build: {
            String title;
            if (!presentNames.isEmpty()) {
                title = ListUtils.joinToString(presentNames, " \u00b7 ", null, null, 62);
            } else {
                // With no usable name, the title falls back to a formatted radio id. A radio id of
                // 0 or less skips the display entirely.
                if (unitNumber <= 0) {
                    meta = null;
                    break build;
                }
                title = (String) res.combine(Integer.valueOf(2131821187), new Integer[]{unitNumber});
            }
            String position = AppUtils.formatLocation(info.city, info.state, info.country, info.enrichedFromServer, info.locationSource.key);
            String distanceUnit = info.distanceUnit;
            Iterable parts = Bytes.listOfNotNull(new String[]{position, AppUtils.formatDistance(info.distanceValue, distanceUnit == null ? "" : distanceUnit, info.bearing)});
            ArrayList presentParts = new ArrayList<>();
            // Empty location and distance parts are dropped before they are joined, so no stray
            // separator shows.
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    presentParts.add(part);
                }
            }
            String subtitle = ListUtils.joinToString(presentParts, " \u00b7 ", null, null, 62);
            String countLabel = info.talkgroupName;
            // A blank talkgroup name counts as absent, which picks the string form that has the id
            // only.
            if (countLabel == null || TextUtils2.isBlank(countLabel)) {
                countLabel = null;
            }
            // A talkgroup id of 0 or less leaves the detail line empty.
            String detail = count > 0
                    ? countLabel != null ? (String) res.combine(Integer.valueOf(2131821573), new Object[]{Integer.valueOf(count), countLabel})
                    : (String) res.combine(Integer.valueOf(2131821572), new Integer[]{Integer.valueOf(count)}) : "";
            meta = new SessionState(title, subtitle, detail);
        }
        if (meta != null) {
            MediaSessionController session = this.getMediaSession();
            boolean showDisplay = (Boolean) this.readPreference(PrefKeys.CALLER_DISPLAY);
            TaggedHolder2 current = session.mediaSession;
            // The claimed PTT session is used first, then an existing fallback. A new fallback is
            // created only when the CALLER_DISPLAY preference is on.
            if (current == null && (current = session.fallbackSession) == null) {
                if (showDisplay) {
                    TaggedHolder2 holder = null;
                    try {
                        Object created = new TaggedHolder2(session.context);
                        holder = (TaggedHolder2) created;
                        ((MediaSession) holder.secondary)
                                .setPlaybackState(new PlaybackState.Builder().setActions(637L).setState(3, 0L, 0.0F)
                                .build());
                        holder.setActive2(true);
                        // The fallback is stored only after activation succeeds. On failure the
                        // half-made session is released and only a warning is logged.
                        session.fallbackSession = (TaggedHolder2) created;
                        mediaSession = (TaggedHolder2) created;
                    }
                    catch (RuntimeException err) {
                        if (holder != null) {
                            try {
                                ((MediaSession) holder.secondary).release();
                            } catch (RuntimeException releaseErr) {
                                // The unclaimed session is dropped either way.
                            }
                        }
                        String message = err.getMessage();
                        Logger.log('W', "UR-PTT", "Caller display session not started: %s",
                                new Object[]{message == null ? err.getClass().getSimpleName() : message});
                    }
                }
            } else {
                mediaSession = current;
            }
            if (mediaSession != null) {
                // The metadata is kept on the controller so that syncMediaSession can move it onto
                // a session claimed later. This happens only when a session was found or created
                // here.
                session.pendingRelease = meta;
                try {
                    mediaSession.setMetadata2(meta);
                }
                catch (RuntimeException err) {
                    String message = err.getMessage();
                    Logger.log('W', "UR-PTT", "Caller metadata not shown: %s",
                            new Object[]{message == null ? err.getClass().getSimpleName() : message});
                }
            }
        }
    }

    /**
     * Does nothing unless running. The serial link and the headset receiver are set up in that
     * order, each under its own monitor.
     */
    public final void start() {
        if (this.running) {
            ((SppPttConnection) this.sppLazy.getValue()).setOverrideName((String) this.readPreference(PrefKeys.SPP_DEVICE));
            SppPttConnection spp = (SppPttConnection) this.sppLazy.getValue();
            PttController listener = this.deviceListener;
            // The locks are taken in the order connection first, then its tracker lock. Code
            // elsewhere that nests them differently could deadlock against this.
            synchronized (spp) {
                synchronized (spp.stateTracker.lock) {
                    // A listener change ends the old listener's hold, under the hold lock, before
                    // the swap.
                    if (spp.session != listener) {
                        spp.stateTracker.release("listener_swap");
                    }

                    spp.session = listener;
                }

                if (spp.running) {
                    // On later calls the reader's backoff wait is ended so it tries again at once.
                    spp.wakeUp();
                } else if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(spp.context, "android.permission.BLUETOOTH_CONNECT") == 0) {
                    spp.running = true;

                    try {
                        // A failed receiver registration is logged, and reported when the app
                        // instance exists. Startup continues with the next step.
                        ContextCompat.registerReceiver(spp.context, spp.receiverPrimary, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), 4);
                    } catch (Exception err) {
                        String message = err.getMessage();
                        String detail = message == null ? err.getClass().getSimpleName() : message;
                        RadioApp reporterApp = RadioApp.instance;
                        if (reporterApp == null) {
                            Logger.log('E', "UR-PTT", "bt_ptt_spp_receiver_register_failed");
                        } else {
                            Logger.log('E', "UR-PTT", "bt_ptt_spp_receiver_register_failed");
                            ErrorReporter.report(reporterApp, "UR-PTT", "bt_ptt_spp_receiver_register_failed", detail, false, null, 32);
                        }
                    }

                    try {
                        Context context = spp.context;
                        BluetoothStateReceiver aclReceiver = spp.receiverSecondary;
                        IntentFilter filter = new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED");
                        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                        ContextCompat.registerReceiver(context, aclReceiver, filter, 2);
                    } catch (Exception err) {
                        String message = err.getMessage();
                        String detail = message == null ? err.getClass().getSimpleName() : message;
                        RadioApp reporterApp = RadioApp.instance;
                        if (reporterApp == null) {
                            Logger.log('E', "UR-PTT", "bt_ptt_spp_acl_register_failed");
                        } else {
                            Logger.log('E', "UR-PTT", "bt_ptt_spp_acl_register_failed");
                            ErrorReporter.report(reporterApp, "UR-PTT", "bt_ptt_spp_acl_register_failed", detail, false, null, 32);
                        }
                    }

                    // Connection state is reset before the reader starts. The retry delay goes
                    // back to 2000 ms, the device history and pending address are cleared, and the
                    // link is marked not connected and not waiting.
                    spp.retryDelayMs = 2000L;
                    spp.deviceHistory.reset();
                    spp.pendingAddress = null;
                    spp.connectedName = null;
                    spp.waiting = false;
                    // The generation is bumped and handed to the new reader, so each reader
                    // carries the generation it was started for.
                    spp.generation++;
                    int generation = spp.generation;
                    Thread reader = new Thread(new ReaderRetryTask(spp, generation, (byte) 0), "bt-ptt-spp-reader");
                    // As a daemon, the reader thread does not keep the process alive.
                    reader.setDaemon(true);
                    reader.start();
                    spp.worker = reader;
                } else {
                    RadioApp reporterApp = RadioApp.instance;
                    if (reporterApp == null) {
                        Logger.log('E', "UR-PTT", "bt_ptt_spp_permission_rejected");
                    } else {
                        Logger.log('E', "UR-PTT", "bt_ptt_spp_permission_rejected");
                        ErrorReporter.report(reporterApp, "UR-PTT", "bt_ptt_spp_permission_rejected", "BLUETOOTH_CONNECT not granted", false,
                                null, 32);
                    }
                }
            }

            HeadsetPttTracker hfp = (HeadsetPttTracker) this.hfpLazy.getValue();
            PttController hfpListener = this.deviceListener;
            synchronized (hfp) {
                // The callback is updated on every call, even when the receiver is already
                // registered.
                hfp.callback = hfpListener;
                if (!hfp.receiverRegistered) {
                    if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(hfp.context, "android.permission.BLUETOOTH_CONNECT") == 0) {
                        IntentFilter filter = new IntentFilter("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT");
                        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                        int[] companyIds = HeadsetPttTracker.keyCodes;
                        // Exactly three company-id categories are added from
                        // HeadsetPttTracker.keyCodes.
                        for (int i = 0; i < 3; i++) {
                            filter.addCategory("android.bluetooth.headset.intent.category.companyid." + companyIds[i]);
                        }

                        try {
                            ContextCompat.registerReceiver(hfp.context, hfp.receiver, filter, 2);
                            // The flag is set only on success, so a failed registration is tried
                            // again on the next start.
                            hfp.receiverRegistered = true;
                        } catch (Exception err) {
                            String message = err.getMessage();
                            String detail = message == null ? err.getClass().getSimpleName() : message;
                            RadioApp reporterApp = RadioApp.instance;
                            if (reporterApp == null) {
                                Logger.log('E', "UR-PTT", "bt_ptt_hfp_register_failed");
                            } else {
                                Logger.log('E', "UR-PTT", "bt_ptt_hfp_register_failed");
                                ErrorReporter.report(reporterApp, "UR-PTT", "bt_ptt_hfp_register_failed", detail, false, null, 32);
                            }
                        }
                    } else if (!hfp.permissionLogged) {
                        hfp.permissionLogged = true;
                        Pair2[] permissionFields = new Pair2[]{new Pair2("result", "permission_missing")};
                        DiagReporter.reportEvent("bt_ptt_hfp_vendor", permissionFields);
                    }
                }
            }
        }
    }

    /**
     * Tears down in a fixed order: the transmit, any pending background release, the running flag,
     * the input watcher, the media session, the serial link, and finally the headset hold.
     */
    public final void release() {
        stopTransmit("service_stopped");
        TxBackgroundGate gate = this.backgroundTx;
        // A release that is already pending is not touched by endTransmit, because txActive is
        // false by then, so it is ended here.
        if (gate.releasePending) {
            gate.stop("released");
        }

        this.running = false;
        TaggedHolder2 monitor = this.inputMonitor;
        InputDeviceWatcher watcher = (InputDeviceWatcher) monitor.secondary;
        if (watcher != null) {
            // The watcher field is cleared before unregistering, so a second release finds nothing
            // to unregister.
            monitor.secondary = null;
            InputManager inputManager = ((RadioApp) monitor.primary).getSystemService(InputManager.class);
            if (inputManager != null) {
                inputManager.unregisterInputDeviceListener(watcher);
            }
        }
        this.getMediaSession().release();
        ((SppPttConnection) sppLazy.getValue()).stop();
        ((HeadsetPttTracker) hfpLazy.getValue()).releaseHeld();
    }

    /**
     * Ends transmit and any pending release the same way as release. It leaves the running flag
     * and the links alone.
     */
    public final void stopAll() {
        this.stopTransmit("stop_all");
        TxBackgroundGate gate = this.backgroundTx;
        if (gate.releasePending) {
            gate.stop("released");
        }
    }

    /**
     * Does nothing unless a transmit is active. The foreground path drops PTT on the owning
     * activity; the background path goes through the gate.
     */
    public final void endTransmit(String via) {
        if (this.txActive) {
            this.txActive = false;
            TaggedHolder2 owningSession = this.txSession;
            this.txSession = null;
            this.txVia = null;
            if (owningSession != null) {
                PttArbiter broadcaster = ((RadioActivity) owningSession.primary).hardwareKeyReceiver;
                if (broadcaster != null) {
                    broadcaster.applyPtt(false, InputSource.BLUETOOTH);
                }
            } else {
                TxBackgroundGate gate = this.backgroundTx;
                // Only the reason "released" goes through the delay. Any other reason stops the
                // gate at once with that reason.
                if (via.equals("released")) {
                    MainHandler gateHandler = gate.handler;
                    // Skipped when no background mode was started or a release is already pending.
                    if (gate.mode != null && !gate.releasePending) {
                        // A start still waiting on its 50 ms delay is stopped outright rather than
                        // delayed.
                        if (gate.startPending) {
                            gate.stop("released");
                        } else {
                            // Ending is delayed briefly so a quick re-press keeps the transmission.
                            gate.releasePending = true;
                            Runnable timeoutTask = gate.timeoutTask;
                            Handler handler = gateHandler.handler;
                            handler.removeCallbacks(timeoutTask);
                            // The timeout is dropped, and the release runs 50 ms later unless
                            // startTransmit cancels it first.
                            handler.postDelayed(gate.releaseTask, 50L);
                        }
                    }
                } else {
                    gate.stop(via);
                }
            }

            if (owningSession == null) {
                this.stateFlow.apply(Boolean.FALSE);
            }

        }
    }

    /**
     * Claims the media-button session while running and BT PTT is enabled, as long as media-key
     * PTT is on or an external key device is present. In every other running case it releases any
     * claimed session.
     */
    public final void syncMediaSession() {
        if (this.running) {
            claim:
            {
                if ((Boolean) this.readPreference(PrefKeys.BT_PTT_ENABLED)) {
                    if (!(Boolean) this.readPreference(PrefKeys.MEDIA_KEY_PTT)) {
                        // Without media key PTT the session is only claimed while an external key device is present.
                        TaggedHolder2 monitor = this.inputMonitor;
                        int[] deviceIds = InputDevice.getDeviceIds();
                        boolean hasKeyDevice = false;

                        for (int index = 0; index < deviceIds.length; ++index) {
                            int id = deviceIds[index];
                            KeyDevice desc = InputDeviceUtils.getKeyDevice(id, (RadioApp) monitor.primary);
                            // A device counts only with a positive id, as external, with a source
                            // bit in the fixed mask, and when it is not on the ignored list.
                            if (desc != null && id > 0 && desc.isExternal && (desc.sources & 1793) != 0 && !InputDeviceUtils.isIgnoredDevice(id, desc)) {
                                hasKeyDevice = true;
                                break;
                            }
                        }
                        if (!hasKeyDevice) {
                            break claim;
                        }
                    }

                    MediaSessionController controller = this.getMediaSession();
                    controller.activeHandler = this.mediaKeyHandler;
                    TaggedHolder2 current = controller.mediaSession;
                    // An already claimed session is only re-activated and kept.
                    if (current != null) {
                        current.setActive2(true);
                    }

                    if (controller.mediaSession != null) {
                        return;
                    }

                    TaggedHolder2 createdSession = null;
                    try {
                        Object created = new TaggedHolder2(controller.context);
                        TaggedHolder2 holder = (TaggedHolder2) created;
                        createdSession = holder;
                        DispatchFunction4 command = new DispatchFunction4(controller, (byte) 1);
                        ((MediaSession) holder.secondary).setCallback(new MediaButtonCallback(command, holder));
                        ((MediaSession) holder.secondary)
                                .setPlaybackState(new PlaybackState.Builder().setActions(637L).setState(3, 0L, 0.0F)
                                .build());
                        holder.registerMediaButtonReceiver();
                        holder.setActive2(true);
                        // The session is stored only after its callback, state and receiver are
                        // set up. The catch releases a created session only while it is not
                        // stored.
                        controller.mediaSession = (TaggedHolder2) created;
                        controller.executor = ExecutorFactory.newScheduledExecutor("bt-ptt-claim");
                        // Pending caller metadata moves off the fallback session onto the newly
                        // claimed one.
                        SessionState meta = controller.pendingRelease;
                        if (meta != null) {
                            controller.releaseFallbackSession();
                            TaggedHolder2 claimed = controller.mediaSession;
                            if (claimed != null) {
                                claimed.setMetadata2(meta);
                                return;
                            }
                        }

                        return;
                    } catch (Exception err) {
                        if (createdSession != null && controller.mediaSession != createdSession) {
                            try {
                                ((MediaSession) createdSession.secondary).release();
                            } catch (RuntimeException releaseErr) {
                                // The unclaimed session is dropped either way.
                            }
                        }
                        String message = err.getMessage();
                        String detail = message == null ? err.getClass().getSimpleName() : message;
                        RadioApp reporterApp = RadioApp.instance;
                        if (reporterApp == null) {
                            Logger.log('E', "UR-PTT", "bt_ptt_media_session_activate_failed");
                            return;
                        }
                        Logger.log('E', "UR-PTT", "bt_ptt_media_session_activate_failed");
                        ErrorReporter.report(reporterApp, "UR-PTT", "bt_ptt_media_session_activate_failed", detail, false, null, 32);
                        return;
                    }
                }
            }

            MediaSessionController controller = this.getMediaSession();
            TaggedHolder2 claimed = controller.mediaSession;
            if (claimed != null) {
                // The handler, executor and session fields are cleared before the platform session
                // is released, so a failure there still leaves the controller empty.
                controller.activeHandler = null;
                ExecutorService executor = controller.executor;
                if (executor != null) {
                    executor.shutdown();
                }

                controller.executor = null;
                controller.mediaSession = null;

                try {
                    claimed.setActive2(false);
                    ((MediaSession) claimed.secondary).release();
                } catch (RuntimeException err) {
                    String message = err.getMessage();
                    Logger.log('W', "UR-PTT", "BT PTT media session not released: %s",
                            new Object[]{message == null ? err.getClass().getSimpleName() : message});
                }

            }
        }
    }

    /**
     * Starts the radio foreground service so a press can transmit in the background; it is
     * ready at once when the service already runs.
     */
    public final void requestForeground() {
        // Set to true only when the service is already running. Starting the service here does not
        // set it.
        this.foregroundReady = RadioForegroundService.instance != null;
        if (!this.foregroundReady) {
            ContextCompat.startForegroundService(this.app, new Intent(this.app, RadioForegroundService.class));
        }
    }
}
