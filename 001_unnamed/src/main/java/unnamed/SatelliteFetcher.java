/*
 * Runs one of many bodies chosen by the kind byte against the receiver that was bound at
 * construction, so that a single function-reference class can stand in for many bound method
 * references. Construction stores the reference data in FunctionReferenceImpl and keeps kind.
 * call() switches on kind, and each branch works on its receiver's own fields and methods. Those
 * bodies cover push-to-talk timeouts, releasing a tone session, checking an entry form, DTMF key
 * press and release, reconnecting and restoring talkgroups, satellite auto-tune, and a satellites
 * request. Bodies that only have side effects return Result.UNIT, while the others return a
 * Boolean, a Long, an object or null.
 */
package unnamed;

import androidx.core.math.MathUtils;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.FunctionReferenceImpl;
import android.content.Context;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/** Bound method reference whose body is selected by {@link #kind}. */
public final class SatelliteFetcher extends FunctionReferenceImpl implements Task {
    /**
     * Chooses the body that call() runs and never changes after construction. Kinds 0 to 28 have
     * their own bodies; any other value falls to the default branch, which treats the receiver as
     * an AtomicBoolean.
     */
    public final byte kind;

    /**
     * The first six arguments go to FunctionReferenceImpl unchanged, and receiver is the object
     * that each body later casts.
     */
    public SatelliteFetcher(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object call() {
        // Each kind casts receiver to its own type, so kind and receiver must match; a mismatched
        // pair fails with ClassCastException. Bodies with no result return Result.UNIT.
        switch (this.kind) {
            case 0:
                SessionGuard sessionGuard = (SessionGuard) this.receiver;
                // The three flags are read together under sessionGuard.lock so that they form one
                // consistent snapshot. closed is checked after the lock is released, and a
                // dispatch happens only when the session is started and enabled, nothing is
                // pending, and it is not closed.
                boolean ready = false;
                synchronized (sessionGuard.lock) {
                    if (sessionGuard.started && sessionGuard.enabled && sessionGuard.pending == null) {
                        ready = true;
                    }
                }
                if (ready && !sessionGuard.closed) {
                    SessionGuard.dispatch(sessionGuard, new KindTask((byte) 1));
                }
                return Result.UNIT;
            case 1:
                BluetoothPttController bluetoothPttController = (BluetoothPttController) this.receiver;
                // The stored preference is cast to Number and clamped to 0..3, and the result is
                // (n + 1) * 30000. For example, 0 gives 30000, 2 gives 90000, and a stored 9
                // clamps to 3 and gives 120000. The product is computed as a long and returned as
                // a Long.
                int coerceInInt = MathUtils.clamp(((Number) bluetoothPttController.readPreference(PrefKeys.TX_TIMEOUT)).intValue(), 0, 3);
                return Long.valueOf((coerceInInt + 1) * 30000L);
            case 2:
                BluetoothPttController bluetoothPttController2 = (BluetoothPttController) this.receiver;
                // Stops only while transmitting without a txSession, and passes "tx_timeout" to
                // stopTransmit as the reason.
                if (bluetoothPttController2.txActive && bluetoothPttController2.txSession == null) {
                    bluetoothPttController2.stopTransmit("tx_timeout");
                }
                return Result.UNIT;
            case 3:
                BluetoothPttController bluetoothPttController3 = (BluetoothPttController) this.receiver;
                // Uses the same guard as kind 2, but ends the transmit directly: it clears
                // txActive, cancels the session callback and pushes FALSE to stateFlow, without
                // calling stopTransmit.
                if (bluetoothPttController3.txActive && bluetoothPttController3.txSession == null) {
                    bluetoothPttController3.txActive = false;
                    bluetoothPttController3.sessionCallback.cancel();
                    bluetoothPttController3.stateFlow.apply(Boolean.FALSE);
                }
                return Result.UNIT;
            case 4:
                BluetoothPttController bluetoothPttController4 = (BluetoothPttController) this.receiver;
                // Computes the same clamped value as kind 1, so a preference of 1 yields 60000.
                int coerceInInt2 = MathUtils.clamp(((Number) bluetoothPttController4.readPreference(PrefKeys.TX_TIMEOUT)).intValue(), 0, 3);
                return Long.valueOf((coerceInInt2 + 1) * 30000L);
            case 5:
                ((BluetoothPttController) this.receiver).release();
                return Result.UNIT;
            case 6:
                ((KeypadController) this.receiver).refreshButtons();
                return Result.UNIT;
            case 7:
                ((DtmfPlayer) this.receiver).generation.incrementAndGet();
                return Result.UNIT;
            case 8:
                ToneSession toneSession = (ToneSession) this.receiver;
                // closed is set before the encoder and decoder are released. Focus is released
                // only while focusHeld is set, and the flag is then cleared, so a repeated call
                // skips the focus release.
                toneSession.closed = true;
                toneSession.encoder.release();
                toneSession.decoder.release();
                if (toneSession.focusHeld) {
                    toneSession.focus.release();
                    toneSession.focusHeld = false;
                }
                return Result.UNIT;
            case 9:
                DialogEntryRecord dialogEntryRecord = (DialogEntryRecord) this.receiver;
                EntryFormState formState = dialogEntryRecord.formState;
                Context context = dialogEntryRecord.context;
                String name = formState.name;
                String value = formState.value;
                ValidationResult validationResult;
                // Checks run in a fixed order and the first failure wins: empty name, name over 16
                // characters, empty value, value over 50 characters, duplicate, and then
                // EntryValidator.validate. A 17-character name reports with the argument 16 before
                // the value is looked at. A valid name with a 51-character value reports with the
                // argument 50.
                if (name.length() == 0) {
                    validationResult = new ValidationResult(2131821697);
                } else if (name.length() > 16) {
                    validationResult = new ValidationResult(2131821704, StringUtils2.singletonList(Integer.valueOf(16)));
                } else if (value.length() == 0) {
                    validationResult = new ValidationResult(2131821698);
                } else if (value.length() > 50) {
                    validationResult = new ValidationResult(2131821710, StringUtils2.singletonList(Integer.valueOf(50)));
                } else if (EntryValidator.isDuplicate(formState.id, value, name)) {
                    validationResult = new ValidationResult(2131821703, Bytes.toList(new String[]{name, value}));
                } else {
                    // Only this last check can produce null, which means no error and leads to the
                    // save path.
                    validationResult = EntryValidator.validate(formState);
                }
                String formatResource;
                if (validationResult != null) {
                    // The argument list is turned into an array and passed with its length, the
                    // context and the message resource to build the text.
                    Object[] formatArgs = validationResult.formatArgs.toArray(new Object[0]);
                    formatResource = MixUtils.formatResource(formatArgs, formatArgs.length, context, validationResult.messageRes);
                } else {
                    formatResource = null;
                }
                // An error message is shown as a long toast, and null is returned in place of an
                // entry.
                if (formatResource != null) {
                    Toast.makeText(context, formatResource, 1).show();
                    return null;
                }
                // Reached only when every check passed and validate returned null.
                return dialogEntryRecord.buildEntryForSave();
            case 10:
                ((BackPressDispatcher) this.receiver).updateEnabledCallbacks();
                return Result.UNIT;
            case 11:
                ((BackPressDispatcher) this.receiver).updateEnabledCallbacks();
                return Result.UNIT;
            case 12:
                UiDispatcher uiDispatcher = (UiDispatcher) this.receiver;
                // The work is posted through the dispatcher as a kind-7 DispatcherTask rather than
                // run here.
                uiDispatcher.post(new DispatcherTask(uiDispatcher, (byte) 7));
                return Result.UNIT;
            case 13:
                RadioServices appServiceFactory = (RadioServices) this.receiver;
                // Nothing happens while the app is shutting down. Otherwise a wake is queued only
                // when the auth store exists and has a token, and then either the connection state
                // is not DISCONNECTED or the register task returned true. Both the login and
                // register tasks are called before the test.
                if (!appServiceFactory.app.shuttingDown) {
                    AuthStore authStore = (AuthStore) appServiceFactory.reconnectTask.call();
                    if (authStore != null && authStore.hasToken()) {
                        ConnectionState3 connectionState = (ConnectionState3) appServiceFactory.loginTask.call();
                        boolean booleanValue = ((Boolean) appServiceFactory.registerTask.call()).booleanValue();
                        if (connectionState != ConnectionState3.DISCONNECTED || booleanValue) {
                            try {
                                appServiceFactory.executor.execute(new TaggedRunnable(appServiceFactory, (byte) 29));
                            } catch (RejectedExecutionException e) {
                                String message = e.getMessage();
                                if (message == null) {
                                    message = e.getClass().getSimpleName();
                                }
                                Logger.log('W', "UR-PTT", "PTT wake dropped: %s", new Object[]{message});
                            }
                        }
                    }
                }
                return Result.UNIT;
            case 14:
                RadioSession radioSession = (RadioSession) this.receiver;
                RadioScreen radioScreen = radioSession.session;
                // z is true while the link stage is not IDLE. z2 is true while the keypad is
                // locked or an overlay is shown.
                boolean z = radioSession.getRadioState().stage != LinkMode.IDLE;
                boolean z2 = radioSession.getRadioState().keypadLocked || ThemeResolver.isOverlayShown();
                // Bound to the session's refuse method, and invoked only when a refusal reason is
                // found below.
                RejectionDispatcher rejectionDispatcher = new RejectionDispatcher(1, radioSession, RadioSession.class, "refuse", "refuse(Lcom/tordavio/radio/ui/DtmfKeyRefusal;)V", 0, (byte) 12);
                RefusalReason refusalReason = null;
                // An unsupported queue always refuses with NOT_AVAILABLE, and a busy or locked
                // session refuses with NOT_READY. When the session is idle, the screen decides. If
                // it is seeking with no data and audio playing, the result is RECEIVE_ONLY. If it
                // is seeking with no data and no audio, there is no refusal. If it is not seeking,
                // or already has data, the result is NOT_READY.
                if (radioScreen.getQueue() == InjectionMode.UNSUPPORTED) {
                    refusalReason = RefusalReason.NOT_AVAILABLE;
                } else if (!z && !z2) {
                    // Radio state may still block the key even when the session is idle.
                    RejectReason rejectReason;
                    if (radioScreen.isSeeking() && !radioScreen.hasData()) {
                        rejectReason = radioScreen.isAudioPlaying() ? RejectReason.RX_ONLY : null;
                    } else {
                        rejectReason = RejectReason.RF_NOT_READY;
                    }
                    if (rejectReason != null) {
                        refusalReason = rejectReason == RejectReason.RX_ONLY ? RefusalReason.RECEIVE_ONLY : RefusalReason.NOT_READY;
                    }
                } else {
                    refusalReason = RefusalReason.NOT_READY;
                }
                if (refusalReason != null) {
                    // The refusal's dtmfCode is counted once before the refusal is dispatched, and
                    // FALSE tells the caller the press was not taken.
                    Metrics.increment(refusalReason.dtmfCode, 1);
                    rejectionDispatcher.invoke(refusalReason);
                    return Boolean.FALSE;
                }
                // A long press stops the screen, and a short press sends a DTMF burst.
                if (radioSession.longPress) {
                    radioScreen.stop();
                } else {
                    radioScreen.sendDtmfBurst();
                }
                // started pairs with kind 15's getAndSet(false), so each accepted press is undone
                // by at most one release.
                radioSession.started.set(true);
                radioSession.getRadioState().dtmfKeyDown = true;
                RadioController radioController = radioSession.getRadioState();
                // The transmit state is set to TX before scheduleUpdate, so the update sees it.
                radioController.setTransmitState(AudioPath2.TX);
                radioController.scheduleUpdate();
                return Boolean.TRUE;
            case 15:
                RadioSession radioSession2 = (RadioSession) this.receiver;
                // Only the first release after a press sees true, and later releases do nothing.
                if (radioSession2.started.getAndSet(false)) {
                    radioSession2.session.onResume();
                    radioSession2.getRadioState().dtmfKeyDown = false;
                    RadioController radioController2 = radioSession2.getRadioState();
                    radioController2.setTransmitState(AudioPath2.IDLE);
                    radioController2.scheduleUpdate();
                    // After the radio state returns to IDLE, the activity's rx counter is asked to
                    // refresh as well.
                    radioSession2.owner.activity.rxCounter.requestUpdate();
                }
                return Result.UNIT;
            case 16:
                HeadsetPttLink headsetPttLink = (HeadsetPttLink) this.receiver;
                // The wait flag is cleared, and any pending task is cancelled and dropped before
                // the route change is applied and the source is reset.
                headsetPttLink.awaitingConnection = false;
                PendingTask pendingTask = headsetPttLink.pendingTask;
                if (pendingTask != null) {
                    pendingTask.cancel();
                }
                headsetPttLink.pendingTask = null;
                headsetPttLink.applyRouteChange(true);
                headsetPttLink.resetSource();
                return Result.UNIT;
            case 17:
                return ((RadioApp) this.receiver).getVoipController();
            case 18:
                ((RadioFaceFragment) this.receiver).refreshPttBar();
                return Result.UNIT;
            case 19:
                ((BluetoothPttController) this.receiver).start();
                return Result.UNIT;
            case 20:
                ((TxIndicator) this.receiver).update();
                return Result.UNIT;
            case 21:
                PttController3 pttController = (PttController3) this.receiver;
                RadioController radioController3 = pttController.host.getNavigator();
                RadioMode2 radioMode = radioController3.mode;
                TransmitSource transmitSource = radioController3.transmitSource;
                // Acts only in IP mode with a transmit source set. The arbiter may be null, and in
                // that case the owner release is skipped. The transmitter is then set to
                // TX_TIMED_OUT and the matching Refusal is shown.
                if (radioMode == RadioMode2.IP && transmitSource != null) {
                    TransmitSource transmitSource2 = radioController3.transmitSource;
                    if (transmitSource2 != null) {
                        transmitSource2.name();
                    }
                    PttArbiter pttArbiter = pttController.host.getPreferenceStore();
                    if (pttArbiter != null) {
                        pttArbiter.releaseOwner("released_timeout");
                    }
                    RejectReason rejectReason2 = RejectReason.TX_TIMED_OUT;
                    radioController3.setCurrentTransmitter(rejectReason2, 0);
                    pttController.showMessage(new Refusal(rejectReason2, 0L, 0));
                }
                return Result.UNIT;
            case 22:
                Controller controller = (Controller) this.receiver;
                ServerInfo serverInfo = controller.serverInfo;
                // Returns FALSE unless server info and credentials exist, the account is paired,
                // and the state is DISCONNECTED or IDLE. Once these pass, the result is TRUE even
                // if connectInternal fails or there is no session.
                if (serverInfo != null) {
                    Credentials credentials = controller.credentials;
                    if (credentials != null && controller.checkAccountPaired(credentials)) {
                        ConnectionState3 connectionState2 = controller.machine.state;
                        if (connectionState2 == ConnectionState3.DISCONNECTED || connectionState2 == ConnectionState3.IDLE) {
                            // The primary talkgroup, the private flag and the talkgroup list are
                            // read before connectInternal and are used afterwards to restore the
                            // subscription.
                            Integer num2 = controller.primaryTalkgroup;
                            boolean z3 = controller.privateSession;
                            List<Integer> list = controller.talkgroups;
                            if (controller.connectInternal(serverInfo, credentials, ConnectionAction.RESTORE, false) && controller.session != null) {
                                SessionSource sessionSource = SessionSource.RECONNECT;
                                // A list with more than one entry is restored as a group.
                                // Otherwise a lone primary talkgroup is joined through
                                // connectTalkgroup when the session was private, or is subscribed
                                // inline when it was not. RECONNECT is stored in the thread-local
                                // first, so only code on this thread sees it.
                                if (num2 != null || (list != null && list.size() > 1)) {
                                    controller.sourceOverride.set(sessionSource);
                                    if (list != null && list.size() > 1) {
                                        controller.connectTalkgroups(list);
                                    } else if (num2 != null) {
                                        if (z3) {
                                            controller.connectTalkgroup(num2);
                                        } else {
                                            // The inline path reads and removes the thread-local
                                            // source and falls back to USER when it is unset.
                                            int intValue = num2.intValue();
                                            ThreadLocal<SessionSource> threadLocal = controller.sourceOverride;
                                            SessionSource sessionSource2 = threadLocal.get();
                                            threadLocal.remove();
                                            if (sessionSource2 == null) {
                                                sessionSource2 = SessionSource.USER;
                                            }
                                            // primaryTalkgroup is written under lock, the
                                            // talkgroup list is cleared, the subscription source
                                            // is reported, and a kind-1 action carrying the
                                            // talkgroup id is submitted to the updater.
                                            synchronized (controller.lock) {
                                                controller.primaryTalkgroup = num2;
                                            }
                                            controller.talkgroups = null;
                                            controller.reportSubscribe(sessionSource2);
                                            controller.updater.submit(new DelegatingAction(controller, intValue, (byte) 1), true);
                                        }
                                    }
                                }
                            }
                            return Boolean.TRUE;
                        }
                    }
                }
                return Boolean.FALSE;
            case 23:
                // Kind 24 returns the same moduleKeyed() result.
                return Boolean.valueOf(((SatelliteAutoTune) this.receiver).moduleKeyed());
            case 24:
                return Boolean.valueOf(((SatelliteAutoTune) this.receiver).moduleKeyed());
            case 25:
                SatelliteAutoTune satelliteTransmitCoordinator = (SatelliteAutoTune) this.receiver;
                RadioActivity radioActivity = satelliteTransmitCoordinator.activity;
                // A retune happens only when the app has a radio screen that is seeking, or that
                // has data and is paused. Every other case falls through to the message below.
                RadioScreen radioScreen2 = AppLocator.getApp(radioActivity).radioScreen;
                if (radioScreen2 != null) {
                    boolean isSeeking = radioScreen2.isSeeking();
                    boolean hasData = radioScreen2.hasData();
                    boolean isPaused = radioScreen2.isPaused();
                    if (isSeeking || (hasData && isPaused)) {
                        // Ordinal 0 takes the analog path, 1 the digital path, and 2 does nothing.
                        // Any other ordinal reaches noWhenBranchMatched.
                        int ordinal = radioActivity.getViewModel().mode.ordinal();
                        if (ordinal == 0) {
                            AnalogChannelInfo resolveTarget = satelliteTransmitCoordinator.resolveTarget();
                            if (resolveTarget != null) {
                                // The TX tone is applied first, and the RX tone is applied only if
                                // that succeeds, because of the short-circuit. A failure of either
                                // shows a toast, but the channel is still set and committed.
                                if (!radioScreen2.applyState(false, new Decoded(resolveTarget.txToneType, resolveTarget.txToneCode)) || !radioScreen2.applyState(true, new Decoded(resolveTarget.rxToneType, resolveTarget.rxToneCode))) {
                                    Toast.makeText(radioActivity, R.string.satellite_auto_tune_settings_failed, 1).show();
                                }
                                radioScreen2.setAnalogChannel(resolveTarget);
                                radioActivity.getViewModel().commitAnalog();
                            }
                            return Result.UNIT;
                        }
                        if (ordinal == 1) {
                            DigitalChannelInfo createDmrChannel = satelliteTransmitCoordinator.createDmrChannel();
                            if (createDmrChannel != null) {
                                // The screen is looked up again and may be null here.
                                // commitDigital runs either way.
                                RadioScreen radioScreen3 = AppLocator.getApp(radioActivity).radioScreen;
                                if (radioScreen3 != null) {
                                    radioScreen3.loadItems(createDmrChannel, EmptyList.INSTANCE);
                                }
                                radioActivity.getViewModel().commitDigital();
                            }
                            return Result.UNIT;
                        }
                        if (ordinal == 2) {
                            return Result.UNIT;
                        }
                        Errors.noWhenBranchMatched();
                        return null;
                    }
                }
                // Reached when there is no screen or it is not in a state that can be retuned. A
                // short toast is shown unless the mode is IP.
                if (radioActivity.getViewModel().mode != RadioMode2.IP) {
                    Toast.makeText(radioActivity, R.string.satellite_auto_tune_requires_link, 0).show();
                }
                return Result.UNIT;
            case 26:
                ((PassPrefs) this.receiver).updateRemapAxes();
                return Result.UNIT;
            case 27:
                RadioApiClient radioApiClient = (RadioApiClient) this.receiver;
                // Issues a GET on the "/satellites" path built with no extra query, and returns
                // the client's result directly.
                return radioApiClient.executeRequest(radioApiClient.buildUrl("/satellites", null), "GET", null);
            case 28:
                ((Poller) this.receiver).update();
                return Result.UNIT;
            default:
                // Every kind outside 0 to 28 returns the current value of the bound AtomicBoolean.
                return Boolean.valueOf(((AtomicBoolean) this.receiver).get());
        }
    }
}
