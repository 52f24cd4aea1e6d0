/*
 * Shows the autocomplete dropdown when the field gains focus. Mode 1 always shows it and then
 * hides the soft keyboard; any other mode shows it only while the field is empty.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

/**
 * Shows the dropdown of an AutoCompleteTextView when it gains focus.
 */
public final class AutoCompleteFocusListener implements View.OnFocusChangeListener {
    /**
     * Picks the focus behaviour in onFocusChange; mode 1 differs, and every other value acts like
     * 0.
     */
    public final byte mode;
    public final AutoCompleteTextView view;

    public AutoCompleteFocusListener(AutoCompleteTextView view, byte mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        byte mode = this.mode;
        AutoCompleteTextView view = this.view;
        switch (mode) {
            case 0:
                if (hasFocus && view.getText().length() == 0) {
                    view.showDropDown();
                }
                break;
            case 1:
                if (hasFocus) {
                    view.showDropDown();
                    // getSystemService can return null here, and then the keyboard is left as it
                    // is while the dropdown still shows.
                    InputMethodManager imm = view.getContext().getSystemService(InputMethodManager.class);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;
            default:
                if (hasFocus && view.getText().length() == 0) {
                    view.showDropDown();
                }
        }
    }
}
