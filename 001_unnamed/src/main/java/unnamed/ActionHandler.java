/*
 * Handles a chosen contact action for one QSO by switching on the action's ordinal. Depending on
 * the ordinal, it forwards the callsign to the next transform, sends a log record to the API in
 * the background, or copies the callsign to the clipboard. Other ordinals use the helper's alert
 * presenter and activity to open network, switch, copy-ID or community dialogs. Every path returns
 * the same RadioUtils2.UNIT value, and nothing runs when the client fragment is no longer added.
 */
package unnamed;

import com.tordavio.radio.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionHandler implements Transform {
    public final Fragment2 client;
    /**
     * Receives the callsign when the action ordinal is 8.
     */
    public final Transform next;
    public final String callsign;
    public final Transmission qso;
    public final Context context;
    /**
     * May be null; when it is, ordinals other than 8, 9 and 10 do nothing.
     */
    public final ActivityComponents helper;

    public ActionHandler(Fragment2 client, Transform next, String callsign, Transmission qso, Context context, ActivityComponents helper) {
        this.client = client;
        this.next = next;
        this.callsign = callsign;
        this.qso = qso;
        this.context = context;
        this.helper = helper;
    }

    @Override
    public final Object apply(Object o) {
        ContactAction choice = (ContactAction) o;
        RadioUtils2 result = RadioUtils2.UNIT;
        // A detached fragment has no activity to show toasts or dialogs in, so the action is
        // dropped and UNIT returned.
        if (!this.client.isAdded()) return result;
        boolean dispatch;
        switch (choice.ordinal()) {
            // Ordinal 8 hands the bare callsign to the next transform and does nothing else.
            case 8:
                this.next.apply(this.callsign);
                break;
            case 9:
                ActivityBase ktActivity = this.client.getActivity();
                RadioActivity activityResult;
                if (ktActivity instanceof RadioActivity) {
                    activityResult = (RadioActivity) ktActivity;
                } else {
                    activityResult = null;
                }
                // The log send goes ahead unless the host is a RadioActivity whose
                // handleMenuAction returns false; a host that is not a RadioActivity yields null
                // here and so also proceeds.
                dispatch = activityResult != null
                        && !activityResult.handleMenuAction(R.id.menu_send_logs, new ResultDispatcher3((byte) 6));
                if (!dispatch) {
                    Context activity = this.client.getActivity();
                    if (activity != null) {
                        RadioApp app = AppLocator.getApp(activity);
                        RadioApiClient api = app.apiClient;
                        // Without an API client the user only gets a long toast, and the break
                        // leaves the outer switch, so no request is built.
                        if (api == null) {
                            Toast.makeText(activity, activity.getString(R.string.send_logs_only_valid), Toast.LENGTH_LONG).show();
                            break;
                        }
                        JSONObject json = new JSONObject();
                        try {
                            json.put("caller_callsign", this.qso.caller.callsign);
                            json.put("qso_at_ms", this.qso.startedAt);
                            long duration = this.qso.durationMs;
                            // A zero or negative duration is left out of the payload, e.g.
                            // durationMs 0 adds no duration_ms key.
                            if (duration > 0) {
                                json.put("duration_ms", duration);
                            }
                            // Modes outside supportedModes are treated as IP traffic: is_ip
                            // becomes true and the network key is sent instead of rf_mode and
                            // rx_freq_hz. With a supported mode, the frequency is sent as whole
                            // hertz only when present.
                            String mode = RadioUtils3.supportedModes.contains(this.qso.mode)
                                    ? this.qso.mode
                                    : null;
                            json.put("is_ip", mode == null);
                            if (mode == null) {
                                json.put("network_key", this.qso.network);
                            } else {
                                json.put("rf_mode", mode);
                                Number freq = this.qso.frequency;
                                if (freq != null) {
                                    json.put("rx_freq_hz", freq.longValue());
                                }
                            }
                        } catch (JSONException e) {
                            // JSONObject.put declares JSONException, so it is rethrown unchecked
                            // rather than wrapped.
                            throw sneakyThrow(e);
                        }
                        Object[] args = new Object[]{this.qso.caller.callsign};
                        String label = this.qso.caller.callsign;
                        Toast.makeText(activity, activity.getString(R.string.send_logs_toast, args), Toast.LENGTH_SHORT).show();
                        // The upload runs on the app's background executor, and the activity and
                        // caller callsign are passed along to the task.
                        app.bgWorker.execute(new BackgroundTask3(api, json, activity, label, app, (byte) 0));
                    }
                }
                break;
            case 10:
                // Ordinal 10 copies the callsign as plain text, using it as both the clip label
                // and its content; a missing clipboard service skips the copy with no message.
                ClipboardManager clipboard = this.context.getSystemService(ClipboardManager.class);
                dispatch = clipboard != null;
                if (!dispatch) {
                    break;
                }
                clipboard.setPrimaryClip(ClipData.newPlainText(this.callsign, this.callsign));
                // From API 33 the system shows its own copy confirmation, so the toast is only
                // shown on older releases.
                if (Build.VERSION.SDK_INT >= 33) {
                    break;
                }
                Toast.makeText(this.context, this.context.getString(R.string.copy_toast, this.callsign), Toast.LENGTH_SHORT).show();
                break;
            default:
                // The remaining ordinals need the helper's presenter and activity; with no helper
                // they do nothing.
                if (this.helper != null) {
                    RadioAlertPresenter controller = this.helper.controller;
                    RadioActivity activity2 = this.helper.activity;
                    String network = this.qso.network;
                    CallerInfo caller = this.qso.caller;
                    CallInfo callInfo = this.qso.callInfo;
                    int targetId = callInfo.targetId;
                    switch (choice.ordinal()) {
                        case 0:
                            // Ordinal 0 opens the IP mode dialog only when the network key is
                            // non-null and non-empty; the display name falls back to the key when
                            // networkName is null.
                            CallEntry callEntry = null;
                            if (network != null) {
                                String key = network.length() > 0 ? network : null;
                                if (key != null) {
                                    Set modes = RadioUtils3.supportedModes;
                                    callEntry = new CallEntry(
                                            key,
                                            this.qso.server,
                                            callInfo.targetId,
                                            this.qso.mode,
                                            this.qso.networkName == null ? network : this.qso.networkName);
                                }
                            }
                            if (callEntry != null) {
                                controller.showIpModeDialog(callEntry.network, callEntry.server, callEntry.talkgroup, callEntry.protocol, callEntry.networkName);
                            }
                            break;
                        // Ordinal 1 opens the switch dialog for the call's target id, while
                        // ordinal 2 and any unlisted ordinal do nothing.
                        case 1:
                            NotificationUtils.showSwitchDialog(activity2, targetId);
                            break;
                        case 2:
                        default:
                            break;
                        case 3:
                            String protocol = this.qso.mode;
                            // For DMR calls, a confirm dialog offers to copy the caller's radio ID
                            // and then returns at once. Its title is the callsign or, when the
                            // callsign is empty, the formatted unknown string with the ID. Other
                            // modes show the received-call dialog instead.
                            if (RadioHelpers.safeEquals(protocol, "DMR")) {
                                String callsign = caller.callsign;
                                int radioId = caller.radioId;
                                String title = callsign.length() == 0
                                        ? activity2.getString(R.string.desconhecido, new Object[]{Integer.valueOf(radioId)})
                                        : callsign;
                                AlertBuilder builder = new AlertBuilder(activity2);
                                builder.setTitle(R.string.copy_dmr_id);
                                String message = activity2.getString(R.string.copy_dmr_id_message, new Object[]{title, Integer.valueOf(radioId)});
                                ((AlertParams) builder.target).message = message;
                                builder.setPositiveButton(R.string.copy, new DialogClickHandler(this.helper, radioId, callsign, (byte) 0));
                                builder.setNegativeButton(R.string.cancel, null);
                                builder.show();
                                return result;
                            }
                            controller.showReceivedDialog(caller.callsign, caller.radioId, network, this.qso.server);
                            break;
                        case 4:
                            String value = caller.callsign;
                            // Ordinal 4 shows the add-to-community dialog only when
                            // handleMenuAction returns true. The panel's view is the dialog body,
                            // and its positive button hands the panel and dispatcher to the click
                            // listener.
                            if (activity2.handleMenuAction(R.id.menu_add_to_community, new ResultDispatcher3((byte) 8))) {
                                ActionDispatcher2 dispatch2 = new ActionDispatcher2(this.helper, value, (byte) 0);
                                value.getClass();
                                RadioUiHelper panel = new RadioUiHelper(activity2, null, true);
                                AlertBuilder builder2 = new AlertBuilder(activity2);
                                String dialogTitle = activity2.getString(R.string.community_dialog_message, new Object[]{value});
                                ((AlertParams) builder2.target).title = dialogTitle;
                                builder2.setView((LinearLayout) panel.tertiary);
                                builder2.setPositiveButton(activity2.getString(2131820600), new ClickListener2(dispatch2, panel, (byte) 3));
                                builder2.setNegativeButton(activity2.getString(R.string.cancel), null);
                                builder2.show();
                            }
                            break;
                        case 5:
                            // Ordinal 5 opens the community view for the caller's callsign.
                            controller.openCommunity(caller.callsign);
                            break;
                    }
                }
                break;
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable passes unchecked; the RuntimeException return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
