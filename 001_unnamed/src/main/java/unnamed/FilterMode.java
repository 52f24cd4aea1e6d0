package unnamed;

/**
 * Which items a list shows; SwitchMaps maps its four ordinals to cases 1-4.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum FilterMode {
    ALL, ONLINE, OFFLINE, FAVORITES
}
