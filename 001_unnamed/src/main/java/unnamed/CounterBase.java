package unnamed;

/** Marks the function types of every arity, such as {@link BinaryFunction}. */
public interface CounterBase {
}
