/*
 * Performs one of three two-argument callbacks, chosen by a type byte. It can format a string
 * resource for the activity, handle a refused transmission in IP mode, or alert the user to an
 * incoming private call. The refusal path clears the view model's pending transmit state, plays an
 * error beep and shows a refusal. If the arbiter then accepts the rejection, it also cancels the
 * transmit timeout and posts the activity's pending runnable. The private-call path chooses no
 * alert, a caller sheet, a system notification or a record kept for later. The choice depends on
 * the current target, whether the app is in the foreground and whether notifications are allowed.
 */
package unnamed;

import androidx.core.app.NotificationManagerCompat;
import com.tordavio.radio.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioActionReceiver;

import java.util.Arrays;
import java.util.List;

public final class PrivateCallNotifier implements BinaryFunction {
    public final byte type;
    public final UpdateController activity;

    public PrivateCallNotifier(UpdateController updateController, byte b) {
        this.type = b;
        this.activity = updateController;
    }

    @Override
    public final Object combine(Object t, Object t2) {
        // Type 0 formats a string, type 1 handles a refusal, and any other byte handles a private
        // call. The last two return RadioUtils2.UNIT, or null after Errors.fail.
        switch (type) {
            case 0: {
                // t is used as a string resource id and t2 as its format arguments, and a copy of
                // the argument array is passed on.
                int callerId = (Integer) t;
                Object[] args = (Object[]) t2;
                return ((RadioActivity) activity.host).getString(callerId, Arrays.copyOf(args, args.length));
            }
            case 1: {
                int caller = (Integer) t;
                RejectReason reject = (RejectReason) t2;
                RadioPermissionHelper controller = ((RadioActivity) activity.host).permissionHelper;
                PttController3 dtmfState = controller.dtmfState;

                RadioController vm = dtmfState.host.getNavigator();

                // The refusal is ignored unless its id is non-zero and equals dtmfState.state, and
                // the view model is in IP mode.
                if (caller == 0) {
                    return RadioUtils2.UNIT;
                }
                if (caller != dtmfState.state) {
                    return RadioUtils2.UNIT;
                }
                if (vm.mode != RadioMode2.IP) {
                    return RadioUtils2.UNIT;
                }

                RadioController viewModel = vm;
                RadioSoundPlayer toneController = ((RadioPermissionHelper) dtmfState.host.delegate).activity.toneController;
                if (toneController != null) {
                    toneController.playSound(toneController.errorBeepId);
                }

                // The pending talker is read before the pending fields are cleared, so its source
                // can still be released below.
                InputSource olderSource = viewModel.pendingTalker;
                viewModel.pendingTalker = null;
                viewModel.txState = null;
                viewModel.pendingRxInfo = null;

                // The view model and the on-screen message both get the refusal reason, with zeros
                // for the other arguments.
                viewModel.setCurrentTransmitter(reject, 0);

                dtmfState.showMessage(new Refusal(reject, 0L, 0));

                if (olderSource == null) {
                    return RadioUtils2.UNIT;
                }

                PttArbiter arbiter = dtmfState.host.getPreferenceStore();
                if (arbiter == null) {
                    return RadioUtils2.UNIT;
                }
                // The remaining steps run only when an arbiter exists and rejectStart reports true
                // for the earlier source.
                boolean released = arbiter.rejectStart(olderSource);
                if (!released) {
                    return RadioUtils2.UNIT;
                }

                RadioUiHelper timeout = dtmfState.timeout;
                MainHandler handlerHolder = (MainHandler) timeout.primary;
                TimeoutTask runnable = (TimeoutTask) timeout.tertiary;
                Handler handler = handlerHolder.handler;
                // Cancels the pending TimeoutTask on the main handler so it cannot fire for the
                // released transmission.
                handler.removeCallbacks(runnable);

                // Only a Bluetooth source also releases the host's lock.
                if (olderSource == InputSource.BLUETOOTH) {
                    dtmfState.host.releaseLock();
                }
                RadioPermissionHelper owner = ((RadioPermissionHelper) dtmfState.host.delegate);
                RadioActivity radioActivity = owner.activity;
                radioActivity.mainHandler.post(radioActivity.pendingRunnable);

                return RadioUtils2.UNIT;
            }
            default: {
                NotificationAccess access = NotificationAccess.ENABLED;
                Integer callerIdObject = (Integer) t;
                int callerId2 = callerIdObject;
                String callsign = (String) t2;
                long receivedAt;
                RadioMode2 mode2;
                // receivedAt is read once and reused as the notification time and the prompt's
                // received-at extra. The mode is whichever is current when the call arrives.
                CallRecord record = new CallRecord(callerId2, callsign, receivedAt = System.currentTimeMillis(), mode2 = ((RadioActivity) activity.host).getViewModel().mode);
                RadioApp app = AppLocator.getApp((RadioActivity) activity.host);
                // Foreground here means the app is not flagged as backgrounded.
                boolean foreground = !app.backgrounded;

                RadioController vm3 = ((RadioActivity) activity.host).getViewModel();

                // Set when the caller is the private-call target already selected in the current mode.
                int inboundDialedTarget;
                switch (vm3.mode.ordinal()) {
                    case 0:
                        inboundDialedTarget = 0;
                        break;
                    case 1:
                        PttSession settings = vm3.channelSettings;
                        // Example for mode 1: a channel setting of type 2 with id 42 and a caller
                        // 42 give 1; any other type or id gives 0.
                        inboundDialedTarget = settings.type != 2 ? 0 : settings.id != callerId2 ? 0 : 1;
                        break;
                    case 2:
                        ConnectionStatusFormatter statusFormatter = vm3.statusSnapshot;
                        // Mode 2 matches only when the status snapshot has a target whose channel
                        // number equals the caller.
                        inboundDialedTarget = !statusFormatter.hasTarget ? 0 : statusFormatter.channelNumber == callerId2 ? 1 : 0;
                        break;
                    default:
                        Errors.fail();
                        return null;
                }

                boolean notificationsEnabled = NotificationManagerCompat.from(app).areNotificationsEnabled();
                NotificationManager systemService = app.getSystemService(NotificationManager.class);
                NotificationChannel channel;
                if (systemService != null) {
                    channel = systemService.getNotificationChannel("private_calls");
                } else {
                    channel = null;
                }
                // If the manager or the channel is missing, importance stays null, which counts as
                // enabled.
                Integer importance = null;
                if (channel != null) {
                    importance = Integer.valueOf(channel.getImportance());
                }
                NotificationAccess access2;
                // Notifications switched off for the whole app take precedence over a channel with
                // importance 0.
                if (!notificationsEnabled) {
                    access2 = NotificationAccess.APP_BLOCKED;
                } else if (importance != null && importance == 0) {
                    access2 = NotificationAccess.CHANNEL_BLOCKED;
                } else {
                    access2 = access;
                }

                // Checked in order: a caller who is already the target gets no alert, and an app
                // in the foreground gets a dialog. An app in the background gets a notification
                // when allowed, and otherwise a dialog on return. Example: in the background with
                // channel importance 0, the result is DIALOG_ON_RETURN.
                AlertMode alertMode = inboundDialedTarget != 0 ? AlertMode.NONE : foreground ? AlertMode.DIALOG : access2 == access ? AlertMode.NOTIFICATION : AlertMode.DIALOG_ON_RETURN;
                int ordinal = alertMode.ordinal();
                // The branches below go by the mode's ordinal position.
                if (ordinal == 0) {
                    // Nothing to show.
                } else if (ordinal == 1) {
                    new CallerSheetAction((RadioActivity) activity.host, record, (byte) 15).call();
                } else if (ordinal == 2) {
                    NotificationChannelHolder holder = app.getNotificationHolder();
                    Context context = holder.context;
                    // The reply action reopens the activity, carrying the caller id, the callsign
                    // and the mode id.
                    Intent back = new Intent(context, RadioActivity.class);
                    back.setAction("com.tordavio.radio.action.PRIVATE_CALL_BACK");
                    back.setFlags(67108864 | 536870912);
                    back.putExtra("private_call_back_id", callerId2);
                    back.putExtra("private_call_back_callsign", callsign);
                    back.putExtra("private_call_back_mode", mode2.id);

                    // Tapping the notification opens the activity with the same data plus the time
                    // received.
                    Intent tap = new Intent(context, RadioActivity.class);
                    tap.setAction("com.tordavio.radio.action.PRIVATE_CALL_PROMPT");
                    tap.setFlags(67108864 | 536870912);
                    List entries = RadioMode2.entries;
                    tap.putExtra("private_call_prompt_id", callerId2);
                    tap.putExtra("private_call_prompt_callsign", callsign);
                    tap.putExtra("private_call_prompt_mode", mode2.id);
                    tap.putExtra("private_call_prompt_received_at", receivedAt);

                    // Dismissing sends a broadcast to the action receiver that carries only the
                    // caller id.
                    Intent dismiss = new Intent(context, RadioActionReceiver.class)
                        .setAction("com.tordavio.radio.action.DISMISS_PRIVATE_CALL")
                        .putExtra("caller_id", callerId2);

                    // Both activity intents use the caller id as request code. They stay separate
                    // pending intents because their actions differ, and the dismiss intent is a
                    // broadcast.
                    int requestCodeBack = callerId2;
                    int requestCodePrompt = callerId2;

                    PendingIntent backIntent = PendingIntent.getActivity(context, requestCodeBack, back, 67108864 | 134217728);
                    PendingIntent promptIntent = PendingIntent.getActivity(context, requestCodePrompt, tap, 67108864 | 134217728);
                    PendingIntent dismissIntent = PendingIntent.getBroadcast(context, requestCodePrompt, dismiss, 67108864 | 134217728);

                    Notification.Builder builder = new Notification.Builder(context, "private_calls")
                        .setSmallIcon(R.drawable.ic_qc_signal)
                        .setContentTitle(context.getString(R.string.radio_ptt_private_notif_title, callsign, callerIdObject))
                        .setWhen(receivedAt)
                        .setShowWhen(true)
                        .setContentIntent(promptIntent);

                    Notification.Builder replyAction = builder.addAction(new Notification.Action.Builder(null, holder.context.getString(R.string.radio_ptt_private_notif_reply), backIntent).build());
                    Notification.Builder dismissAction = replyAction.addAction(new Notification.Action.Builder(null, holder.context.getString(R.string.radio_ptt_private_notif_dismiss), dismissIntent).build());
                    // Cancelled when tapped, and removed by the system after 300000 ms, which is
                    // five minutes.
                    Notification notification = dismissAction.setCategory("msg")
                        .setAutoCancel(true)
                        .setTimeoutAfter(300000L)
                        .build();

                    try {
                        NotificationManager manager = holder.context.getSystemService(NotificationManager.class);
                        if (manager != null) {
                            // Posting with the tag private_call and the caller id replaces any
                            // earlier notification for the same caller.
                            manager.notify("private_call", callerId2, notification);
                        }
                    } catch (RuntimeException e) {
                        // A failure to post is only logged, and the call still returns UNIT.
                        Object[] values = new Object[1];

                        String message = e.getMessage();
                        if (message == null) {
                            message = e.getClass().getSimpleName();
                        }
                        values[0] = message;
                        Logger.log('W', "UR-UI", "Private-call notification not posted: %s", values);
                    }
                } else if (ordinal == 3) {
                    // Keep the call so the prompt can be shown when the user returns.
                    NotificationChannelHolder holder = app.getNotificationHolder();
                    // A later call in this state overwrites the stored record, so only the latest
                    // one is kept.
                    holder.pendingRecord = record;
                } else {
                    Errors.fail();
                    return null;
                }

                return RadioUtils2.UNIT;
            }
        }
    }
}
