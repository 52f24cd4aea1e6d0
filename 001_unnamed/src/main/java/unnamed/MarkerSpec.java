package unnamed;

/**
 * Immutable description of one map marker: a station, its position, an icon and two display flags.
 * The station must be non-null, since equals and hashCode call its methods directly.
 */
public final class MarkerSpec {
    public final Station station;
    public final double lat;
    public final double lng;
    public final RadioMode icon;
    public final boolean highlighted;
    public final boolean labeled;

    public MarkerSpec(Station station, double lat, double lng, RadioMode icon,
                      boolean highlighted, boolean labeled) {
        this.station = station;
        this.lat = lat;
        this.lng = lng;
        this.icon = icon;
        this.highlighted = highlighted;
        this.labeled = labeled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MarkerSpec)) return false;
        MarkerSpec o = (MarkerSpec) other;
        if (!this.station.equals(o.station)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(this.lat, o.lat) != 0) return false;
        if (Double.compare(this.lng, o.lng) != 0) return false;
        // Icons are compared by reference, not with equals.
        if (this.icon != o.icon) return false;
        if (this.highlighted != o.highlighted) return false;
        if (this.labeled != o.labeled) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with a factor of 31 in declaration order, so equal specs give
        // equal hashes.
        int h = this.station.hashCode() * 31;
        h = MixUtils.hashDouble(this.lat, h, 31);
        h = MixUtils.hashDouble(this.lng, h, 31);
        h = MixUtils.hashBoolean((this.icon.hashCode() + h) * 31, 31, this.highlighted);
        return Boolean.hashCode(this.labeled) + h;
    }

    @Override
    public String toString() {
        return ("MarkerSpec(station=" + this.station + ", lat=" + this.lat + ", lng=" + this.lng + ", icon=" + this.icon + ", highlighted=" + this.highlighted + ", labeled=" + this.labeled + ')');
    }
}
