package unnamed;

/**
 * Adds nothing to CounterBase beyond a distinct type.
 */
public interface CommandLink extends CounterBase {
}
