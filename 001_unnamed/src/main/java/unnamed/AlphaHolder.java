package unnamed;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * End-icon delegate of a dropdown field: the icon shows whether the field's popup is open
 * (checked while it shows). dismissed/dismissedAt record the last popup dismissal (uptime clock,
 * DismissListener); lastPopupShowing is the state last applied (TaggedRunnable kind 16).
 */
public final class AlphaHolder extends AlphaView {
    public AutoCompleteTextView dropdown;
    public TextView input;
    public boolean dismissed;
    public long dismissedAt;
    public boolean lastPopupShowing;

    public AlphaHolder(ToggleConfig config) {
        super(config);
    }

    /** The field must be an AutoCompleteTextView: its popup is what the icon follows. */
    @Override
    public void setEditText(EditText editText) {
        this.dropdown = (AutoCompleteTextView) editText;
        this.input = editText;
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public boolean isChecked() {
        return this.dropdown != null && this.dropdown.isPopupShowing();
    }

    /** Shows the icon checked while the popup shows. */
    public void applyPopupState(boolean showing) {
        this.view.setChecked(showing);
        refreshIconState();
    }

    /** The popup was opened or closed: the icon follows and the state is recorded. */
    public void updateVisibility(boolean showing) {
        if (showing != this.lastPopupShowing) {
            this.lastPopupShowing = showing;
            applyPopupState(showing);
        }
    }
}
