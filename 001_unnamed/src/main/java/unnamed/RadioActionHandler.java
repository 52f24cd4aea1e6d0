/*
 * A Transform whose kind byte picks one of thirteen actions on the radio activity. The actions
 * read stream volume, post UI tasks, open the satellite tracker, show messages, handle a refused
 * push-to-talk, build a server label, show a memory entry or open a URL. Each case casts the input
 * to the type it expects, so a mismatched kind and input throws ClassCastException. Most cases
 * return UNIT; case 0 returns the volume and case 9 the label.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicIntegerArray;

public final class RadioActionHandler implements Transform {
    /**
     * Values 0 to 11 select the matching case; any other value opens the input as a URL.
     */
    public final byte kind;
    public final RadioActivity activity;

    public RadioActionHandler(RadioActivity radioActivity, byte kind) {
        this.kind = kind;
        this.activity = radioActivity;
    }

    @Override
    public final Object apply(Object obj) {
        byte kind = this.kind;
        Integer trackedNoradId = null;
        RadioActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // The input is an AudioManager stream type, and the current volume of that stream
                // is returned.
                int intValue = (Integer) obj;
                RadioController controller = RadioActivity.sharedViewModel;
                AudioManager audioManager = activity.getAudioManager();
                return Integer.valueOf(audioManager.getStreamVolume(intValue));
            }
            case 1: {
                MemoryCapViolation blocked = (MemoryCapViolation) obj;
                RadioController controller2 = RadioActivity.sharedViewModel;
                blocked.getClass();
                // The work is posted to the UI thread, so this handler can be called from another
                // thread.
                activity.runOnUiThread(new TaggedTask(activity, blocked, (byte) 21));
                return RadioUtils2.UNIT;
            }
            case 2: {
                String nodeModeLabel = (String) obj;
                SatelliteControllerImpl satelliteController = activity.satelliteController;
                satelliteController.runAction(new CallerSheetAction(activity, nodeModeLabel, (byte) 14));
                return RadioUtils2.UNIT;
            }
            case 3: {
                int satelliteNoradId = (Integer) obj;
                SatelliteControllerImpl delegate = activity.satelliteController;
                // The tracker fragment is only treated as present while it is added and not being
                // removed. Only then is its norad_id argument read.
                Fragment2 fragment = delegate.activity.fragmentManager().findFragmentByTag("sat_tracker");
                PassPrefs satelliteTrackerActivity = null;
                if (fragment instanceof PassPrefs) {
                    satelliteTrackerActivity = (PassPrefs) fragment;
                }
                if (satelliteTrackerActivity != null) {
                    if (!satelliteTrackerActivity.isAdded() || satelliteTrackerActivity.isRemoving()) {
                        satelliteTrackerActivity = null;
                    }
                    if (satelliteTrackerActivity != null) {
                        Bundle args = satelliteTrackerActivity.requireArguments();
                        trackedNoradId = Integer.valueOf(args.getInt("norad_id"));
                    }
                }
                // Open the tracker unless it already shows this satellite
                if (!delegate.uiState.trackerVisible
                        || trackedNoradId == null
                        || trackedNoradId.intValue() != satelliteNoradId) {
                    // For example, with the tracker visible on satellite 100, an input of 100 does
                    // nothing, while 200 opens the tracker for 200.
                    delegate.runAction(new IntCommand(delegate, satelliteNoradId, (byte) 3));
                }
                return RadioUtils2.UNIT;
            }
            case 4: {
                CallRecord record = (CallRecord) obj;
                RadioController controller3 = RadioActivity.sharedViewModel;
                record.getClass();
                NotificationUtils.bindPrivateCall(activity, record);
                return RadioUtils2.UNIT;
            }
            case 5: {
                String reason = (String) obj;
                RadioController controller4 = RadioActivity.sharedViewModel;
                reason.getClass();
                StringUtils2.showMessage(activity, reason, null);
                return RadioUtils2.UNIT;
            }
            case 6: {
                String title = (String) obj;
                RadioController controller5 = RadioActivity.sharedViewModel;
                title.getClass();
                RadioStatusNotifier accessibility = activity.accessibilityHelper;
                // The message is shown only when the helper exists and its gate returns true.
                if (accessibility != null && (Boolean) accessibility.gate.call()) {
                    accessibility.showMessage(title);
                }
                return RadioUtils2.UNIT;
            }
            case 7: {
                String message = (String) obj;
                RadioController controller6 = RadioActivity.sharedViewModel;
                message.getClass();
                StringUtils2.showMessage(activity, message, null);
                return RadioUtils2.UNIT;
            }
            case 8: {
                RejectReason rejectReason = (RejectReason) obj;
                RadioController radioController = RadioActivity.sharedViewModel;
                rejectReason.getClass();
                RadioPermissionHelper permissionHelper = activity.permissionHelper;
                permissionHelper.getClass();
                PttController3 controller = permissionHelper.dtmfState;
                controller.getClass();
                RadioController controller3 = controller.host.getNavigator();
                // Nothing changes unless keying was requested in a non-IP mode.
                if (controller3.mode == RadioMode2.IP || !controller3.keyingRequested) {
                    return RadioUtils2.UNIT;
                }
                RadioScreen screen = AppLocator.getApp(((RadioPermissionHelper) controller.host.delegate).activity).radioScreen;
                if (screen != null) {
                    screen.onResume();
                }
                controller3.keyingRequested = false;
                // The source is captured before it is cleared, because the metrics, diagnostics
                // and lock release below depend on it.
                InputSource inputSource = controller3.pttSource;
                controller3.pttSource = null;
                controller3.txState = null;
                controller3.pendingRxInfo = null;
                controller3.setCurrentTransmitter(rejectReason, 0);
                // CHANNEL_BUSY has its own drop reason; other reasons use their own dropReason,
                // which may be null and is then not counted.
                DropReason pttResult = rejectReason == RejectReason.CHANNEL_BUSY
                        ? DropReason.PTT_REFUSED_RF_CHANNEL_BUSY : rejectReason.dropReason;

                if (pttResult != null) {
                    AtomicIntegerArray counters = Metrics.counters;
                    Metrics.increment(pttResult, 1);
                }
                if (inputSource == InputSource.BLUETOOTH) {
                    // The diagnostic result for CHANNEL_BUSY is reject_rf_busy; for others it is
                    // the reason's key. It is reported with the current mode.
                    String result = rejectReason == RejectReason.CHANNEL_BUSY
                            ? "reject_rf_busy" : rejectReason.reasonKey;
                    Pair2[] pairs = new Pair2[2];
                    pairs[0] = new Pair2("result", result);
                    RadioMode2 mode = controller3.mode;
                    pairs[1] = new Pair2("mode", mode);
                    DiagReporter reporter = DiagReporter.INSTANCE;
                    DiagReporter.reportEvent("bt_ptt_flow", pairs);
                }
                controller3.setTransmitState(AudioPath2.IDLE);
                controller3.scheduleUpdate();
                RadioSoundPlayer player =
                        ((RadioPermissionHelper) controller.host.delegate).activity.toneController;

                if (player != null) {
                    player.playSound(player.errorBeepId);
                }
                controller.showMessage(new Refusal(rejectReason, 0L, 0));
                if (inputSource != null) {
                    PttArbiter arbiter = controller.host.getPreferenceStore();
                    // The lock is released only when rejectStart returns true and the source is
                    // Bluetooth; other sources are passed to rejectStart without a release.
                    if (arbiter != null && arbiter.rejectStart(inputSource) && inputSource == InputSource.BLUETOOTH) {
                        controller.host.releaseLock();
                    }
                }
                ((RadioPermissionHelper) controller.host.delegate).activity.uiRefresher.refresh();
                RadioActivity activity1 =
                        ((RadioPermissionHelper) controller.host.delegate).activity;
                activity1.mainHandler.post(activity1.refreshRunnable);
                return RadioUtils2.UNIT;
            }
            case 9: {
                ServerListEntry entry = (ServerListEntry) obj;
                entry.getClass();
                String name = entry.name;
                Double distanceValue = entry.distanceValue;
                String distanceUnit = entry.distanceUnit;

                // The distance is added only when both value and unit are present, using a
                // formatted string resource. For example, a name with only a value set is returned
                // unchanged.
                if (distanceValue != null && distanceUnit != null) {
                    name = activity.getString(2131821459, name, distanceValue, distanceUnit);
                    name.getClass();
                }
                return name;
            }
            case 10: {
                MemoryEntry slot = (MemoryEntry) obj;
                slot.getClass();
                ChannelHelper.showMemoryEntry(activity, slot);
                return RadioUtils2.UNIT;
            }
            case 11: {
                String prompt = (String) obj;
                prompt.getClass();
                // Unlike cases 5 and 7, this message carries a RadioAction.
                StringUtils2.showMessage(activity, prompt, new RadioAction(activity, (byte) 1));
                return RadioUtils2.UNIT;
            }
            default: {
                String url = (String) obj;
                url.getClass();
                try {
                    // Any failure to start the view intent is caught. It is logged at level W with
                    // the exception message, or the class name when there is no message, and a
                    // short toast is shown.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            (Uri) Objects.requireNonNull(Uri.parse(url))));
                } catch (Exception e) {
                    String msg = e.getMessage();
                    char level = 'W';
                    String tag = "UR-UI";
                    Object[] args = { msg != null ? msg : e.getClass().getSimpleName() };
                    Logger.log(level, tag, "Portal open failed: %s", args);
                    Toast.makeText(activity, 2131822154, Toast.LENGTH_SHORT).show();
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
