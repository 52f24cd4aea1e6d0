package unnamed;

import android.content.Context;

import androidx.core.internal.view.SupportMenuItem;

/** The framework MenuItem handed out for an androidx SupportMenuItem (ReceiverActionProvider caches one per item). */
public final class SupportMenuItemWrapper extends MenuItemWrapper {
    public SupportMenuItemWrapper(Context context, SupportMenuItem item) {
        super(context, item);
    }
}
