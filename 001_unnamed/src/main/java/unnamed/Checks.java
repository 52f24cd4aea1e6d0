package unnamed;

import kotlin.NoWhenBranchMatchedException;
import java.util.NoSuchElementException;

/** Checks on arguments and state; a failed one throws. */
public final class Checks {
    private Checks() {
    }

    public static void unreachable() {
        throw new IllegalStateException("Unreachable code reached");
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** An iterator was asked for an element after its last. */
    public static void exhausted() {
        throw new NoSuchElementException();
    }

    /** Two values are equal, nulls included. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Throws with the message followed by the value. */
    public static void failWith(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    /** Throws with the message followed by the value. */
    public static void describe(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }
}
