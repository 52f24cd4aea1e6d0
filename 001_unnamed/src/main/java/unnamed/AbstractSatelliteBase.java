package unnamed;

/**
 * Declares no members; subclasses supply the StateProvider methods.
 */
public abstract class AbstractSatelliteBase implements StateProvider {}
