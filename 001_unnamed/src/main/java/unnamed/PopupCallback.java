package unnamed;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.ShowableListMenu;

/** Gives an action item view the popup of the submenu its presenter shows from an action button. */
public final class PopupCallback extends ActionMenuItemView.PopupCallback {
    public final OverflowMenuPresenter presenter;

    public PopupCallback(OverflowMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ShowableListMenu getPopup() {
        PopupMenuHelper popup = this.presenter.subMenuPopup;
        if (popup == null) {
            return null;
        }
        return (ShowableListMenu) (Object) popup.getPopup();
    }
}
