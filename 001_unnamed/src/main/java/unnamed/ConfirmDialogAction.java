/*
 * Handles the result of an update check by the UpdateRequirement ordinal: a blocking update
 * dialog, a cancelable one, a three-button prompt, or no prompt at all. The dialog on screen is
 * kept in host.pending. A new dialog is built only while the host activity is alive and no pending
 * dialog is showing. When a dialog is built, confirmTask goes to its dismiss listener, or for the
 * cancelable case to showCancelableDialog. In every other path confirmTask is called at once, so
 * the flow can move on.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.tordavio.radio.RadioApp;

public final class ConfirmDialogAction implements ResultCallback4 {
    public final UpdateRequirement actionType;
    public final RadioApp app;
    public final UpdateController host;
    public final PendingAppUpdate request;
    public final AppController settings;

    public ConfirmDialogAction(UpdateRequirement action, UpdateController host, PendingAppUpdate request, AppController settings, RadioApp app) {
        this.actionType = action;
        this.host = host;
        this.request = request;
        this.settings = settings;
        this.app = app;
    }

    @Override
    public final void onResult(Task confirmTask) {
        UpdateController host = this.host;
        Context activity = (Activity) host.host;
        UpdateRequirement action = this.actionType;

        int ordinal = action.ordinal();

        PendingAppUpdate request = this.request;
        switch (ordinal) {
            case 0: {
                String version = request.version;
                String downloadUrl = request.downloadUrl;
                if (host.isActivityAlive()) {
                    Dialog currentDialog = (AppAlertDialog) host.pending;
                    // Never stacks a second dialog: when one is already showing, or the activity
                    // is gone, execution falls through and calls confirmTask directly.
                    if (currentDialog == null || !currentDialog.isShowing()) {
                        AlertBuilder builder = new AlertBuilder(activity);
                        AlertParams alertParam = (AlertParams) builder.target;
                        alertParam.title = activity.getString(2131820953);
                        alertParam.message = activity.getString(2131820883, version);
                        builder.setPositiveButton(activity.getString(2131820694),
                                new DownloadConfirmListener(host, downloadUrl, version, (byte) 0));
                        // Not cancelable, so the user cannot back out of it; confirmTask is handed
                        // to the dismiss listener rather than being called now.
                        alertParam.cancelable = false;
                        alertParam.onDismissListener = new DismissTaskListener(confirmTask, (byte) 5);
                        // Returning here skips the direct call below, so confirmTask is not run
                        // twice.
                        host.pending = builder.show();
                        return;
                    }
                }
                confirmTask.call();
                break;
            }
            case 1:
                // The prompt appears only when settings reports an update is due; otherwise the
                // step is skipped by calling confirmTask.
                if (settings.isUpdateDue()) {
                    host.showCancelableDialog(request.version, request.downloadUrl, confirmTask, new RadioAppQuery(app, (byte) 19));
                } else {
                    confirmTask.call();
                }
                break;
            case 2: {
                String newVersion = request.version;
                if (host.isActivityAlive()) {
                    Dialog currentDialog = (AppAlertDialog) host.pending;
                    // Here a visible dialog makes this step call confirmTask and return before
                    // building anything.
                    if (currentDialog != null && currentDialog.isShowing()) {
                        confirmTask.call();
                        return;
                    }

                    AlertBuilder builder = new AlertBuilder(activity);
                    AlertParams alertParam = (AlertParams) builder.target;
                    builder.setTitle(2131820923);
                    alertParam.message = activity.getString(2131820859, "26.10.107", newVersion);

                    // The three buttons share one listener class, told apart by mode bytes 0, 1
                    // and 2.
                    builder.setPositiveButton(2131820629, new ConfirmDialogClickListener(host, (byte) 0));
                    builder.setNegativeButton(2131820615, new ConfirmDialogClickListener(host, (byte) 1));
                    builder.setNeutralButton(2131820613, new ConfirmDialogClickListener(host, (byte) 2));

                    DismissTaskListener handler = new DismissTaskListener(confirmTask, (byte) 6);
                    alertParam.onDismissListener = handler;

                    host.pending = builder.show();
                    break;
                }
                confirmTask.call();
                break;
            }
            // Ordinal 3 needs no prompt.
            case 3:
                confirmTask.call();
                break;
            default:
                // Any other ordinal is treated as impossible.
                Errors.unreachable();
                return;
        }
    }
}
