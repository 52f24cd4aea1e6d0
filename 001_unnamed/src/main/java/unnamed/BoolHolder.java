package unnamed;

import java.io.Serializable;

/** A flag that code passed the holder can read and set; it starts false. */
public final class BoolHolder implements Serializable {
    public boolean value;
}
