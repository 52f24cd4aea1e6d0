package unnamed;

/**
 * What a drain check decides, in the order its callers switch on: check again shortly, the queue
 * drained, the drain timed out, or the run was abandoned because the session moved on.
 */
public enum DrainAction {
    CONTINUE,
    DRAINED,
    TIMED_OUT,
    ABANDONED
}
