package unnamed;

import android.app.Activity;

/**
 * Tells the user that something is not available to them: the kind's message with the label
 * filled in, and an OK button that closes the dialog.
 */
public final class FeatureNotAvailableDialog {
    private FeatureNotAvailableDialog() {
    }

    public static AppAlertDialog show(Activity activity, DialogKind kind, int labelRes) {
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setMessage(activity.getString(kind.messageFormat, activity.getString(labelRes)));
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.show();
    }
}
