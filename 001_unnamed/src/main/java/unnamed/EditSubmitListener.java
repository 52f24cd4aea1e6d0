/*
 * Click handler whose byte mode picks the action: mode 0 submits the keypad controller's input
 * text to its session, and any other mode empties the input field.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class EditSubmitListener implements View.OnClickListener {
    public final byte mode;
    public final KeypadController owner;

    public EditSubmitListener(KeypadController owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        KeypadController owner = this.owner;
        switch (mode){
            case 0 -> {
                EditText edit = owner.inputField;
                if(edit == null) return;
                Editable editable = edit.getText();
                if(editable == null) return;
                String str = editable == null ? null : editable.toString();
                // A missing field or text ends the click silently, and text that
                // TextUtils2.isBlank reports as blank is never submitted.
                if(str == null || TextUtils2.isBlank(str)) return;
                owner.session.submit(str);
            }
            default -> {
                TextView edit = owner.inputField;
                if(edit == null) return;
                edit.setText("");
            }
        }
    }
}
