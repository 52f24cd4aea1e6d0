/*
 * Dispatches one of many activity actions selected by a byte code fixed at construction, together
 * with the RadioActivity it acts on. Several branches hand work on rather than doing it directly:
 * RadioActionHandler variants go through StringUtils2.runGated, and RadioActivityTask variants go
 * through runOnUiThread. Branches 9, 8 and 6 create new RadioAction2 instances with ids 14, 15 and
 * 16, so the class also feeds itself. cancel clears the app's pending-action slot only while that
 * slot still refers to this exact instance.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.Set;

/**
 * Runs one activity action chosen by actionId. Side-effect actions return Result.UNIT; ids 0,
 * 1, 4, 6 and 12 return a value instead. Any id not listed, including negative ones, falls to the
 * default branch.
 */
public final class RadioAction2 implements Task {
    public final byte actionId;
    public final RadioActivity activity;

    public RadioAction2(final RadioActivity activity, final byte actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /** Drops this action while the app still holds it as the pending one, so it never runs. */
    public final void cancel() {
        // The comparison is by reference, so a different RadioAction2 with the same id and
        // activity is left in the slot. Only the slot is cleared; work this action has already
        // done is not undone.
        final RadioApp app = AppLocator.getApp(this.activity);
        if (app.pendingRadioAction == this) {
            app.pendingRadioAction = null;
        }
    }

    @Override
    public final Object call() {
        // The fields are copied to locals once. b starts true and is set false only in branch 12,
        // and o stays null unless branch 4 stores the AudioManager.
        final byte actionId = this.actionId;
        Object o = null;
        boolean b = true;
        final RadioActivity activity = this.activity;
        switch (actionId) {
            default: {
                // Starts the DTMF state at most once. The branch is skipped if the state is
                // already started or stopped, and it acts only when the navigator currently has a
                // mode.
                final PttController3 b2 = activity.permissionHelper.dtmfState;
                if (!b2.stopped && !b2.started) {
                    if (b2.host.getNavigator().mode != null) {
                        final RadioMode2 dn = b2.host.getNavigator().mode;
                        if (dn != null) {
                            dn.name();
                        }
                        // started is set before the button refresh and the haptic post, so any
                        // later call of this branch skips, even if that follow-up work throws.
                        b2.started = true;
                        final ButtonController be = ((RadioPermissionHelper) b2.host.delegate).activity.buttonController;
                        if (be != null) {
                            // Re-applies the button controller's current value, but only when the
                            // activity has a controller.
                            be.apply(be.current);
                        }
                        final HapticFeedbackController haptics = AppLocator.getApp(((RadioPermissionHelper) b2.host.delegate).activity).hapticController;
                        final HapticRunnable h = haptics.startRunnable;
                        // A zero delay still queues the haptic runnable on the handler's looper
                        // instead of running it inline. On the same thread, it therefore runs
                        // after this call returns.
                        haptics.handlerHolder.handler.postDelayed(h, 0L);
                    }
                }
                return Result.UNIT;
            }
            case 27: {
                ((TuningController) activity.appController.third).showNextPrompt(false);
                activity.resultLauncher.panel.refresh();
                return Result.UNIT;
            }
            case 26: {
                final RadioController companion2 = RadioActivity.sharedViewModel;
                RadioHelpers.showDiagnosticsFragment(activity);
                return Result.UNIT;
            }
            // Cases 25, 24, 23 and 20 all defer to runGated with a RadioActionHandler. Only the
            // handler variant (7, 12, 11 and 5) and the second argument differ: "subscribe" in 23,
            // null in the others.
            case 25: {
                final RadioController companion3 = RadioActivity.sharedViewModel;
                StringUtils2.runGated(activity, null, new RadioActionHandler(activity, (byte) 7));
                return Result.UNIT;
            }
            case 24: {
                final RadioController companion4 = RadioActivity.sharedViewModel;
                activity.getClass();
                // The getClass call throws NullPointerException if activity is null, acting as a
                // null check before runGated.
                StringUtils2.runGated(activity, null, new RadioActionHandler(activity, (byte) 12));
                return Result.UNIT;
            }
            case 23: {
                final RadioController companion5 = RadioActivity.sharedViewModel;
                activity.getClass();
                StringUtils2.runGated(activity, "subscribe", new RadioActionHandler(activity, (byte) 11));
                return Result.UNIT;
            }
            case 22: {
                final RadioController companion6 = RadioActivity.sharedViewModel;
                // Title and message are written straight onto the builder's AlertParams target.
                // The buttons are added afterwards, and show comes last.
                final AlertBuilder alertBuilder = new AlertBuilder(activity);
                final String string = activity.getString(2131820949);
                final AlertParams params = (AlertParams) alertBuilder.target;
                params.title = string;
                params.message = activity.getString(2131820879);
                final String string2 = activity.getString(2131820692);
                // The positive button runs VerifyAccountClickListener variant 0. The negative button has no
                // listener.
                alertBuilder.setPositiveButton(string2, new VerifyAccountClickListener(activity, (byte) 0));
                alertBuilder.setNegativeButton(activity.getString(2131820832), null);
                alertBuilder.show();
                return Result.UNIT;
            }
            // Cases 21, 19 and 18 route to the PTT button controller's menu handler with the
            // LAST_HEARD, MEMORIES and REPEATERS drawer items respectively.
            case 21: {
                activity.pttButtonController.handleMenuAction(DrawerItem.LAST_HEARD);
                return Result.UNIT;
            }
            case 20: {
                final RadioController companion7 = RadioActivity.sharedViewModel;
                StringUtils2.runGated(activity, null, new RadioActionHandler(activity, (byte) 5));
                return Result.UNIT;
            }
            case 19: {
                activity.pttButtonController.handleMenuAction(DrawerItem.MEMORIES);
                return Result.UNIT;
            }
            case 18: {
                activity.pttButtonController.handleMenuAction(DrawerItem.REPEATERS);
                return Result.UNIT;
            }
            case 17: {
                final PermissionDialogTask permission = activity.permissionFlow;
                final ActivityResultLauncher launcher = activity.permissionLauncher;
                // These getClass calls act as null checks: a null permission flow or launcher
                // throws NullPointerException before the grant check.
                permission.getClass();
                launcher.getClass();
                // Launches the BLUETOOTH_CONNECT runtime permission request only while the flow
                // reports it not granted. Once granted, the branch does nothing.
                if (!permission.isGranted()) {
                    launcher.launch("android.permission.BLUETOOTH_CONNECT");
                }
                return Result.UNIT;
            }
            case 16: {
                final RadioController companion8 = RadioActivity.sharedViewModel;
                AppLocator.getApp(activity).setEnabled(false);
                return Result.UNIT;
            }
            case 15: {
                // Navigates to the "satellites" route, handing the router an ActionFunction
                // variant 11.
                activity.fragmentRouter.navigate("satellites", new ActionFunction((byte) 11));
                return Result.UNIT;
            }
            case 14: {
                final RadioController companion9 = RadioActivity.sharedViewModel;
                // A tablet layout shows the call log in its secondary panel; otherwise it opens
                // over the face.
                if (RadioUtils.isTabletLayout(activity)) {
                    RadioUtils.showSecondaryPanel(activity, "call_log");
                } else {
                    activity.showCallLog(false);
                }
                return Result.UNIT;
            }
            case 13: {
                final RadioController companion10 = RadioActivity.sharedViewModel;
                // runOnUiThread runs the task at once when already on the UI thread and queues it
                // otherwise. Case 2 does the same with variant 3.
                activity.runOnUiThread(new RadioActivityTask(activity, (byte) 2));
                return Result.UNIT;
            }
            case 12: {
                final Object secondaryPanel = activity.secondaryPanel;
                // Returns Boolean true when the activity has a secondary panel and false when it
                // is null; the boolean is autoboxed to Object.
                if (secondaryPanel == null) {
                    b = false;
                }
                return b;
            }
            case 11: {
                final AppController appController = activity.appController;
                final PendingAppUpdate update = appController.getAppVersionInfo();
                // With no pending update nothing is queued; both paths return Result.UNIT.
                if (update != null) {
                    // appController.first and second are cast to RadioActivity and DeferredQueue.
                    // The app is looked up from that stored activity, not from this action's
                    // activity, and the TaskRunnable variant 10 is offered under the tag "update".
                    final RadioApp app = AppLocator.getApp((RadioActivity) appController.first);
                    final DeferredQueue deferredQueue = (DeferredQueue) appController.second;
                    deferredQueue.offer(new TaskRunnable(appController, update, app, (byte) 10), "update");
                    return Result.UNIT;
                }
                return Result.UNIT;
            }
            case 10: {
                final RadioController companion11 = RadioActivity.sharedViewModel;
                RadioUtils.showDialog(activity);
                return Result.UNIT;
            }
            case 9: {
                final SatelliteControllerImpl holder = activity.satelliteController;
                // Cases 9 and 8 pass a new RadioAction2 to the satellite controller's runAction.
                // Id 14 (the call-log action) or id 15 (satellites navigation) then runs through
                // that controller rather than directly here.
                holder.runAction(new RadioAction2(activity, (byte) 14));
                return Result.UNIT;
            }
            case 8: {
                final SatelliteControllerImpl holder = activity.satelliteController;
                holder.runAction(new RadioAction2(activity, (byte) 15));
                return Result.UNIT;
            }
            case 7: {
                final RadioController companion12 = RadioActivity.sharedViewModel;
                LocationHelper.requestLocation(activity);
                return Result.UNIT;
            }
            case 6: {
                final RadioController companion13 = RadioActivity.sharedViewModel;
                // Builds a new EnvironmentSensorSource on every call. It is wired with the
                // SensorManager, a MainHandler(false), and a RadioAction2 with id 16, whose own
                // call disables the app through case 16.
                return new EnvironmentSensorSource(activity.getSystemService(SensorManager.class), new MainHandler(false),
                        new RadioAction2(activity, (byte) 16));
            }
            case 5: {
                final RadioController companion14 = RadioActivity.sharedViewModel;
                RadioUtils.restoreSecondaryPanel(activity);
                return Result.UNIT;
            }
            case 4: {
                final RadioController companion15 = RadioActivity.sharedViewModel;
                final Object systemService2 = activity.getSystemService(AudioManager.class);
                // Returns null when the service is missing, after reporting through Errors.stateError.
                if (systemService2 != null) {
                    o = (AudioManager) systemService2;
                } else {
                    Errors.stateError("AudioManager unavailable");
                }
                return o;
            }
            case 3: {
                // Tears down in this order: release hardware PTT ownership, stop polling, clear
                // the sync controller's fourth and fifth slots, reset auto-tune to OFF, and finish
                // the task last.
                final PttArbiter hardwareKeyReceiver = activity.hardwareKeyReceiver;
                if (hardwareKeyReceiver != null) {
                    hardwareKeyReceiver.releaseOwner("released_teardown");
                }
                final SatelliteControllerImpl holder = activity.satelliteController;
                final PollingScheduler poller = holder.scheduler;
                poller.isActive = false;
                poller.lastSample = null;
                poller.lastTimestamp = null;
                final MainHandler handlerHolder = poller.handlerHolder;
                final DelayedRunnable pollTask = poller.pollTask;
                // isActive and the last sample are cleared first; removing the queued poll
                // callback then keeps an already posted poll from running.
                handlerHolder.handler.removeCallbacks(pollTask);
                final SatelliteAutoTune settings = activity.satelliteAutoTune;
                final NetworkSync tuneController = settings.tuneController;
                tuneController.fourth = null;
                tuneController.fifth = null;
                final TuningController modeSwitcher = settings.modeSwitcher;
                final Object lastBand = modeSwitcher.lastBand;
                // The band to restore is lastBand when set, otherwise pendingBand. It is read here
                // because both are cleared just below.
                RadioMode2 band;
                if (lastBand != null) {
                    band = (RadioMode2) lastBand;
                }
                else {
                    band = (RadioMode2) modeSwitcher.pendingBand;
                }
                modeSwitcher.state = AutoTuneState.OFF;
                modeSwitcher.lastBand = null;
                modeSwitcher.pendingBand = null;
                // The saved band goes to the prompt queue only if the band source currently
                // resolves to FM; otherwise it is dropped.
                if (band != null) {
                    if (((RadioStateSupplier) modeSwitcher.bandSource).resolve() == RadioMode2.FM) {
                        ((TaskDispatcher4) modeSwitcher.promptQueue).apply(band);
                    }
                }
                // finishAndRemoveTask comes after every controller reset, so the state is already
                // cleared when the activity finishes.
                activity.finishAndRemoveTask();
                return Result.UNIT;
            }
            case 2: {
                final RadioController companion16 = RadioActivity.sharedViewModel;
                activity.runOnUiThread(new RadioActivityTask(activity, (byte) 3));
                return Result.UNIT;
            }
            case 1: {
                final Set keys = SharedState.keys;
                // n2 is 1 while auto-tune is in any state other than OFF. For example, state OFF
                // gives n2 = 0, so the branch returns false whatever panel is visible; true needs
                // a non-OFF state and the "sat_tracker" panel.
                final int n2 = (AutoTuneState) activity.satelliteAutoTune.modeSwitcher.state != AutoTuneState.OFF ? 1 : 0;
                final String visiblePanelTag = activity.getVisiblePanelTag();
                return n2 == 0 || !RadioHelpers.safeEquals(visiblePanelTag, "sat_tracker") ? false : b;
            }
            case 0: {
                // getViewModel is called only when the viewModel field is already non-null;
                // otherwise o, still null, is returned.
                if (activity.viewModel != null) {
                    final RadioController viewModel = activity.getViewModel();
                    return viewModel;
                }
                return o;
            }
        }
    }
}
