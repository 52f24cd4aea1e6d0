/*
 * Hands every key event to its owner's dispatchKeyEvent and returns the owner's boolean result
 * unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyHandler {
    public final KeyOwner owner;

    public KeyEventForwarder(KeyOwner keyOwner) {
        this.owner = keyOwner;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        return this.owner.dispatchKeyEvent(keyEvent);
    }
}
