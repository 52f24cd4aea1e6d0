/*
 * Mutable coordinate holding longitude, latitude and altitude, parcelled in that order. equals
 * needs the exact class and exact double matches, so NaN fields never compare equal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class GeoPoint implements Coordinate, Parcelable, Serializable, Cloneable {
    public static final Parcelable.Creator<GeoPoint> CREATOR = new ListBundleCreator((byte) 8);
    public double alt;
    public double lng;
    public double lat;

    public GeoPoint() {
    }

    public GeoPoint(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public final Object clone() {
        GeoPoint geoPoint = new GeoPoint();
        geoPoint.lng = this.lng;
        geoPoint.lat = this.lat;
        geoPoint.alt = this.alt;
        return geoPoint;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != GeoPoint.class) {
            return false;
        }
        GeoPoint geoPoint = (GeoPoint) obj;
        return geoPoint.lng == this.lng && geoPoint.lat == this.lat && geoPoint.alt == this.alt;
    }

    @Override
    public final int hashCode() {
        // Scaling by 1e-6 before truncating makes degree-sized values contribute 0. For example,
        // lng 12.5, lat 48.1, alt 300.7 gives (0*17+0)*37+300 = 300. Equal points still always get
        // equal hashes.
        return (((((int) (this.lng * 1.0E-6d)) * 17) + ((int) (this.lat * 1.0E-6d))) * 37) + ((int) this.alt);
    }

    @Override
    public final String toString() {
        return this.lng + "," + this.lat + "," + this.alt;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(this.lng);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.alt);
    }
}
