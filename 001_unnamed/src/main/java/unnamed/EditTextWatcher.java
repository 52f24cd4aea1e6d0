/*
 * Passes text typed into an EditText through EmojiCompat. onTextChanged processes the changed
 * range when EmojiCompat is ready. Otherwise it registers a reused WeakEditTextRunnable to be
 * called once initialization finishes. reprocessText reruns processing over the whole text and
 * puts the selection back.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

public final class EditTextWatcher implements TextWatcher {
    public final EditText editText;
    /**
     * Starts true; while false, onTextChanged leaves the text alone.
     */
    public boolean enabled;
    /**
     * Created on first need and then reused, so repeated registrations pass the same callback
     * object.
     */
    public WeakEditTextRunnable pendingRunnable;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    /**
     * Processing happens only for state 1, the value onTextChanged also treats as ready, and only
     * for an attached view; otherwise the call does nothing.
     */
    public static void reprocessText(EditText editText, int state) {
        if (state == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat emojiCompat = EmojiCompat.get();
            int length;
            if (editable == null) {
                length = 0;
            } else {
                emojiCompat.getClass();
                length = editable.length();
            }

            emojiCompat.process(editable, 0, length);
            // Processing can replace spans, so the saved selection ends are restored. A negative
            // end counts as missing, and if only one end is valid the cursor collapses to it.
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText view = this.editText;
        if (!view.isInEditMode() && this.enabled) {
            if (EmojiCompat.isConfigured()) {
                // Only edits that add or replace characters are processed, for example typing one
                // character gives before 0 and count 1; pure deletions are skipped.
                if (before <= count) {
                    if (charSequence instanceof Spannable) {
                        int loadState = EmojiCompat.get().getLoadState();
                        // Load state 1 processes just the range start to start+count, states 0 and
                        // 3 fall through to register the init callback, and any other state
                        // returns.
                        if (loadState != 0) {
                            if (loadState == 1) {
                                Spannable spannable = (Spannable) charSequence;
                                EmojiCompat.get().process(spannable, start, start + count);
                                return;
                            }

                            if (loadState != 3) {
                                return;
                            }
                        }

                        EmojiCompat emojiCompat = EmojiCompat.get();
                        WeakEditTextRunnable callback = this.pendingRunnable;
                        if (callback == null) {
                            callback = new WeakEditTextRunnable(view);
                            this.pendingRunnable = callback;
                        }

                        emojiCompat.registerInitCallback(callback);
                    }
                }
            }
        }
    }
}
