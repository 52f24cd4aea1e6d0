package unnamed;

/**
 * Marker interface. It adds nothing to Sink and exists only as a distinct type.
 */
public interface SessionCallback extends Sink {}
