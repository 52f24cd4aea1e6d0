package unnamed;

/**
 * Marks read-only collections, iterables and iterators; code that may change a collection tests
 * for it.
 */
public interface SequenceMarker {
}
