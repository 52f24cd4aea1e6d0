package unnamed;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A status row's state (CallerSheetAction kind 10): whether the row shows and whether its
 * controls take input. apply puts it on the row and every child of it. The fields' meaning is a
 * guess from the name; nothing in the tree builds one yet.
 */
public final class StatusSetter {
    public final boolean visible;
    public final boolean enabled;

    public StatusSetter(boolean visible, boolean enabled) {
        this.visible = visible;
        this.enabled = enabled;
    }

    public static void apply(LinearLayout row, StatusSetter status) {
        row.setVisibility(status.visible ? View.VISIBLE : View.GONE);
        row.setEnabled(status.enabled);
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setEnabled(status.enabled);
        }
    }
}
