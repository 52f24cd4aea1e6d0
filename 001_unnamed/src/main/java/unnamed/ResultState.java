package unnamed;

/** The state a result is in, such as {@link InvalidResult}. */
public interface ResultState {
}
