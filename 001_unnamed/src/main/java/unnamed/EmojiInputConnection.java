package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Tags the editor extras with emoji metadata when the registry is loaded, and tries
 * deleteAroundCursor before the wrapped connection for deletions.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView editText;

    public EmojiInputConnection(EditorInfo editorInfo, InputConnection inputConnection, TextView editText) {
        super(inputConnection, false);
        this.editText = editText;
        if (EmojiCompat.isConfigured()) {
            // Extras are written only once the emoji data has loaded and for a non-null
            // EditorInfo: the metadata version of the loaded font and the replaceAll setting.
            EmojiCompat.get().updateEditorInfo(editorInfo);
        }
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // The wrapped connection handles the delete only when the helper returns false. The final
        // flag false counts in chars.
        return RadioUiHelper.deleteAroundCursor(this, this.editText.getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Same as above, but the flag true counts code points.
        return RadioUiHelper.deleteAroundCursor(this, this.editText.getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
