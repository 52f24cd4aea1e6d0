/*
 * Runnable posted by a ViewTouchHelper: kind 0 stops the source view's parent from intercepting
 * touches, and any other kind starts forwarding touches away from the source view.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchInterceptTask implements Runnable {
    
    // Handles touch interception and forwarding for long-press interactions
    public final ViewTouchHelper owner;

    public final byte kind;

    @Override
    public final void run() {
        byte b = this.kind;
        ViewTouchHelper listener = this.owner;
        switch (b) {
            case 0: {
                ViewParent parent = listener.srcView.getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                return;
            }
            // Forwarding starts only for an enabled, not long-clickable source whose helper agrees
            // through onForwardingStarted; the parent then stops intercepting and the source gets
            // a cancel event.
            default: {
                listener.cancelPending();
                View source = listener.srcView;
                if (source.isEnabled() && !source.isLongClickable() &&
                    listener.onForwardingStarted()) {
                    source.getParent().requestDisallowInterceptTouchEvent(true);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // cancel the source view's own touch handling
                    MotionEvent motionEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                    source.onTouchEvent(motionEvent);
                    // The event came from MotionEvent's pool, so it is recycled right after use.
                    motionEvent.recycle();
                    // Set only after the source's own touch handling has been cancelled.
                    listener.forwarding = true;
                }
                return;
            }
        }
    }

    public TouchInterceptTask(ViewTouchHelper listener, byte b) {
        this.kind = b;
        this.owner = listener;
    }
}
