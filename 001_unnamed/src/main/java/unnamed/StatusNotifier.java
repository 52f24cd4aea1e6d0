package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

/**
 * Queues the notification-permission prompt for one feature (ReceiverMode) on the activity's prompt
 * queue; the prompt's shared state is NotificationPrompts.
 */
public final class StatusNotifier {
    public static final Dialogs dialogs = NotificationPrompts.dialogs;

    private StatusNotifier() {
    }

    public static void show(RadioActivity activity, ReceiverMode mode, int messageRes) {
        RadioApp app = AppLocator.getApp(activity);
        TuningController prompts = (TuningController) activity.appController.third;
        prompts.addPrompt("notification_permission", mode.requirement,
                new NotificationPermissionRequester(activity, app, mode, messageRes, mode.name()));
    }
}
