/*
 * Delivers a kind and a payload to the target loader's callback when run, so the call can be
 * posted as a Runnable; the int kind is narrowed to a byte first.
 */
package unnamed;

public final class ResourceResultTask implements Runnable {
    public final ResourceLoader target;
    public final byte kind;
    public final Object payload;

    public ResourceResultTask(ResourceLoader target, int value, Object f) {
        this.target = target;
        this.kind = (byte) value;
        this.payload = f;
    }

    @Override
    public final void run() {
        Object value;
        value = this.payload;
        target.callback.onResult(kind, value);
    }
}
