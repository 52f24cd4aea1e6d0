package unnamed;

/**
 * Declares nothing beyond CounterBase; it stands for arity 19 in {@link ClassReference}'s table.
 */
public interface ConfigurableSink extends CounterBase {
}
