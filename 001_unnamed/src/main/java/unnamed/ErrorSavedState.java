/*
 * Carries a text field's error message and error-enabled flag through Android's saved-state
 * parcel, on top of whatever state the superclass writes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class ErrorSavedState extends BaseSavedState {
    public static final Parcelable.Creator<ErrorSavedState> CREATOR = new ParcelableCreator((byte) 8);
    public CharSequence error;
    public boolean errorEnabled;

    public ErrorSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        // Reads in the same order writeToParcel writes: superclass state, then the error text,
        // then the flag stored as 1 or 0, where any other int reads as false.
        this.errorEnabled = source.readInt() == 1;
    }

    /**
     * Used when saving; error stays null and errorEnabled false until the caller sets them.
     */
    public ErrorSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final String toString() {
        return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + this.error + "}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        TextUtils.writeToParcel(this.error, dest, flags);
        dest.writeInt(this.errorEnabled ? 1 : 0);
    }
}
