package unnamed;

/** A function of one argument (arity 1 in {@link ClassReference}'s table). */
public interface Transform {
    Object apply(Object value);
}
