package unnamed;

/** Called with one item, such as a chosen row; the result is the callback's own. */
public interface ItemCallback {
    Object onItem(Object item);
}
