package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of several classes, picked by kind: 1 ToggleSavedState, 8 GeoPoint (read
 * in GeoPoint's write order: lng, lat, alt). Kinds 3 (ListBundleParcelable) and 6
 * (ParcelableSnapshot) wait for RecordItem.
 */
public final class ListBundleCreator implements Parcelable.Creator {
    public final byte kind;

    public ListBundleCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 1:
                return new ToggleSavedState(parcel);
            case 8: {
                GeoPoint point = new GeoPoint();
                point.lng = parcel.readDouble();
                point.lat = parcel.readDouble();
                point.alt = parcel.readDouble();
                return point;
            }
            default:
                throw new IllegalStateException("No parcel reader for kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new ToggleSavedState[size];
            case 8:
                return new GeoPoint[size];
            default:
                throw new IllegalStateException("No parcel reader for kind " + this.kind);
        }
    }
}
