/*
 * Wraps one message string that alone decides equality and the hash code. The message must be
 * non-null, because equals and hashCode call methods on it.
 */
package unnamed;

public final class PropagationAlert {
    public final String message;

    public PropagationAlert(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof PropagationAlert) && this.message.equals(((PropagationAlert) other).message);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return MixUtils.concatThreeStrings("PropagationAlert(message=", this.message, ")");
    }
}
