/*
 * Continues a queued sheet action once a dialog step is done, with kind choosing the step.
 * Branches that can show a dialog build it with AlertBuilder and pass the caller's Task to a
 * DismissTaskListener, so the task runs after the dialog closes. When no dialog can be shown, they
 * call the task at once instead. The kind 3 branch only launches the activity's permission request
 * and never calls the task. cancel is separate from onResult and withdraws a pending TimedRequest.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;

public final class DialogActionHandler implements ResultCallback4 {
    // Selects which of the bundled handlers this instance performs.
    public final byte kind;
    public final Object second;
    public final Object first;

    /**
     * Kind 4 has no case of its own, so this instance runs the default branch, which reads second
     * as RadioApp and first as UpdateController.
     */
    public DialogActionHandler(RadioApp radioApp, UpdateController updateController) {
        this.kind = 4;
        this.second = radioApp;
        this.first = updateController;
    }

    @Override
    public void onResult(Task callerSheetAction) {
        switch (this.kind) {
            case 0:
                PermissionDialogTask permissionDialogTask = (PermissionDialogTask) this.first;
                RadioApp radioApp = (RadioApp) this.second;
                RadioActivity radioActivity = permissionDialogTask.activity;
                // The overlay prompt is skipped when the activity is finishing or destroyed, or
                // when overlay permission is already granted; in each of those cases the task runs
                // right away.
                if (!radioActivity.isFinishing() && !radioActivity.isDestroyed() && !Settings.canDrawOverlays(radioActivity)) {
                    AlertBuilder alertBuilder = new AlertBuilder(radioActivity);
                    AlertParams alertParams = (AlertParams) alertBuilder.target;
                    alertParams.title = radioActivity.getString(2131820924);
                    alertParams.message = radioActivity.getString(2131820860);
                    alertBuilder.setPositiveButton(radioActivity.getString(2131820654), new PermissionSettingsClickListener(radioApp, permissionDialogTask, (byte) 1));
                    alertBuilder.setNegativeButton(radioActivity.getString(2131820682), new ConfirmClickListener(radioApp, (byte) 3));
                    alertParams.onCancelListener = new CancelHandler(radioApp, (byte) 1);
                    // Running the task on dismiss lets it continue after either button or a
                    // cancel, since each of those closes the dialog.
                    alertParams.onDismissListener = new DismissTaskListener(callerSheetAction, (byte) 1);
                    alertBuilder.show();
                } else {
                    callerSheetAction.call();
                    return;
                }
                return;
            case 2:
                BluetoothPermissionRequest bluetoothPermissionRequest = (BluetoothPermissionRequest) this.first;
                String deviceName = (String) this.second;
                RadioActivity radioActivity2 = (RadioActivity) bluetoothPermissionRequest.activity;
                if (!radioActivity2.isFinishing() && !radioActivity2.isDestroyed()) {
                    AlertBuilder alertBuilder2 = new AlertBuilder(radioActivity2);
                    AlertParams alertParams2 = (AlertParams) alertBuilder2.target;
                    alertParams2.title = radioActivity2.getString(2131820898);
                    alertParams2.message = radioActivity2.getString(2131820846, deviceName);
                    alertBuilder2.setPositiveButton(radioActivity2.getString(2131820628), new DialogClickListener(bluetoothPermissionRequest, (byte) 12));
                    // A null listener makes the negative button just close the dialog, which still
                    // triggers the dismiss listener below.
                    alertBuilder2.setNegativeButton(radioActivity2.getString(2131820652), null);
                    alertParams2.onDismissListener = new DismissTaskListener(callerSheetAction, (byte) 3);
                    alertBuilder2.show();
                } else {
                    callerSheetAction.call();
                    return;
                }
                return;
            case 3:
                BluetoothPermissionRequest bluetoothPermissionRequest2 = (BluetoothPermissionRequest) this.first;
                // The permission names are turned into a String array for the launcher; the
                // caller's task is not run on this path.
                ArrayList permissions = (ArrayList) this.second;
                ((RadioActivity) bluetoothPermissionRequest2.activity).permissionLauncher.launch(permissions.toArray(new String[0]));
                return;
            default:
                RadioApp radioApp2 = (RadioApp) this.second;
                UpdateController updateController = (UpdateController) this.first;
                AppState appState = radioApp2.appState;
                // With no app state known, the update prompt is skipped and the task runs
                // immediately; states with ordinal 1 or 2 also skip it, and only ordinal 0 goes on
                // to the prompt.
                if (appState == null) {
                    callerSheetAction.call();
                    return;
                }
                int ordinal = appState.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        callerSheetAction.call();
                        return;
                    } else {
                        Errors.unreachable();
                        return;
                    }
                }
                MultiActionTask controllerTask = new MultiActionTask(updateController, (byte) 10);
                Context context = (Activity) updateController.host;
                if (updateController.isActivityAlive()) {
                    AppAlertDialog shownDialog = (AppAlertDialog) updateController.pending;
                    // A prompt kept in pending that is still showing blocks a second one, so the
                    // task runs at once rather than stacking dialogs.
                    if (shownDialog != null && shownDialog.isShowing()) {
                        callerSheetAction.call();
                        return;
                    }
                    AlertBuilder alertBuilder3 = new AlertBuilder(context);
                    AlertParams alertParams3 = (AlertParams) alertBuilder3.target;
                    alertParams3.title = context.getString(2131820937);
                    alertParams3.message = context.getString(2131820874);
                    alertBuilder3.setPositiveButton(context.getString(2131820655), new ClickListener2(updateController, controllerTask, (byte) 13));
                    // Back and outside touches cannot cancel this prompt, so the user leaves it
                    // through its one positive button, whose listener gets controllerTask.
                    alertParams3.cancelable = false;
                    alertParams3.onDismissListener = new DismissTaskListener(callerSheetAction, (byte) 4);
                    // Storing the shown dialog in pending is what the isShowing check above reads
                    // on the next call.
                    updateController.pending = alertBuilder3.show();
                    return;
                }
                callerSheetAction.call();
                return;
        }
    }

    /**
     * Ignores kind. It always treats first and second as ActionScheduler and TimedRequest, and
     * requires the scheduler's host to be a MainHandler.
     */
    public void cancel() {
        ActionScheduler actionScheduler = (ActionScheduler) this.first;
        TimedRequest timedRequest = (TimedRequest) this.second;
        // The timeout task is removed from the main handler's queue and the request is then
        // dropped from pending, so a cancelled request neither fires its timeout later nor stays
        // listed.
        HandlerProvider runner = actionScheduler.host;
        TaggedTask timeoutTask = timedRequest.timeoutTask;
        ((MainHandler) runner).handler.removeCallbacks(timeoutTask);
        actionScheduler.pending.remove(timedRequest);
    }

    /**
     * General constructor; first and second must match the types the chosen kind casts them to, or
     * onResult and cancel fail with ClassCastException.
     */
    public DialogActionHandler(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
