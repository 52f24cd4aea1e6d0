/*
 * Deferred job run through call(), where the mode byte picks one of three tasks and the four
 * Object fields take a different meaning in each. Mode 0 shows a text either as a long toast or as
 * a confirmation dialog, mode 1 builds a JSONObject describing the start of a call, and any other
 * mode stores a value and dismisses a dialog. Checked exceptions raised inside, such as
 * JSONException from put, are rethrown unchanged through sneakyThrow rather than wrapped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

public final class DeferredTask implements Task {
    public final byte mode;
    public final Object callForegroundService;
    public final Object startLocationUpdates;
    public final Object animateToggle;
    public final Object second;

    /**
     * Argument order matters: each argument must be of the type that call() casts it to in the
     * chosen mode, for example (condition, context, text, activity) for mode 0.
     */
    public DeferredTask(Object first, Object context, Object text, Object extra, byte b2) {
        this.mode = b2;
        this.callForegroundService = first;
        this.startLocationUpdates = context;
        this.animateToggle = text;
        this.second = extra;
    }

    @Override
    public final Object call() {
        try {
            switch ((int) this.mode) {
                case 0: {
                    ActionTask2 condition = (ActionTask2) this.callForegroundService;
                    Context context = (Context) this.startLocationUpdates;
                    String string = (String) this.animateToggle;
                    Activity activity = (Activity) this.second;
                    // The condition task picks how the text is shown: true gives a long toast,
                    // false gives a dialog with the text as its message, a positive button handled
                    // by DialogClickListener in mode 2 and a negative button with no listener.
                    if ((Boolean) condition.call()) {
                        Toast.makeText(context, (CharSequence) string, Toast.LENGTH_LONG).show();
                    } else {
                        AlertBuilder builder = new AlertBuilder(activity);

                        builder.setTitle(2131820931);
                        ((AlertParams) builder.target).message = string;
                        DialogClickListener dialogClickListener = new DialogClickListener(activity, (byte) 2);
                        builder.setPositiveButton(2131820653, dialogClickListener);
                        builder.setNegativeButton(2131820832, null);
                        builder.show();
                    }
                    // The shared unit value is returned so that callers always get a non-null
                    // result in this mode.
                    return RadioUtils2.UNIT;
                }
                case 1: {
                    CallInfo callInfo = (CallInfo) this.callForegroundService;
                    ServerInfo server = (ServerInfo) this.startLocationUpdates;
                    String string = (String) this.animateToggle;
                    GeoPoint location = (GeoPoint) this.second;
                    // A null location leaves lat and lng null, and then user_lat and user_lng are
                    // simply left out of the JSON.
                    Number lat = location != null ? location.lat : null;
                    Number lng = location != null ? location.lng : null;
                    SynchronizedLazy converter = CallerParser.LAZY;

                    // These getClass calls throw NullPointerException at once if the call info or
                    // the call reference is null, before any JSON is built.
                    callInfo.getClass();
                    string.getClass();

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("event", "start");
                    jsonObject.put("call_ref", string);
                    jsonObject.put("caller_radio_id", callInfo.sourceId);

                    String callsign = callInfo.sourceCallsign;
                    // The callsign is added only when it is present and not blank, so a callsign
                    // of "  " is left out.
                    if (callsign != null && !TextUtils2.isBlank(callsign)) {
                        jsonObject.put("caller_callsign", callsign);
                    }

                    jsonObject.put("radio_mode", "IP");
                    // With no server, both roip keys are absent, but radio_mode is still "IP".
                    if (server != null) {
                        jsonObject.put("roip_network", server.networkKey);
                        jsonObject.put("roip_server", server.address);
                    }
                    jsonObject.put("dmr_talkgroup", callInfo.targetId);
                    if (lat != null) {
                        jsonObject.put("user_lat", lat.doubleValue());
                    }
                    if (lng != null) {
                        jsonObject.put("user_lng", lng.doubleValue());
                    }
                    return jsonObject;
                }
                default: {
                    AppContext appContext = (AppContext) this.callForegroundService;
                    IntCodec intCodec = (IntCodec) this.startLocationUpdates;
                    Confirmation confirmation = (Confirmation) this.animateToggle;
                    AppAlertDialog dialog = (AppAlertDialog) this.second;

                    // Default mode: stores the confirmation's hz under the codec key, then passes
                    // the dialog to dismissIfAttached.
                    appContext.setValue(intCodec, confirmation.hz);
                    NotificationUtils.dismissIfAttached(dialog);
                    return RadioUtils2.UNIT;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets the original throwable leave the method as it is; the
     * RuntimeException return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
