package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

/**
 * Flings on the face's recent-callers list: an upward fling faster than the system minimum opens
 * the full call log (RadioAction2 kind 14); other gestures are left to the list.
 */
public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int minimumVelocity;
    public final RadioFaceFragment fragment;

    public FlingGestureListener(int minimumVelocity, RadioFaceFragment fragment) {
        this.minimumVelocity = minimumVelocity;
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Upward and mostly vertical; a detached fragment has no activity to open the log in.
        if (-velocityY <= this.minimumVelocity || Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        ContextProvider host = this.fragment.host;
        if (host == null) {
            return false;
        }
        new RadioAction2((RadioActivity) host, (byte) 14).call();
        return true;
    }
}
