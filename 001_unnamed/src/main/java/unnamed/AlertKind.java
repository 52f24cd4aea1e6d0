package unnamed;

/**
 * The kind of an alert; EnumSwitchMaps2 maps ordinals 1, 2, 0 to cases 1, 2, 3.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum AlertKind {
    INFO, WARNING, ERROR
}
