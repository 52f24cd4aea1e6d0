/*
 * Inserts each item of a clipboard payload into an AutofillView's editable text. The first
 * non-null item replaces the current selection, and each later one is inserted at the selection
 * end after a newline. A payload whose source kind is 2 is returned untouched. Any other payload
 * is consumed, and null is returned.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;

// Paste clipboard content into the active field.

public final class ClipboardPaster {
    public static ReceivedContent pasteFromClip(AutofillView view, ReceivedContent session) {
        ContentPayload payload = session.payload;
        if (payload.getSourceKind() == 2) {
            return session;
        }
        ClipData clip = payload.getClip2();
        int flags = payload.getFlags2();
        Editable editable = (Editable) view.getText();
        Context context = view.getContext();
        boolean firstItemWritten = false;
        int i = 0;
        while (i < clip.getItemCount()) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence text;
            // Flag bit 1 selects plain text, so coerced text is used and any spans are stripped by
            // toString.
            if ((flags & 1) != 0) {
                // Plain-text paste drops any styling spans.
                text = item.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = item.coerceToStyledText(context);
            }
            if (text != null) {
                if (!firstItemWritten) {
                    int start = Selection.getSelectionStart(editable);
                    int end = Selection.getSelectionEnd(editable);
                    // Orders and clamps the selection bounds. A start of 7 and end of 3 replaces 3
                    // to 7, and a missing selection of -1, -1 becomes 0 to 0.
                    int clampedStart = Math.max(0, Math.min(start, end));
                    int clampedEnd = Math.max(0, Math.max(start, end));
                    Selection.setSelection(editable, clampedEnd);
                    editable.replace(clampedStart, clampedEnd, text);
                    firstItemWritten = true;
                } else {
                    // Later items each get a newline first, and both inserts use the selection end
                    // as it stands at that moment.
                    String str = "\n";
                    editable.insert(Selection.getSelectionEnd(editable), str);
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
            i++;
        }
        return null;
    }
}
