package unnamed;

/** A point on the map with latitude and longitude in degrees, such as GeoPoint. */
public interface Coordinate {
}
