package unnamed;

/** Received signal bands of the face, weakest first: the face matches them by ordinal. */
public enum SignalStrength {
    QUIET,
    WEAK,
    FAIR,
    GOOD
}
