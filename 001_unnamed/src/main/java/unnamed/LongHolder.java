package unnamed;

import java.io.Serializable;

/**
 * This is a mutable long box; toString gives just the number, for example "42".
 */
public final class LongHolder implements Serializable {
    public long value;

    public LongHolder() {

    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
