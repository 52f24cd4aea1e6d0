package unnamed;

/**
 * The states a view passes through; EnumSwitchMaps maps ordinals 1-7 to cases 1-7 and ordinal 0 to case 8.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum ViewState {
    INITIAL, CREATED, MEASURED, LAID_OUT, ATTACHED, VISIBLE, HIDDEN, DETACHED
}
