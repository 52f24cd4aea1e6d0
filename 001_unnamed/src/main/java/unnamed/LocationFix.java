package unnamed;

import java.util.Objects;

/** A shareable position fix; accuracy in metres, null when unknown. */
public final class LocationFix {
    public final double latitude;
    public final double longitude;
    public final Float accuracy;

    public LocationFix(double latitude, double longitude, Float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationFix)) return false;
        LocationFix other = (LocationFix) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0
                && Objects.equals(accuracy, other.accuracy);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(latitude, longitude, accuracy);
    }
}
