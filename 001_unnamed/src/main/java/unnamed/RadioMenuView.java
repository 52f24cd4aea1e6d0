/*
 * A drop-down popup whose menu view is a HoverAwareListView that reports hover events to this
 * object. Menu callbacks are forwarded to listener when one is set: item selection goes to
 * cancelPending and mode changes go to scheduleMenu. With no listener they are dropped.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class RadioMenuView extends DropDownPopupHelper implements MenuPresenterCallback {
    public static final Method setTouchModalMethod;
    /**
     * Left null until assigned; while it is null, both menu callbacks do nothing.
     */
    public CompatWrapper listener;

    // Cached reflection for PopupWindow.setTouchModal
    static {
        // Looked up only on API 28 and lower. On newer releases, or if the lookup fails, the field
        // stays null, so any use must check for null.
        Method setTouchModal = null;
        try {
            if (Build.VERSION.SDK_INT <= 28) {
                setTouchModal = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            }
        } catch (NoSuchMethodException ignored) {
            // Method not available; it stays null
        }
        setTouchModalMethod = setTouchModal;
    }

    public RadioMenuView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    @Override
    public final ListPopup createMenuView(Context context, boolean z) {
        HoverAwareListView hoverListView = new HoverAwareListView(context, z);
        hoverListView.setHoverListener(this);
        return hoverListView;
    }

    @Override
    public final void onItemSelected(ActionMenu stateData, MenuItem menuItem) {
        if (this.listener != null) {
            this.listener.cancelPending(stateData, menuItem);
        }
    }

    @Override
    public final void onMenuModeChanged(ActionMenu stateData, MenuItemImpl menuItemImpl) {
        if (this.listener != null) {
            this.listener.scheduleMenu(stateData, menuItemImpl);
        }
    }
}
