/*
 * Immutable record that ties a Preferences source and an index to a Transform callback. It holds
 * these three fields and has no behaviour of its own.
 */
package unnamed;

public final class BoundSource {
    public final Preferences source;
    public final int index;
    public final Transform callback;

    public BoundSource(Preferences source, int index, Transform callback) {
        this.source = source;
        this.index = index;
        this.callback = callback;
    }
}
