/*
 * Failure result holding a reason text; equality and hash depend only on that text, which must be
 * non-null because equals and hashCode dereference it.
 */
package unnamed;

public final class InvalidResult implements ResultState {
    public final String reason;

    public InvalidResult(String str) {
        this.reason = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof InvalidResult) && this.reason.equals(((InvalidResult) obj).reason);
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Invalid(reason=" + this.reason + ")";
    }
}
