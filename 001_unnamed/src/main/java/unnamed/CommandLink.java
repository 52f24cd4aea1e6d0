package unnamed;

/**
 * Adds nothing to Sink beyond a distinct type.
 */
public interface CommandLink extends Sink {
}
