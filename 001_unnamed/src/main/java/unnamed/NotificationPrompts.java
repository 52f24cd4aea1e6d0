package unnamed;

import android.app.Dialog;

import com.tordavio.radio.RadioActivity;

import java.lang.ref.WeakReference;

/**
 * The notification-permission prompt's shared state: the prompt states already offered in this
 * process, the prompt dialog while it is open, and the screen it was last shown on (one prompt per
 * screen), and the system request started from it.
 */
public final class NotificationPrompts {
    public static final Dialogs dialogs = new Dialogs((byte) 1);
    public static volatile Dialog activeDialog;
    public static volatile WeakReference<RadioActivity> shownActivity;
    /** The system permission request started from the prompt, until its result arrives. */
    public static volatile PendingPrompt pending;

    private NotificationPrompts() {
    }
}
