/*
 * Saved state of a side sheet, carrying the behavior's state as one int after the base saved
 * state. The parcel constructor reads that int after super has read its part, matching
 * writeToParcel, which writes it after super. Changing either order would misread the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends BaseSavedState {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new ParcelableCreator((byte) 7);
    public final int state;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        state = source.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(state);
    }

    public SideSheetSavedState(SideSheetBehavior behavior) {
        // Starts from EMPTY_STATE, so only the sheet state is carried.
        super(AbsSavedState.EMPTY_STATE);
        state = behavior.getState();
    }
}
