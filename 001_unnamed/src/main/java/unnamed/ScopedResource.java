/*
 * Is an AutoCloseable base whose close always delegates to release, which does nothing unless a
 * subclass overrides it; the long constructor argument is not stored.
 */
package unnamed;

public abstract class ScopedResource implements AutoCloseable {
    public final RadioUtils2 resource;
    public final Handle owner;
    public Object value;

    public ScopedResource(Handle owner, long ignored) {
        this.owner = owner;
        this.resource = new RadioUtils2((byte) 28);
    }

    public void release() {
    }

    @Override
    public final void close() {
        this.release();
    }
}
