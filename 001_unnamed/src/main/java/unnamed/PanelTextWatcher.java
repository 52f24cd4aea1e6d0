package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * The callsign input of the memory editor's IP panel (CallListPanel kind 1): callsigns are kept in
 * upper case (Locale.ROOT, as the other callsign inputs do), so typed letters are upper-cased in
 * place.
 */
public final class PanelTextWatcher implements TextWatcher {
    public final CallListPanel panel;
    public final byte kind;

    public PanelTextWatcher(CallListPanel panel, byte kind) {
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
        String text = s.toString();
        String upper = text.toUpperCase(Locale.ROOT);
        // Replacing calls this watcher again, which then finds nothing to change.
        if (!upper.equals(text)) {
            s.replace(0, s.length(), upper);
        }
    }
}
