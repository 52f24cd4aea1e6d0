package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A view's touch listener; kind is the role. Kind 1 hands the push-to-talk status bar's touches to
 * its keying controller.
 */
public final class TouchListener implements View.OnTouchListener {
    public final Object owner;
    public final byte kind;

    public TouchListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 1:
                return ((PttStatusController) this.owner).keyingController.onTouch(event);
            default:
                throw new IllegalStateException("TouchListener kind " + this.kind);
        }
    }
}
