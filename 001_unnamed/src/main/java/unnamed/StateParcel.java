/*
 * Saved view state that adds one boolean to the parent state. writeToParcel writes it as an int
 * 1/0 after the parent's data, and the Parcel constructor reads it back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateParcel extends BaseSavedState {
    public static final Parcelable.Creator<StateParcel> CREATOR = new ParcelableCreator((byte) 2);

    public boolean flag;

    public StateParcel(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // Any int other than 1 reads back as false.
        flag = parcel.readInt() == 1;
    }

    public StateParcel(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(flag ? 1 : 0);
    }
}
