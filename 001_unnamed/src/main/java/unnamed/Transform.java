package unnamed;

/** A function of one argument (arity 1 in {@link ClassReference}'s table). */
public interface Transform extends CounterBase {
    Object apply(Object value);
}
