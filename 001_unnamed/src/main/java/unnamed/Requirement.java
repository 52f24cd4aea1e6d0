package unnamed;

/**
 * How urgent a queued prompt is: the lowest ordinal shows first. A deferred prompt is scheduled
 * through the queue's callback unless the caller forces it.
 */
public enum Requirement {
    AUTH_BLOCK(false),
    FORCED_UPDATE(false),
    PERMISSIONS(false),
    OPTIONAL(true);

    public final boolean deferred;

    Requirement(boolean deferred) {
        this.deferred = deferred;
    }
}
