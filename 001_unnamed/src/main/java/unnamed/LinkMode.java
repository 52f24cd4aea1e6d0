package unnamed;

/**
 * Stage of a switch of the radio link. IDLE is no switch in progress; the face shows a stage text
 * for ordinals 1 to 3.
 */
public enum LinkMode {
    IDLE,
    PROGRAMMING,
    INITIALIZING,
    STABILIZING
}
