/*
 * Forwards editor actions to the SearchKeyHandler's combine method and returns its result unboxed
 * as the handled flag; every kind value takes the same path, so kind does not change behaviour.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionAdapter implements TextView.OnEditorActionListener {
    public final byte kind;
    public final SearchKeyHandler handler;
    public EditorActionAdapter(SearchKeyHandler obj, byte b) {
        this.kind = b;
        this.handler = obj;
    }

    @Override
    public final boolean onEditorAction(TextView adapterView, int i, KeyEvent event) {
        byte b = this.kind;
        SearchKeyHandler listener = this.handler;
        switch (b) {
            case 0:
            {
                // Unboxing throws NullPointerException if combine returns null, and the cast fails
                // if it returns anything other than a Boolean.
                Boolean result = (Boolean) listener.combine(adapterView, i, event);
                return result;
            }
            case 1:
            {
                Boolean result = (Boolean) listener.combine(adapterView, i, event);
                return result;
            }
            default:
            {
                Boolean result = (Boolean) listener.combine(adapterView, i, event);
                return result;
            }
        }
    }
}
