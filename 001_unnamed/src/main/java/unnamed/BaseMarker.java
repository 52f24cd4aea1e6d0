package unnamed;

/**
 * Adds no members; it only narrows MarkerBase to a separate type.
 */
public interface BaseMarker extends MarkerBase {
}
