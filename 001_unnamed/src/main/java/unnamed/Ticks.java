/*
 * Serializable, mutable holder of one long tick count; toString prints just the number.
 */
package unnamed;

import java.io.Serializable;

public final class Ticks implements Serializable {
    public long ticks;

    @Override
    public final String toString() {
        return String.valueOf(ticks);
    }
}
