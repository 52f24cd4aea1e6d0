package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The dialogs a screen has open, so it can dismiss them all when it goes away. A dialog leaves the
 * set when it is dismissed.
 */
public final class Dialogs {
    public final byte kind;
    public final Set dialogs = new LinkedHashSet();

    public Dialogs(byte kind) {
        this.kind = kind;
    }

    /**
     * Creates the builder's dialog, tracks it and shows it.
     */
    public final AppAlertDialog show(AlertBuilder builder) {
        AppAlertDialog dialog = builder.create();
        this.dialogs.add(dialog);
        // Any kind other than 0 to 4 removes the dialog from this registry.
        dialog.setOnDismissListener(new DismissHandler(this, dialog, (byte) 5));
        dialog.show();
        return dialog;
    }
}
