package unnamed;

import android.view.KeyEvent;

/** Takes a key event and returns whether it was handled (KeyEventForwarder hands it to its owner). */
public interface KeyHandler {
    boolean onKeyEvent(KeyEvent keyEvent);
}
