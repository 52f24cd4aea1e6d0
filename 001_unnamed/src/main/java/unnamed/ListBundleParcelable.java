/*
 * Parcelable holder for a list of strings and a list of RecordItem objects. The constructor reads
 * them from a Parcel in the same order that writeToParcel writes them: strings first, then
 * records.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListBundleParcelable implements Parcelable {
    public static final Parcelable.Creator<ListBundleParcelable> CREATOR = new ListBundleCreator((byte) 3);
    public final ArrayList strings;
    public final ArrayList records;

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel. If either side swaps the two lists, unparceling
     * reads the wrong data.
     */
    public ListBundleParcelable(Parcel parcel) {
        this.strings = parcel.createStringArrayList();
        this.records = parcel.createTypedArrayList(RecordItem.CREATOR);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.strings);
        parcel.writeTypedList(this.records);
    }
}
