package unnamed;

/**
 * Marks a map entry that may be changed (setValue); a read-only entry is a SequenceMarker
 * without it.
 */
public interface MutableEntryMarker extends SequenceMarker {
}
