package unnamed;

/**
 * Empty base implementing Callback; it adds no members.
 */
public abstract class AbstractCallback implements Callback {}
