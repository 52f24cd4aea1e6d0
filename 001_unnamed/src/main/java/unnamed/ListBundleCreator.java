/*
 * Each instance serves one class, chosen by kind. Both methods switch on the same five kinds, so
 * the arrays an instance makes match the objects it creates. Kinds 1, 3 and 9 pass the parcel to
 * that class's constructor, while kinds 6 and 8 fill the fields here. Any other kind throws
 * IllegalStateException from either method.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of several classes, picked by kind: 1 ToggleSavedState, 3
 * ListBundleParcelable, 6 ParcelableSnapshot (read in its write order), 8 GeoPoint (read in
 * GeoPoint's write order: lng, lat, alt), 9 RecordItem.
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
            case 3:
                return new ListBundleParcelable(parcel);
            case 6: {
                ParcelableSnapshot snapshot = new ParcelableSnapshot();
                // Each read must follow the writer's order exactly. A Parcel carries no field
                // names, so reading two values in swapped order would shift every later value.
                snapshot.names = parcel.createStringArrayList();
                snapshot.aliases = parcel.createStringArrayList();
                snapshot.entries = (RecordItem[]) parcel.createTypedArray(RecordItem.CREATOR);
                snapshot.version = parcel.readInt();
                snapshot.title = parcel.readString();
                snapshot.tags = parcel.createStringArrayList();
                snapshot.details = parcel.createTypedArrayList(ListBundleParcelable.CREATOR);
                snapshot.extras = parcel.createTypedArrayList(Bundle.CREATOR);
                return snapshot;
            }
            case 8: {
                GeoPoint point = new GeoPoint();
                // Longitude is read before latitude, matching GeoPoint's write order; reading lat
                // first would swap the coordinates.
                point.lng = parcel.readDouble();
                point.lat = parcel.readDouble();
                point.alt = parcel.readDouble();
                return point;
            }
            case 9:
                return new RecordItem(parcel);
            default:
                throw new IllegalStateException("No parcel reader for kind " + this.kind);
        }
    }

    /**
     * Returns arrays of the same class that createFromParcel makes for this kind; for example,
     * kind 8 returns GeoPoint[size].
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new ToggleSavedState[size];
            case 3:
                return new ListBundleParcelable[size];
            case 6:
                return new ParcelableSnapshot[size];
            case 8:
                return new GeoPoint[size];
            case 9:
                return new RecordItem[size];
            default:
                throw new IllegalStateException("No parcel reader for kind " + this.kind);
        }
    }
}
