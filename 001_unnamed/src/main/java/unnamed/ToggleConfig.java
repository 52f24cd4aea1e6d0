package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.TextWatcherAdapter;

/**
 * The end part of a text field that its end-icon delegates (AlphaView and subclasses) work on:
 * the icon button (checkbox), the suffix text shown instead of the icon while set (pending), and
 * the icon's visibility.
 */
public class ToggleConfig extends LinearLayout {
    public final CheckableImageButton checkbox;
    /** The suffix text; while it is set the clear/dropdown icon does not follow the text. */
    public CharSequence pending;
    /** A toggle action waiting to run; cleared when the delegate is cleaned up. */
    public Object pendingToggle;
    /** The end-icon delegate now in charge of the icon. */
    public AlphaView endIconDelegate;
    /** The layout's EditText the watcher is on (EditTextBinder moves it to a new one). */
    public EditText editText;
    /** Tells the current delegate each time the field's text has changed. */
    public final TextWatcher watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            AlphaView delegate = currentDelegate();
            if (delegate != null) {
                delegate.afterEditTextChanged();
            }
        }
    };

    public ToggleConfig(Context context) {
        super(context);
        this.checkbox = new CheckableImageButton(context);
        addView(this.checkbox);
    }

    /** Redraws the icon for its current checked state. */
    public void refreshIconState() {
        this.checkbox.refreshDrawableState();
    }

    /** Whether the end icon is shown. */
    public boolean isOpen() {
        return this.checkbox.getVisibility() == VISIBLE;
    }

    public void setEndIconVisible(boolean visible) {
        this.checkbox.setVisibility(visible ? VISIBLE : GONE);
    }

    public AlphaView currentDelegate() {
        return this.endIconDelegate;
    }

    /**
     * Puts the delegate's focus listeners on the field and on the icon; a delegate without one
     * leaves the listener that is there.
     */
    public void refreshState(AlphaView delegate) {
        if (this.editText == null) {
            return;
        }
        if (delegate.getEditTextFocusListener() != null) {
            this.editText.setOnFocusChangeListener(delegate.getEditTextFocusListener());
        }
        if (delegate.getFocusChangeListener() != null) {
            this.checkbox.setOnFocusChangeListener(delegate.getFocusChangeListener());
        }
    }
}
