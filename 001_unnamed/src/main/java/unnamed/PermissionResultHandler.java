/*
 * Handles four kinds of activity results for RadioActivity: the runtime permission batch, the
 * battery exemption screen, the notification permission and the Bluetooth connect permission. Each
 * branch records what it needs in app settings, the cache or diagnostics, and starts follow-up
 * work. It also clears the matching active request key on the activity's app controller.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import android.content.Intent;
import androidx.activity.result.ActivityResultCallback;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioForegroundService;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PermissionResultHandler implements ActivityResultCallback {
    public final RadioActivity activity;
    public final byte kind;

    public PermissionResultHandler(RadioActivity radioActivity, byte b) {
        this.kind = b;
        this.activity = radioActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        byte b = this.kind;
        RadioActivity radioActivity = this.activity;
        switch (b) {
            case 0:
                // Both the map's keys and its values are cast to AppSetting and stored as TRUE.
                Map permissions = (Map) obj;
                PermissionDialogTask permissionFlow = radioActivity.permissionFlow;
                List list = PermissionDialogTask.entries;
                RadioActivity radioActivity2 = permissionFlow.activity;
                AppController appController = radioActivity2.appController;
                // The finally block clears the runtime_permissions request even if storing or a
                // follow-up step throws.
                try {
                    RadioApp appOf = AppLocator.getApp(radioActivity2);
                    for (Object setting : permissions.keySet()) {
                        appOf.putSetting((AppSetting) setting, Boolean.TRUE);
                    }
                    Iterator it = permissions.values().iterator();
                    while (it.hasNext()) {
                        appOf.putSetting((AppSetting) it.next(), Boolean.TRUE);
                    }
                    RadioController radioController = RadioActivity.sharedViewModel;
                    // Once the settings are stored, the service starts, location is requested and
                    // the connection helper connects, and then the flow finishes.
                    radioActivity.startForegroundService(new Intent(radioActivity, (Class<?>) RadioForegroundService.class));
                    LocationHelper.requestLocation(radioActivity);
                    radioActivity.connectionHelper.connect(AppLocator.getApp(radioActivity));
                    permissionFlow.finish();
                    return;
                } finally {
                    appController.removeActiveRequest("runtime_permissions");
                }
            case 1:
                ActivityResult result = (ActivityResult) obj;
                // The result contents are not read; coming back from the screen only clears the
                // battery_exemption request.
                radioActivity.permissionFlow.activity.appController.removeActiveRequest("battery_exemption");
                return;
            case 2:
                Boolean granted = (Boolean) obj;
                RadioController radioController2 = RadioActivity.sharedViewModel;
                Dialogs dialogs = NotificationPrompts.dialogs;
                boolean booleanValue = granted.booleanValue();
                PendingPrompt pendingPrompt = NotificationPrompts.pending;
                // Pending is cleared before anything else, so a second result with no new prompt
                // does nothing.
                if (pendingPrompt != null) {
                    NotificationPrompts.pending = null;
                    radioActivity.appController.removeActiveRequest(pendingPrompt.requestKey);
                    // The decline check runs only on API level 33 and above.
                    if (Build.VERSION.SDK_INT >= 33) {
                        boolean showRationale = radioActivity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                        long elapsedRealtime = SystemClock.elapsedRealtime() - pendingPrompt.startedAt;
                        boolean wasShown = pendingPrompt.wasShown;
                        // Records a decline when the permission was not granted, no rationale
                        // would be shown, and the prompt was shown or the answer came within 500
                        // ms. Example: a denial 200 ms after start with no rationale stores the
                        // flag, while a denial after 800 ms on a prompt never shown does not.
                        if (!booleanValue && !showRationale && (wasShown || elapsedRealtime < 500)) {
                            AppLocator.getApp(radioActivity).putCache("notifications_prompt_declined", "1");
                        }
                    }
                }
                return;
            default:
                Pair2[] pairs = new Pair2[7];
                Boolean granted2 = (Boolean) obj;
                // The pending flag is cleared first, whatever the result.
                radioActivity.btPending = false;
                RadioApp appOf2 = AppLocator.getApp(radioActivity);
                // The SPP value is read once and used both for reporting and for choosing the
                // follow-up.
                Boolean bool = (Boolean) RadioApp.readPreference(appOf2, PrefKeys.BT_PTT_SPP);
                boolean booleanValue2 = bool.booleanValue();
                Boolean bool2 = (Boolean) RadioApp.readPreference(appOf2, PrefKeys.BT_PTT_HID);
                Boolean bool3 = (Boolean) RadioApp.readPreference(appOf2, PrefKeys.BT_PTT_MEDIA);
                Boolean bool4 = (Boolean) RadioApp.readPreference(appOf2, PrefKeys.BT_AUDIO);
                pairs[0] = new Pair2("granted", granted2);
                pairs[1] = new Pair2("bt_ptt_spp", bool);
                pairs[2] = new Pair2("bt_ptt_hid", bool2);
                pairs[3] = new Pair2("bt_ptt_media", bool3);
                pairs[4] = new Pair2("bt_audio", bool4);
                // The SPP and HID values are reported twice, under their long and short keys.
                pairs[5] = new Pair2("spp", bool);
                pairs[6] = new Pair2("hid", bool2);
                Pair2[] pairsCopy = Arrays.copyOf(pairs, 7);
                DiagReporter diagReporter = DiagReporter.INSTANCE;
                DiagReporter.reportEvent("bt_connect_perm_result", pairsCopy);
                // On a grant, Bluetooth PTT starts only when SPP is enabled; on a denial, the
                // chosen mode follows the same SPP setting.
                if (granted2.booleanValue()) {
                    if (booleanValue2) {
                        appOf2.getBtPtt().start();
                    }
                } else {
                    PermissionDialogTask permissionFlow2 = radioActivity.permissionFlow;
                    BluetoothMode bluetoothMode = booleanValue2 ? BluetoothMode.BT_PTT : BluetoothMode.BT_AUDIO;
                    RadioActivity radioActivity4 = permissionFlow2.activity;
                    // The mode's ordinal picks the reaction: 0 shows a toast, 1 asks again through
                    // requestPermission with a reason key, and any other value fails.
                    int ordinal = bluetoothMode.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            radioActivity4.requestPermission(new ActionTask2(permissionFlow2, (byte) 18), "bt_ptt_permission_denied");
                        } else {
                            Errors.fail();
                            return;
                        }
                    } else {
                        Toast.makeText(radioActivity4, radioActivity4.getString(R.string.error_bluetooth_permission), 1).show();
                    }
                }
                ((RadioActivity) radioActivity.connectionHelper.target).appController.removeActiveRequest("bt_connect_permission");
                return;
        }
    }
}
