package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The overflow presenter's popup: its overflow menu (end-aligned under the overflow button) or a
 * submenu of one of its bar items. The presenter's popup callback hears of submenus and closes;
 * a dismiss clears the presenter's reference to this popup.
 */
public final class PopupMenuHelper extends MenuPopupHelper {
    public final OverflowMenuPresenter presenter;

    public PopupMenuHelper(OverflowMenuPresenter presenter, Context context, ActionMenu menu, View anchorView) {
        super(androidx.appcompat.R.attr.actionOverflowMenuStyle, 0, menu, context, anchorView, menu == presenter.menu);
        this.presenter = presenter;
        // The overflow menu opens at the end edge of its button.
        if (menu == presenter.menu) {
            this.gravity = 8388613;
        }
        this.itemClickListener = presenter.settingsObserver;
    }

    /**
     * Closing the overflow popup closes its menu too; a submenu popup only drops its reference.
     */
    @Override
    public void onDismiss() {
        OverflowMenuPresenter presenter = this.presenter;
        if (presenter.overflowPopup == this) {
            ActionMenu menu = presenter.menu;
            if (menu != null) {
                menu.close(true);
            }
            presenter.overflowPopup = null;
        } else if (presenter.subMenuPopup == this) {
            presenter.subMenuPopup = null;
        }
        super.onDismiss();
    }
}
