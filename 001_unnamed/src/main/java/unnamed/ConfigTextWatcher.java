/*
 * Text watcher that copies an edit field's trimmed text into the entry of an ItemEditorView as the
 * user types, with mode choosing the target field; only afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class ConfigTextWatcher implements TextWatcher {
    public final byte mode;
    public final ItemEditorView owner;

    public ConfigTextWatcher(ItemEditorView owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Mode 0 writes memoryName; every other mode value writes zoneName, so mode 1 and mode 7
        // behave alike.
        switch (this.mode) {
            default:

                ItemEditorView a2 = this.owner;
                // String.valueOf takes the Editable's current text before trimming, so " Zone A "
                // is stored as "Zone A".
                a2.entry.zoneName = TextUtils2.trim(String.valueOf(editable)).toString();

                break;
            case 0:
                ItemEditorView a1 = this.owner;

                a1.entry.memoryName = TextUtils2.trim(String.valueOf(editable)).toString();

                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
    }
}
