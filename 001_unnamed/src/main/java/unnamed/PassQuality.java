package unnamed;

/**
 * How good a pass is by its highest elevation; RowAdapter picks the row color and label by
 * ordinal, so the order stays low, medium, high.
 */
public enum PassQuality {
    LOW,
    MEDIUM,
    HIGH
}
