package unnamed;

/**
 * Which settings a telemetry post carries: FULL adds the always-sent setting keys to the requested
 * ones, DIRTY_ONLY sends only the keys changed since the last post.
 */
public enum PayloadScope {
    FULL,
    DIRTY_ONLY
}
