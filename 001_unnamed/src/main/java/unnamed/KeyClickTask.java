/*
 * Task that moves the keypad highlight to the button for one key and returns UNIT; it does nothing
 * once the owner is released.
 */
package unnamed;

import android.widget.Button;

public final class KeyClickTask implements Task {
    public final KeypadHost owner;

    public final char key;

    public KeyClickTask(KeypadHost owner, char key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object call() {
        KeypadHost owner = this.owner;
        if (!owner.released) {
            KeypadController keypad = (KeypadController) owner.keypadHolder.value;
            keypad.clearHighlight();
            // The key is upper-cased first, so 'a' and 'A' reach the same button; a key with no
            // button only clears the highlight.
            Button button = (Button) keypad.buttons.get(Character.toUpperCase(this.key));
            if (button != null) {
                KeypadController.styleKey(button, true);
            }
        }

        return RadioUtils2.UNIT;
    }
}
