package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A view's touch listener; kind is the role. Kind 1 hands the push-to-talk status bar's touches to
 * its keying controller. Kind 2 notes on a BoolHolder that the user touched the view (a spinner),
 * and lets the view handle the touch. Kind 3 is a hold-to-record button (AppController): pressing
 * it hands true to the controller's action handler, lifting or cancelling hands false.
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
            case 2:
                ((BoolHolder) this.owner).value = true;
                return false;
            case 3: {
                AppController controller = (AppController) this.owner;
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    view.setPressed(true);
                    ((Transform) controller.fourth).apply(Boolean.TRUE);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    view.setPressed(false);
                    ((Transform) controller.fourth).apply(Boolean.FALSE);
                }
                return true;
            }
            default:
                throw new IllegalStateException("TouchListener kind " + this.kind);
        }
    }
}
