/*
 * Pairs a Transform with a kind tag, narrowing the given int to a byte.
 */
package unnamed;

public final class TypedEntry {
    public final byte kind;
    public final Transform target;

    public TypedEntry(int type, Transform action) {
        this.kind = (byte) type;
        this.target = action;
    }
}
