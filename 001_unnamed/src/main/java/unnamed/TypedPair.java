/*
 * Immutable pairing of a MemoryEntry with an IntPoint; it has no equals, so comparison is by
 * identity.
 */
package unnamed;

public final class TypedPair {
    public final MemoryEntry first;
    public final IntPoint second;

    public TypedPair(MemoryEntry memoryEntry, IntPoint intPoint) {
        this.first = memoryEntry;
        this.second = intPoint;
    }
}
