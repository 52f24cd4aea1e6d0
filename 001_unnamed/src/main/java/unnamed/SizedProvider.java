package unnamed;

/** Marks a list that may be changed, such as {@link IndexedSizedList}. */
public interface SizedProvider {
}
