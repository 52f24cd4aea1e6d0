package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies edits of a text field into the owner's model: mode 0 parses a whole number
 * (1 if it cannot be parsed), any other mode stores the trimmed text.
 */
public final class FieldTextWatcher implements TextWatcher {

    public final SpinnerBinder owner;
    public final byte mode;

    /**
     * Mode 0 writes model.color and every other mode writes model.contact; the two text-change
     * callbacks do nothing.
     */
    public FieldTextWatcher(SpinnerBinder review, byte mode) {
        this.mode = mode;
        this.owner = review;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        byte b = this.mode;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        byte b = this.mode;
    }

    @Override
    public void afterTextChanged(Editable s) {
        byte b = this.mode;
        SpinnerBinder reviewActivity = this.owner;
        switch (b) {
            case 0:
                // "12" gives 12, while "" or "abc" gives null, so color becomes 1.
                Integer parsed = IntParser.toIntOrNull(String.valueOf(s), 10);
                reviewActivity.model.color = parsed != null ? parsed.intValue() : 1;
                break;
            default:
                reviewActivity.model.contact = TextUtils2.trim(String.valueOf(s)).toString();
                break;
        }
    }
}
