package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * Shows a notice that also offers the notification permission (NotificationPermissionRequester:
 * at most one prompt per prompt state, and only while the permission is missing); dialogs is the
 * prompt's shared dialog registry.
 */
public final class StatusNotifier {
    public static final Dialogs dialogs = NotificationPrompts.dialogs;

    private StatusNotifier() {
    }

    /** Offers the prompt for promptState with messageResId on activity; nothing follows it. */
    public static void show(RadioActivity activity, ReceiverMode promptState, int messageResId) {
        NotificationPermissionRequester requester = new NotificationPermissionRequester(activity,
                AppLocator.getApp(activity), promptState, messageResId, null);
        requester.onResult(() -> RadioUtils2.UNIT);
    }
}
