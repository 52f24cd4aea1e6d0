package unnamed;

/** A function of three arguments (arity 3 in {@link ClassReference}'s table). */
public interface TriFunction extends CounterBase {
    Object apply(Object first, Object second, Object third);
}
