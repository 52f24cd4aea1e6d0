package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/** Lets the keyboard's action key press the given button, as a click on it would. */
public final class ImeActionListener implements TextView.OnEditorActionListener {
    public final View button;
    public final byte kind;

    public ImeActionListener(View button, byte kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return button.performClick();
    }
}
