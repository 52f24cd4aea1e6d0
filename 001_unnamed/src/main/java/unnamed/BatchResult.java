package unnamed;

/**
 * How one batch of a memory sync ended: whether it succeeded, and the memory cap violation the
 * server reported for it, if any.
 */
public final class BatchResult {
    public final boolean success;
    public final MemoryCapViolation capViolation;

    public BatchResult(boolean success, MemoryCapViolation capViolation) {
        this.success = success;
        this.capViolation = capViolation;
    }
}
