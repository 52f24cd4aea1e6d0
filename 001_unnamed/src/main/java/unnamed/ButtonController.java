package unnamed;

import android.view.View;

/**
 * The activity's push-to-talk button state: apply(state) shows state on the button (pressed
 * look) and keeps it as current, so a later apply(current) redraws the state it already has.
 */
public final class ButtonController {
    public final View button;
    public boolean current;

    public ButtonController(View button) {
        this.button = button;
    }

    public void apply(boolean state) {
        this.current = state;
        this.button.setPressed(state);
    }
}
