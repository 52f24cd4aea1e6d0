/*
 * Decides for each touch whether it falls inside the dialog content, offset by the anchor's left
 * and top. Only touches outside it go on to the dialog's onTouchEvent, and they go as a rewritten
 * copy.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the window content to the dialog as outside touches.
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    public final AppAlertDialog windowHolder;

    public final int left;

    public final int top;

    public final int touchSlop;

    public OutsideTouchListener(AppAlertDialog windowHolder, Rect anchor) {
        this.windowHolder = windowHolder;
        this.left = anchor.left;
        this.top = anchor.top;
        // Window touch slop in pixels, used on older platforms to place the rewritten event just
        // past the slop.
        this.touchSlop = ViewConfiguration.get(windowHolder.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View content = v.findViewById(android.R.id.content);
        // Content box shifted by the anchor; e.g. anchor (100, 50) and content at (0, 20) sized
        // 300x200 give (100, 70, 400, 270).
        RectF contentBounds = new RectF(
            this.left + content.getLeft(),
            this.top + content.getTop(),
            content.getLeft() + this.left + content.getWidth(),
            content.getTop() + this.top + content.getHeight()
        );
        float x = event.getX();
        float y = event.getY();
        boolean insideContent =
            contentBounds.contains(x, y);
        if (insideContent) {
            // Returning false leaves touches inside the content to normal view handling.
            return false;
        } else {
            // Works on a copy, so the original event is not changed.
            MotionEvent newEvent = MotionEvent.obtain(event);
            // Task 1 is ACTION_UP, and it is rewritten to 4, ACTION_OUTSIDE.
            if (event.getAction() == 1) {
                newEvent.setAction(4);
            }

            // Older platforms: report a down event placed beyond the touch slop
            if (Build.VERSION.SDK_INT < 28) {
                newEvent.setAction(0);
                // With a slop of 8 the point becomes (-9, -9).
                newEvent.setLocation((float) (-this.touchSlop - 1), (float) (-this.touchSlop - 1));
            }

            v.performClick();
            return this.windowHolder.onTouchEvent(newEvent);
        }
    }
}
