/*
 * Lets a drag that starts on srcView and leaves it open a popup and carry the same gesture into
 * the popup's list. While not forwarding, onTouch tracks down, move, up and cancel events and
 * starts forwarding when the pointer moves past the view bounds and onForwardingStarted agrees;
 * the source view then receives a synthetic cancel. While forwarding, each event is moved into the
 * list's coordinates and passed to it, until the list stops handling it, the gesture ends or the
 * popup is dismissed. Subclasses supply the popup and decide how forwarding starts.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ViewTouchHelper implements View.OnTouchListener, View.OnAttachStateChangeListener {

    /**
     * Reused for screen locations so no array is allocated per forwarded event.
     */
    public final int[] tmpLocation = new int[2];

    public final View srcView;

    /**
     * Pointer id captured on down; set to -1 on detach.
     */
    public int activePointerId;

    public final float touchSlop;

    public final int tapTimeout;

    public final int longPressTimeout;

    public boolean forwarding;

    /**
     * Both runnables are created on the first down and reused, so removeCallbacks on the stored
     * instance cancels the posted one.
     */
    public TouchInterceptTask pendingTapRunnable;

    public TouchInterceptTask pendingLongPressRunnable;

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    public ViewTouchHelper(View srcView) {

        this.srcView = srcView;

        srcView.setLongClickable(true);

        // Listening for attach changes lets a detach reset the forwarding state.
        srcView.addOnAttachStateChangeListener((View.OnAttachStateChangeListener) this);

        Context context = srcView.getContext();
        this.touchSlop = (float) ViewConfiguration.get(context).getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Midpoint of the tap and long-press timeouts; with 100 and 500 ms it is 300 ms, so the
        // long-press runnable fires before a system long press would.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + this.tapTimeout) / 2;
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Reset so a reattached view starts outside any forwarding gesture; only the tap runnable
        // is removed here.
        this.forwarding = false;
        this.activePointerId = -1;

        TouchInterceptTask runnable = this.pendingTapRunnable;
        if (runnable != null) {
            this.srcView.removeCallbacks(runnable);
        }
    }

    public abstract Popup getPopup();

    public abstract boolean onForwardingStarted();

    /**
     * Returning true ends forwarding after a dismiss; a subclass that returns false keeps
     * forwarding active.
     */
    public boolean dismissPopup() {

        Popup popup = getPopup();
        if (popup != null && popup.isShowing()) {

            popup.dismiss();
        }
        return true;
    }

    public final void cancelPending() {

        TouchInterceptTask runnable = this.pendingLongPressRunnable;
        if (runnable != null) {

            this.srcView.removeCallbacks(runnable);
        }

        TouchInterceptTask runnable2 = this.pendingTapRunnable;
        if (runnable2 != null) {

            this.srcView.removeCallbacks(runnable2);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean wasForwarding = this.forwarding;
        boolean z2 = false;

        if (!wasForwarding) {
            // A disabled view is ignored, and forwarding stays off.
            if (this.srcView.isEnabled()) {
                switch (event.getActionMasked()) {
                    case 3:
                        cancelPending();
                        break;

                    // Down: both runnables are posted, the tap runnable after tapTimeout and the
                    // long-press runnable after longPressTimeout.
                    case 0:
                        this.activePointerId = event.getPointerId(0);

                        TouchInterceptTask runnable = this.pendingTapRunnable;
                        if (runnable == null) {
                            runnable = new TouchInterceptTask(this, (byte) 0);
                            this.pendingTapRunnable = runnable;
                        }
                        this.srcView.postDelayed(runnable, (long) this.tapTimeout);

                        TouchInterceptTask runnable2 = this.pendingLongPressRunnable;
                        if (runnable2 == null) {
                            runnable2 = new TouchInterceptTask(this, (byte) 1);
                            this.pendingLongPressRunnable = runnable2;
                        }
                        this.srcView.postDelayed(runnable2, (long) this.longPressTimeout);
                        break;

                    case 2:
                        // A negative index means the tracked pointer is not in this event, so the
                        // move is ignored.
                        int pointerIndex = event.findPointerIndex(this.activePointerId);
                        if (pointerIndex >= 0) {
                            float x = event.getX(pointerIndex);
                            float y = event.getY(pointerIndex);
                            // With width 200 and slop 8, x from -8 up to but not including 208
                            // counts as inside; y is checked against the height the same way.
                            float f2 = this.touchSlop;
                            View view2 = this.srcView;

                            // Pointer left the view (with slop): try to start forwarding
                            if (!(x >= (-f2) && y >= (-f2) && x < ((float) (view2.getRight() - view2.getLeft())) + f2 && y < ((float) (view2.getBottom() - view2.getTop())) + f2)) {
                                cancelPending();
                                // Stops the parent from taking over the gesture, for example as a
                                // scroll, once forwarding may begin.
                                this.srcView.getParent().requestDisallowInterceptTouchEvent(true);

                                z2 = onForwardingStarted();
                                break;
                            }
                        }
                        break;
                    case 1:
                        cancelPending();
                        break;
                }
            }
            if (z2) {
                // Cancel the touch on the source view once forwarding starts
                long now = SystemClock.uptimeMillis();
                // Action 3 is ACTION_CANCEL, so the source view drops its pressed state and does
                // not treat the lift as a click.
                MotionEvent obtain = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                this.srcView.onTouchEvent(obtain);
                obtain.recycle();
            }
        } else {
            boolean handled = false;
            Popup popup = getPopup();
            if (!(popup == null || !popup.isShowing())) {
                ListPopup listPopup = popup.getListView();
                if (listPopup != null && listPopup.isShown()) {

                    // The copy is shifted by the source view's screen position, then by the
                    // negative of the list's, which turns source-local coordinates into list-local
                    // ones; it is recycled once the list has seen it.
                    MotionEvent obtainNoHistory = MotionEvent.obtainNoHistory(event);
                    int[] iArr = this.tmpLocation;
                    this.srcView.getLocationOnScreen(iArr);
                    obtainNoHistory.offsetLocation((float) iArr[0], (float) iArr[1]);
                    listPopup.getLocationOnScreen(iArr);
                    obtainNoHistory.offsetLocation((float) (-iArr[0]), (float) (-iArr[1]));

                    boolean b = listPopup.onForwardedEvent(obtainNoHistory, this.activePointerId);
                    obtainNoHistory.recycle();

                    int actionMasked = event.getActionMasked();

                    // Up and cancel end the gesture, so they never count as handled even when the
                    // list consumed them.
                    boolean isActionEntering = !(actionMasked == 1 || actionMasked == 3);
                    handled = b && isActionEntering;
                }
            }
            // Keep forwarding while the popup handles the event, otherwise dismiss it
            z2 = handled || !dismissPopup();
        }
        this.forwarding = z2;
        // Returning wasForwarding as well means the event that ends forwarding is still consumed.
        return z2 || wasForwarding;
    }
}
