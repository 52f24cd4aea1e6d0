package unnamed;

import android.widget.PopupWindow;

/**
 * The popup's own dismiss listener: hands the dismissal to the helper so it drops its cached
 * popup.
 */
public final class MenuInternalListener implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper helper;

    public MenuInternalListener(MenuPopupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        helper.onDismiss();
    }
}
