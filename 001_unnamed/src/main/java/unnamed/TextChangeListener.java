package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a call-list field's text in its settings as the user types. Kind 0 (MemoryEditor's
 * callsign field) stores it as the contact of the panel's ChannelSettings.
 */
public final class TextChangeListener implements TextWatcher {
    public final CallListPanel panel;
    public final byte kind;

    public TextChangeListener(CallListPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.kind != 0) {
            Errors.noWhenBranchMatched();
        }
        ((ChannelSettings) this.panel.callsigns).contact = s.toString();
    }
}
