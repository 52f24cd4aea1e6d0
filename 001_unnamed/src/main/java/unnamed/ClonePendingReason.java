package unnamed;

/**
 * Why a clone waits; EnumSwitchMaps3 maps its two ordinals to cases 1-2.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum ClonePendingReason {
    NOT_STARTED, IN_PROGRESS
}
