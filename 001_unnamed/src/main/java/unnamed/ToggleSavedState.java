/*
 * Saves one checked flag on top of a View's base saved state, written as a single byte (1 or 0)
 * after the superclass data. CREATOR rebuilds instances through ListBundleCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ToggleSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<ToggleSavedState> CREATOR = new ListBundleCreator((byte) 1);

    public boolean checked;

    public ToggleSavedState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
    }

    public ToggleSavedState(Parcelable state) {
        super(state);
    }
}
