package unnamed;

/** A mutable int counter, the next id or index to hand out. */
public final class IntIndex {
    public int value;

    public IntIndex(int value) {
        this.value = value;
    }
}
