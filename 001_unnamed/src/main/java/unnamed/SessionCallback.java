package unnamed;

/**
 * Marker interface. It adds nothing to CounterBase and exists only as a distinct type.
 */
public interface SessionCallback extends CounterBase {}
