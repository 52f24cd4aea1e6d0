/*
 * Reprocesses a TextView's text through EmojiCompat once emoji support finishes loading, so text
 * typed before then gets emoji handling too. Only weak references to the view and the filter are
 * held, so neither is kept alive by the pending callback. The refresh runs only if that exact
 * filter is still installed on the view and the view is attached to a window.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class WeakFilterRefresher extends EmojiCompat.InitCallback {
    public final WeakReference textViewRef;
    public final WeakReference filterRef;

    public WeakFilterRefresher(TextView textView, InputTextFilter inputTextFilter) {
        this.textViewRef = new WeakReference(textView);
        this.filterRef = new WeakReference(inputTextFilter);
    }

    @Override
    public final void onInitialized() {
        EmojiCompat processor;
        TextView textView = (TextView) this.textViewRef.get();
        InputFilter inputFilter = (InputFilter) this.filterRef.get();
        // If either the view or the filter has been collected, there is nothing to refresh.
        if (inputFilter == null || textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        if (filters == null) {
            return;
        }
        int length = filters.length;
        for (int i = 0; i < length; i++) {
            // Identity comparison: if the filter was removed or replaced, the loop ends without
            // touching the text.
            if (filters[i] == inputFilter) {
                if (!textView.isAttachedToWindow()) {
                    return;
                }
                CharSequence text = textView.getText();
                processor = EmojiCompat.get();
                int end;
                // Null text gives an end of 0, so the whole (empty) range is processed.
                if (text == null) {
                    end = 0;
                } else {
                    // getClass() is a null check on the EmojiCompat instance before it is used.
                    processor.getClass();
                    end = text.length();
                }
                CharSequence processed = processor.process(text, 0, end);
                // process returned the same instance, meaning nothing changed, so setText is
                // skipped and the view is left as it is.
                if (text == processed) {
                    return;
                }
                // The selection is read from the processed text before setText and put back on it
                // afterwards. A bound of -1 means it is absent, and each branch restores whichever
                // bounds exist.
                int selectionStart = Selection.getSelectionStart(processed);
                int selectionEnd = Selection.getSelectionEnd(processed);
                textView.setText(processed);
                if (processed instanceof Spannable) {
                    Spannable spannable = (Spannable) processed;
                    if (selectionStart >= 0 && selectionEnd >= 0) {
                        Selection.setSelection(spannable, selectionStart, selectionEnd);
                        return;
                    } else if (selectionStart >= 0) {
                        Selection.setSelection(spannable, selectionStart);
                        return;
                    } else if (selectionEnd >= 0) {
                        Selection.setSelection(spannable, selectionEnd);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
        }
    }
}
