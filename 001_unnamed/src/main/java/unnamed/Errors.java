package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.UninitializedPropertyAccessException;
import java.io.IOException;
import java.util.NoSuchElementException;

/** Throws the exception for a failed check, an unmatched branch or a bad argument. */
public final class Errors {
    /** The kind of a kind-tagged instance (RadioUtils2.LOCKED is kind 16); the static helpers need none. */
    public final byte kind;

    private Errors() {
        this.kind = 0;
    }

    public Errors(byte kind) {
        this.kind = kind;
    }

    /** A branch that can't be reached was reached. */
    public static void unreachable() {
        throw new IllegalStateException("Unreachable code reached");
    }

    /** A when over an enum or sealed type matched none of its branches. */
    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    /** A lateinit property was read before it was set. */
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }

    public static void unsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** Reports an unexpected state with the message. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    /** Reading ran out of bytes. */
    public static void ioError(String message) throws IOException {
        throw new IOException(message);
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
