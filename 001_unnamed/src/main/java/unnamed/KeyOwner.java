package unnamed;

import android.view.KeyEvent;

/** Takes the key events a KeyEventForwarder hands on; returns whether it handled them. */
public interface KeyOwner {
    boolean dispatchKeyEvent(KeyEvent event);
}
