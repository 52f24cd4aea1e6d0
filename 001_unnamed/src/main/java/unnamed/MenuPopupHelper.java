/*
 * Holds the settings for an anchored popup menu and creates the popup lazily. getPopup picks a
 * cascading or standard popup based on the display's shorter side, copies the menu, listener,
 * anchor, callback, overlap and gravity into it, and caches it. showAt shows the cached popup,
 * optionally at an offset with a touch epicenter. onDismiss clears the cache, so settings changed
 * afterwards apply to the next popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MenuPopupHelper {
    public View anchorView;
    public final Context context;
    public final int defStyleAttr;
    public final int defStyleRes;
    public final boolean forceMenuStyle;
    public final ActionMenu menuBuilder;
    public final MenuInternalListener internalListener = new MenuInternalListener(this);
    /**
     * 8388611 is Gravity.START, so by default the menu aligns to the anchor's start edge.
     */
    public int gravity = 8388611;
    public boolean overlapAnchor;
    public StateListener itemClickListener;
    public MenuPopup popup;
    public PopupWindow.OnDismissListener dismissListener;

    public MenuPopupHelper(int defStyleAttr, int defStyleRes, ActionMenu menu, Context context, View anchorView, boolean forceMenuStyle) {
        this.context = context;
        this.menuBuilder = menu;
        this.anchorView = anchorView;
        this.forceMenuStyle = forceMenuStyle;
        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;
    }

    public final MenuPopup getPopup() {
        MenuPopup menuPopup = this.popup;
        // Settings are copied only when the popup is built. Changing a field later does not reach
        // an existing popup until onDismiss clears the cache.
        if (menuPopup == null) {
            Context context = this.context;
            Object systemService = context.getSystemService("window");
            Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            // If the display's shortest side is at least the dimension resource, it gets a
            // cascading popup. Smaller displays get the standard one.
            if (Math.min(point.x, point.y) >= context.getResources().getDimensionPixelSize(2131165206)) {
                menuPopup = new CascadingMenuPopup(this.context, this.anchorView, this.defStyleAttr, this.defStyleRes, this.forceMenuStyle);
            } else {
                menuPopup = new StandardMenuPopup(this.defStyleAttr, this.defStyleRes, this.menuBuilder, this.context, this.anchorView, this.forceMenuStyle);
            }
            menuPopup.setMenu(this.menuBuilder);
            menuPopup.setPresenterCallback(this.internalListener);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setCallback(this.itemClickListener);
            menuPopup.setOverlapAnchor(this.overlapAnchor);
            menuPopup.setGravity(this.gravity);
            this.popup = menuPopup;
        }
        return menuPopup;
    }

    public final boolean isShowing() {
        Popup foundPopup = this.popup;
        // Returns false before the first getPopup call and after a dismissal, because the cache is
        // null at those times.
        return foundPopup != null && foundPopup.isShowing();
    }

    public void onDismiss() {
        // Dropping the cached popup makes the next getPopup call build a fresh one with the
        // current settings.
        this.popup = null;
        PopupWindow.OnDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean titleVisible) {
        MenuPopup menuPopup = getPopup();
        menuPopup.setForceShowIcon(titleVisible);
        if (useOffsets) {
            View anchor = this.anchorView;
            int layoutDirection = anchor.getLayoutDirection();
            // Gravity is resolved for the anchor's layout direction, so START becomes LEFT or
            // RIGHT.
            int absoluteGravity = Gravity.getAbsoluteGravity(this.gravity, layoutDirection);
            int hGravity = absoluteGravity & 7;
            // Horizontal gravity 5 is RIGHT. In that case the x offset is reduced by the anchor's
            // width.
            if (hGravity == 5) {
                x -= anchor.getWidth();
            }
            menuPopup.setHorizontalOffset(x);
            menuPopup.setVerticalOffset(y);
            float density = this.context.getResources().getDisplayMetrics().density;
            // This is half of 48 dp in pixels. At density 2.0 it is 48, which gives a 96-pixel
            // square epicenter centered on (x, y).
            int i = (int) ((48.0f * density) / 2.0f);
            menuPopup.epicenterBounds = new Rect(x - i, y - i, x + i, y + i);
        }
        menuPopup.show();
    }
}
