package unnamed;

/**
 * Builder of a read-only map: entries live in parallel key and value arrays, flags[i] is the slot's
 * hash position or negative once the entry at i is removed, and size counts the slots in use.
 * Once used (built), the builder can no longer be changed.
 */
public final class MapBuilder {
    public static final MapBuilder EMPTY;
    public Object[] keys;
    public Object[] values;
    public int[] flags;
    public int size;
    public int modCount;
    public boolean used;

    static {
        EMPTY = new MapBuilder(0);
        EMPTY.used = true;
    }

    public MapBuilder(int capacity) {
        this.keys = new Object[capacity];
        this.values = new Object[capacity];
        this.flags = new int[capacity];
    }

    public final void checkIsMutable() {
        if (this.used) {
            throw new UnsupportedOperationException();
        }
    }

    public final void validate() {
        checkIsMutable();
    }

    /** Clears the entry at index; the slot stays counted in size but is skipped by iteration. */
    public final void removeAt(int index) {
        this.keys[index] = null;
        this.values[index] = null;
        this.flags[index] = -1;
        ++this.modCount;
    }
}
