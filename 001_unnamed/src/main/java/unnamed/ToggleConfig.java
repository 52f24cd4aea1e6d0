package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;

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
}
