package unnamed;

/**
 * The phases of a sync; EnumSwitchMaps2 maps its four ordinals to cases 1-4.
 * The constant names are guesses: the code reads only their number and order (ordinals).
 */
public enum SyncPhase {
    IDLE, STARTED, RUNNING, DONE
}
