package unnamed;

import java.io.Serializable;

/** A value that code passed the holder can read and replace. */
public final class ValueHolder implements Serializable {
    public Object value;
}
