/*
 * Serializable mutable int box whose toString prints the bare value, e.g. "42".
 */
package unnamed;

import java.io.Serializable;

public final class IntHolder implements Serializable {
    public int value;

    public IntHolder() {

    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
