package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import java.nio.ByteBuffer;

/**
 * Tags the editor extras with emoji metadata when the registry is loaded, and tries
 * deleteAroundCursor before the wrapped connection for deletions.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView editText;

    public EmojiInputConnection(EditorInfo editorInfo, InputConnection inputConnection, TextView editText) {
        super(inputConnection, false);
        this.editText = editText;
        if (EmojiRegistry.instance != null) {
            EmojiRegistry registry = EmojiRegistry.get();
            // Extras are written only for load state 1 and a non-null EditorInfo; a missing extras
            // bundle is created.
            if (registry.getLoadState() == 1) {
                if (editorInfo == null) {
                    return;
                }
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                EmojiHelper helper = registry.helper;
                BaseBundle extras = editorInfo.extras;
                // Metadata version read from the loaded emoji font table, 0 when absent
                BufferTable table = (MetadataTable) helper.metadataRepo.metadataList;
                int offset = table.fieldOffset(4);
                extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                        offset != 0 ? ((ByteBuffer) table.buffer).getInt(offset + table.position) : 0);
                // replaceAll is always reported as false.
                editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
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
