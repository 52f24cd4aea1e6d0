/*
 * Click handler for one keypad key. Unless the keypad's session is pending, it appends the key in
 * upper case to the keypad's input field, and it does nothing when that field is absent.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public final class KeyClickListener implements View.OnClickListener {
    public final KeypadController keypad;
    public final char key;

    public KeyClickListener(KeypadController keypad, char key) {
        this.keypad = keypad;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        KeypadController kc = keypad;
        if (!kc.session.pending) {
            TextView input = kc.inputField;
            if (input == null) {
                return;
            }
            char key = this.key;
            String upper = String.valueOf(key);
            upper.getClass();
            // Locale.ROOT keeps the case mapping the same under every device locale.
            String text = upper.toUpperCase(Locale.ROOT);
            text.getClass();
            input.append(text);
        }
    }
}
