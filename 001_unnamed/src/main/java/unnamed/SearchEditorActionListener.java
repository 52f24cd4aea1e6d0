package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * A search field's editor-action listener; kind is the role. Kind 0 (the zone list's search box,
 * whose query its text watcher already applies): an editor action closes the soft keyboard.
 * Kind 1 (the repeater list's search box, likewise filtered as typed) does the same.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final byte kind;

    public SearchEditorActionListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0:
            case 1:
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                view.clearFocus();
                return true;
            default:
                throw new IllegalStateException("SearchEditorActionListener kind " + this.kind);
        }
    }
}
