/*
 * Editor listener that, on action id 6, hides the soft keyboard for the field's window and reports
 * the action handled; any other id returns false so default handling continues.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;

public final class HideKeyboardOnDone implements TextView.OnEditorActionListener {
    public final RadioActivity activity;
    public final EditText field;

    public HideKeyboardOnDone(RadioActivity activity, EditText et) {
        this.activity = activity;
        this.field = et;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != 6) return false;
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        // Without an InputMethodManager the hide is skipped but true is still returned.
        if (imm != null) imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        return true;
    }
}
