package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView touch listener whose behaviour is chosen by {@link #mode}:
 * mode 0 tracks user scrolling on a {@link TransmitterListFragment}; any other
 * mode feeds a {@link GestureDetector} and consumes a detected tap-up.
 */
public final class TouchDispatcher extends RecyclerView.SimpleOnItemTouchListener {
    public final byte mode;
    public final Object owner;

    public TouchDispatcher(Object owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Mode 0 only observes; returning false leaves scrolling to the RecyclerView.
        switch (mode) {
            case 0: {
                // Tracks whether the user is touching the list; never intercepts.
                TransmitterListFragment fragment = (TransmitterListFragment) owner;
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        fragment.userScrolling = true;
                        break;
                    // Release and cancel both end the touch; markSeenIfAtTop runs with the flag
                    // already cleared.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        fragment.userScrolling = false;
                        fragment.markSeenIfAtTop();
                        break;
                    default:
                        break;
                }
                return false;
            }
            default: {
                // owner must be a GestureDetector in any mode but 0. Only an up event the detector
                // handled is intercepted, so down and move still reach the list.
                GestureDetector detector = (GestureDetector) owner;
                return detector.onTouchEvent(e)
                        && e.getActionMasked() == MotionEvent.ACTION_UP;
            }
        }
    }
}
