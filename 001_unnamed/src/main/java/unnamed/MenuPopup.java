package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A menu shown in a popup list, placed against an anchor view. MenuPopupHelper sets it up
 * before showing it.
 */
public abstract class MenuPopup implements Popup {
    // Where the show and hide animations start from, in screen coordinates; null is the anchor.
    public Rect epicenterBounds;

    public abstract void setMenu(ActionMenu menu);

    /** Told when the popup is dismissed. */
    public abstract void setPresenterCallback(PopupWindow.OnDismissListener listener);

    public abstract void setAnchorView(View anchor);

    /** Told when the menu closes or opens a submenu. */
    public abstract void setCallback(StateListener callback);

    public abstract void setOverlapAnchor(boolean overlapAnchor);

    public abstract void setGravity(int gravity);

    public abstract void setForceShowIcon(boolean forceShowIcon);

    public abstract void setHorizontalOffset(int x);

    public abstract void setVerticalOffset(int y);
}
