/*
 * Wraps one int with value equality. Two instances are equal exactly when their ints match.
 */
package unnamed;

/** A typed value small enough to be saved without confirmation. */
public final class SmallValue {
    public final int value;

    public SmallValue(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmallValue)) {
            return false;
        }
        return this.value == ((SmallValue) obj).value;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so equal values always hash alike, as equals
        // requires.
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return MixUtils.concatIntString(this.value, "Small(value=", ")");
    }
}
