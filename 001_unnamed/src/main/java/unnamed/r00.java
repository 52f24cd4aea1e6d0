package unnamed;

/** Called with one item, such as a chosen row; the result is the callback's own. */
public interface r00 {
    Object g(Object item);
}
