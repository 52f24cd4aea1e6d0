/*
 * On click, copies the source field's current text into the target field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public final class TextCopyListener implements View.OnClickListener {
    public final EditText target;
    /**
     * Stored but does not change behavior, because both switch branches perform the same copy.
     */
    public final byte kind;
    public final EditText source;

    public TextCopyListener(EditText target, EditText source, byte kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                target.setText(source.getText());
                break;
            default:
                target.setText(source.getText());
                break;
        }
    }
}
