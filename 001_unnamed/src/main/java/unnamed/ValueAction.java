package unnamed;

import com.tordavio.radio.R;

/**
 * AppContext's row actions (the two-value frequency correction row). Kind 0 is the status row's
 * click: it opens or closes the editor (edited flag, divider, status text). Kind 1 and 2 are the
 * buttons beside the left (primary) and right (secondary) value: each opens the correction dialog
 * for its value.
 */
public final class ValueAction implements Task {
    public final AppContext row;
    public final byte kind;

    public ValueAction(AppContext row, byte kind) {
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        AppContext row = this.row;
        switch (this.kind) {
            case 0:
                row.edited = !row.edited;
                row.divider.setVisibility(row.edited ? 0 : 8);
                row.editor.updateStatusText(row.edited);
                break;
            case 1:
                row.showCorrectionDialog(PrefKeys.primaryKey, R.string.title_frequency_correction);
                break;
            default:
                row.showCorrectionDialog(PrefKeys.secondaryKey, R.string.title_frequency_correction);
                break;
        }
        return Result.UNIT;
    }
}
