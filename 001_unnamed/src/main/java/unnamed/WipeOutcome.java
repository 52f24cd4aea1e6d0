package unnamed;

/**
 * Three possible outcomes, KEPT, WIPED and RESTORED, with no attached data.
 */
public enum WipeOutcome {
    KEPT,
    WIPED,
    RESTORED;

    WipeOutcome() {
    }
}
