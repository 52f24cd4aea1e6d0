package unnamed;

/** A supplier of a value, such as the clock suppliers that implement it. */
public interface Action {
    Object invoke();
}
