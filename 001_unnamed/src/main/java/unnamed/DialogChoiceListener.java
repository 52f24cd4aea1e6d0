package unnamed;

import android.content.DialogInterface;

import com.tordavio.radio.RadioApp;

/**
 * A single-choice dialog's item listener; kind is the role. Kind 12 is the settings colour-theme
 * picker (MultiActionTask): the picked item index is stored as the colour theme and the dialog
 * closes.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final RadioApp app;
    public final Object row;
    public final byte kind;

    public DialogChoiceListener(RadioApp app, Object row, byte kind) {
        this.app = app;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 12:
                RadioHelpers.putValue(this.app.preferences, PrefKeys.colorTheme, which);
                dialog.dismiss();
                return;
            default:
                throw new IllegalStateException("DialogChoiceListener kind " + this.kind);
        }
    }
}
