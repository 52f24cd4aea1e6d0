package unnamed;

/**
 * Declares nothing beyond CounterBase; it stands for arity 5 in {@link ClassReference}'s table.
 */
public interface PassPredictor extends CounterBase {
}
