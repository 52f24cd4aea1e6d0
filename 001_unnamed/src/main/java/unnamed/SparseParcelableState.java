/*
 * Saved view state that carries a sparse array of Parcelables through a Parcel. Writing stores the
 * count, then an int array of keys, then a Parcelable array of values in matching order; the
 * Parcel constructor reads them back in that same order and rebuilds the array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SparseParcelableState extends BaseSavedState {
    public static final Parcelable.Creator<SparseParcelableState> CREATOR = new ParcelableCreator((byte) 3);
    public SparseArray sparseItems;

    public SparseParcelableState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int i;
        int readInt = parcel.readInt();
        int[] iArr = new int[readInt];
        parcel.readIntArray(iArr);
        Parcelable[] readParcelableArray = parcel.readParcelableArray(classLoader);
        // append suits keys arriving in ascending order, which is how keyAt returned them when
        // written.
        this.sparseItems = new SparseArray(readInt);
        // Reading expects both the key array and the value array to hold readInt entries.
        for (i = 0; i < readInt; i++) {
            this.sparseItems.append(iArr[i], readParcelableArray[i]);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = 0;
        super.writeToParcel(parcel, i);
        SparseArray sparseArray = this.sparseItems;
        // A null array is written as count 0 with empty arrays, so reading it back yields an
        // empty, non-null SparseArray.
        int size = sparseArray != null ? sparseArray.size() : 0;
        parcel.writeInt(size);
        int[] iArr = new int[size];
        Parcelable[] parcelableArr = new Parcelable[size];
        while (i2 < size) {
            iArr[i2] = this.sparseItems.keyAt(i2);
            parcelableArr[i2] = (Parcelable) this.sparseItems.valueAt(i2);
            i2++;
        }
        parcel.writeIntArray(iArr);
        parcel.writeParcelableArray(parcelableArr, i);
    }

    /**
     * Constructor for saving; sparseItems stays null until the caller fills it.
     */
    public SparseParcelableState(Parcelable superState) {
        super(superState);
    }
}
