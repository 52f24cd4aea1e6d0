package unnamed;

/**
 * The order a list is sorted in; SwitchMaps maps ordinals 2, 1, 0 to cases 1, 2, 3.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum SortOrder {
    ASCENDING, DESCENDING, NONE
}
