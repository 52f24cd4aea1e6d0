package unnamed;

/** A flag that code passed the holder can read and set; it starts false. */
public final class BoolHolder {
    public boolean value;
}
