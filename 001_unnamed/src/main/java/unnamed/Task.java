package unnamed;

/** A function of no argument (arity 0 in {@link ClassReference}'s table). */
public interface Task {
    Object call();
}
