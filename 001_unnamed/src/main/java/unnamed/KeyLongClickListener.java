package unnamed;

import android.view.View;

/** A long press sends the pressed key alone, without touching the input field. */
public final class KeyLongClickListener implements View.OnLongClickListener {
    public final KeypadController keypad;
    public final char key;

    public KeyLongClickListener(KeypadController keypad, char key) {
        this.keypad = keypad;
        this.key = key;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.keypad.session.submit(String.valueOf(this.key));
        return true;
    }
}
