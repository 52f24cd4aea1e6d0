package unnamed;

/**
 * A yes / no / not-set value; EnumSwitchMaps maps its three ordinals to cases 1-3.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum TriState {
    YES, NO, UNSET
}
