package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list shown inside a drop-down popup. It can take touch events forwarded from the view that
 * opened it, so a drag started on the anchor presses and, on release, clicks the row under the
 * pointer, scrolling the list when the pointer nears its edges.
 */
public class ListPopup extends ListView {
    // A popup list that takes focus from its window, so rows show as selected by the keyboard.
    public final boolean hijackFocus;
    public boolean listSelectionHidden;
    // Pending re-check of the pressed state after a hover; cleared when it runs.
    public Runnable background;
    public TouchAutoScroller scrollHelper;

    public ListPopup(Context context, boolean hijackFocus) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        this.hijackFocus = hijackFocus;
        setCacheColorHint(0);
    }

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }

    @Override
    public void drawableStateChanged() {
        if (background == null) {
            super.drawableStateChanged();
        }
    }

    @Override
    public boolean isInTouchMode() {
        // A hidden selection counts as touch mode so no row looks selected.
        return (hijackFocus && listSelectionHidden) || super.isInTouchMode();
    }

    @Override
    public boolean hasWindowFocus() {
        return hijackFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return hijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return hijackFocus || super.hasFocus();
    }

    /**
     * Handles one event forwarded from the anchor. MOVE presses the row under the pointer, UP
     * clicks it, CANCEL ends the drag. Returns false once the drag is over or the pointer is lost.
     */
    public boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        boolean handled = true;
        boolean clearPressed = false;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                handled = false;
                break;
            case MotionEvent.ACTION_UP:
                handled = false;
                // fall through
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    handled = false;
                    break;
                }
                int x = (int) event.getX(index);
                int y = (int) event.getY(index);
                int position = pointToPosition(x, y);
                if (position == INVALID_POSITION) {
                    clearPressed = true;
                    break;
                }
                View child = getChildAt(position - getFirstVisiblePosition());
                setPressedItem(child, position, x, y);
                handled = true;
                if (action == MotionEvent.ACTION_UP) {
                    performItemClick(child, position, getItemIdAtPosition(position));
                }
                break;
            }
            default:
                break;
        }
        if (!handled || clearPressed) {
            clearPressedItem();
        }
        if (handled) {
            if (scrollHelper == null) {
                scrollHelper = new TouchAutoScroller(this);
            }
            scrollHelper.enabled = true;
            scrollHelper.onTouch(this, event);
        } else if (scrollHelper != null) {
            scrollHelper.enabled = false;
        }
        return handled;
    }

    private void setPressedItem(View child, int position, float x, float y) {
        listSelectionHidden = false;
        setPressed(true);
        layoutChildren();
        setSelection(position);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setPressed(v == child);
        }
        if (child != null) {
            drawableHotspotChanged(x, y);
        }
    }

    private void clearPressedItem() {
        setPressed(false);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
    }
}
