/*
 * Holds no state, so the shared INSTANCE can be reused, and close may be called any number of
 * times.
 */
package unnamed;

/**
 * AutoCloseable that releases nothing.
 */
public final class EmptyCloseable implements AutoCloseable {

    public static final EmptyCloseable INSTANCE = new EmptyCloseable();

    @Override
    public final void close() {
    }
}
