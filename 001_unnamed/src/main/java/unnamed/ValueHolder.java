package unnamed;

/** A value that code passed the holder can read and replace. */
public final class ValueHolder {
    public Object value;
}
