/*
 * Keeps a drop-down popup in step with its adapter data: a change re-shows the popup only while
 * its window is showing, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver extends DataSetObserver {
    public final DropDownPopupHelper popup;

    public PopupDataObserver(final DropDownPopupHelper popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged() {
        final var popup = this.popup;
        if (popup.popupWindow.isShowing()) {
            this.popup.show();
        }
    }

    @Override
    public void onInvalidated() {
        popup.dismiss();
    }
}
