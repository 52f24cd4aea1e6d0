/*
 * Binds a TextInputLayout's edit field to shared ToggleConfig state, moving the text watcher and
 * the delegate binding from the previously stored field to the new one. Nothing happens when the
 * layout's field is already the stored one, which keeps the watcher from being added twice.
 */
package unnamed;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextBinder {
    public final ToggleConfig field;

    public EditTextBinder(ToggleConfig toggleConfig) {
        this.field = toggleConfig;
    }

    public final void attachLayout(TextInputLayout textInputLayout) {
        ToggleConfig toggleConfig = this.field;
        TextWatcher editTextWatcher = toggleConfig.watcher;
        EditText editText = toggleConfig.editText;
        EditText editText2 = textInputLayout.getEditText();
        if (editText != editText2) {
            TextView textView = toggleConfig.editText;
            if (textView != null) {
                textView.removeTextChangedListener(editTextWatcher);
                View.OnFocusChangeListener onFocusChangeListener = toggleConfig.editText.getOnFocusChangeListener();
                AlphaView delegate = toggleConfig.currentDelegate();
                // The focus listener is cleared only if it is the delegate's own, so a listener
                // set elsewhere on the old field stays in place.
                if (onFocusChangeListener == delegate.getEditTextFocusListener()) {
                    toggleConfig.editText.setOnFocusChangeListener(null);
                }
            }
            // The stored field becomes null if the layout has none; the watcher is then not
            // attached, but the delegate is still given the null field.
            toggleConfig.editText = textInputLayout.getEditText();
            EditText editText3 = toggleConfig.editText;
            if (editText3 != null) {
                editText3.addTextChangedListener(editTextWatcher);
            }
            AlphaView delegate2 = toggleConfig.currentDelegate();
            delegate2.setEditText(toggleConfig.editText);
            // State is refreshed only after the delegate has the new field, so the refresh sees
            // the current binding.
            toggleConfig.refreshState(toggleConfig.currentDelegate());
        }
    }
}
