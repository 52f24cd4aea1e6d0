/*
 * Wraps a Throwable as a serializable value whose equality and hash code delegate to the
 * exception, so two failures are equal only when their exceptions are equal.
 */
package unnamed;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    public final boolean equals(Object other) {
        return (other instanceof Failure) && this.exception.equals(((Failure) other).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
