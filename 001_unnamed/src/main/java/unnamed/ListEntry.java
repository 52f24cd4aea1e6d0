package unnamed;

/**
 * One row of a sectioned list (a header, an item or their keys); RowAdapter's diff callback
 * compares rows of this type.
 */
public interface ListEntry {
}
