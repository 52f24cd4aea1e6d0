package unnamed;

import com.tordavio.radio.R;

/**
 * What a "not available" dialog is about; each kind carries its message format, which takes the
 * label of the thing that is not available.
 */
public enum DialogKind {
    FEATURE(R.string.feature_not_allowed_for_account);

    public final int messageFormat;

    DialogKind(int messageFormat) {
        this.messageFormat = messageFormat;
    }
}
