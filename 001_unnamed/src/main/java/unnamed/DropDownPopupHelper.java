package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * A list of items shown in a popup window below an anchor view. The list is built on the first
 * show and re-shown when the adapter's data changes; a list that overflows the space below the
 * anchor is cut to that height and scrolls.
 */
public class DropDownPopupHelper implements Popup {
    public final Context context;
    public final PopupWindow popupWindow;
    public ListPopup popupList;
    public ListAdapter adapter;
    public View anchorView;
    public DataSetObserver observer;
    // The list is re-shown when it holds more items than it shows, while it shows at most this
    // many rows.
    public int maxVisibleItems = Integer.MAX_VALUE;
    /** Where the popup sits against its anchor: offsets in pixels and the gravity of its edge. */
    public int horizontalOffset;
    public int verticalOffset;
    public int dropDownGravity = Gravity.TOP | Gravity.START;
    public final ListPopupRunnable hideSelectorRunnable = new ListPopupRunnable(this, (byte) 0);
    public final Rect padding = new Rect();

    public DropDownPopupHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        this.popupWindow = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /** The list shown in the popup; subclasses give their own kind of list. */
    public ListPopup createMenuView(Context context, boolean hijackFocus) {
        return new ListPopup(context, hijackFocus);
    }

    public void setAdapter(ListAdapter adapter) {
        if (observer == null) {
            observer = new PopupDataObserver(this);
        } else if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        if (popupList != null) {
            popupList.setAdapter(adapter);
        }
    }

    @Override
    public void show() {
        if (popupList == null) {
            popupList = createMenuView(context, !popupWindow.isFocusable());
            popupList.setAdapter(adapter);
            popupList.setFocusable(true);
            popupList.setFocusableInTouchMode(true);
            popupList.setOnItemSelectedListener(new ItemSelectedListener(this, (byte) 0));
            popupWindow.setContentView(popupList);
        }
        View anchor = anchorView;
        // The list may take the room between the anchor's bottom and the bottom of its window.
        Rect visible = new Rect();
        anchor.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int available = visible.bottom - (location[1] + anchor.getHeight());
        int width = anchor.getWidth();
        popupList.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = popupList.getMeasuredHeight();
        if (popupWindow.getBackground() != null) {
            popupWindow.getBackground().getPadding(padding);
            height += padding.top + padding.bottom;
        }
        if (available > 0 && height > available) {
            height = available;
        }
        if (popupWindow.isShowing()) {
            popupWindow.update(anchor, horizontalOffset, verticalOffset, width, height);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAsDropDown(anchor, horizontalOffset, verticalOffset, dropDownGravity);
            popupList.setSelection(ListPopup.INVALID_POSITION);
            if (popupList.isInTouchMode()) {
                popupList.post(hideSelectorRunnable);
            }
        }
    }

    @Override
    public void dismiss() {
        popupWindow.dismiss();
        popupWindow.setContentView(null);
        if (popupList != null) {
            popupList.removeCallbacks(hideSelectorRunnable);
        }
        popupList = null;
    }

    @Override
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public ListPopup getListView() {
        return popupList;
    }
}
