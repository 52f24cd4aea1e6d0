package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * A list screen's search box: the search key hides the keyboard and leaves the box, since the list
 * already filters as the text changes. Kind 2 is the satellite list (SatellitePassFragment); every
 * kind acts the same.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final byte kind;

    public EditorActionHandler(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Other actions return false so default handling still
        // runs.
        if (actionId != 3) return false;
        InputMethodManager imm = view.getContext().getSystemService(InputMethodManager.class);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
        return true;
    }
}
