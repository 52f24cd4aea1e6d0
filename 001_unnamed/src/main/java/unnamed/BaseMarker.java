package unnamed;

/**
 * Adds no members; it only narrows CounterBase to a separate type.
 */
public interface BaseMarker extends CounterBase {
}
