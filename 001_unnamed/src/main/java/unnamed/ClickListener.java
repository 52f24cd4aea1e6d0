package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

/**
 * Shows the dropdown of an AutoCompleteTextView when it is clicked, with the same modes as the
 * AutoCompleteFocusListener it is paired with: mode 1 always shows it and hides the soft keyboard,
 * every other mode only while the field is empty.
 */
public final class ClickListener implements View.OnClickListener {
    public final AutoCompleteTextView view;
    public final byte mode;

    public ClickListener(AutoCompleteTextView view, byte mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        AutoCompleteTextView view = this.view;
        if (this.mode == 1) {
            view.showDropDown();
            InputMethodManager imm = view.getContext().getSystemService(InputMethodManager.class);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else if (view.getText().length() == 0) {
            view.showDropDown();
        }
    }
}
