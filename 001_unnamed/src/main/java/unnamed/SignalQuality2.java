package unnamed;

/**
 * No fields; the ordinal order is GOOD, FAIR, POOR.
 */
public enum SignalQuality2 {
    GOOD,
    FAIR,
    POOR;

    SignalQuality2() {}
}
