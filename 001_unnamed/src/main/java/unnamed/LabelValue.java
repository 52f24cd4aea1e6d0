package unnamed;

/** A label and its value, such as {@link StringPair}. */
public interface LabelValue {
}
