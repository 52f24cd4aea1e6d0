package unnamed;

/**
 * An insertion or removal at position whose match is still to come; currentPosition is its
 * current place and moves as earlier changes are applied.
 */
public final class PendingChange {
    public final int position;
    public int currentPosition;
    public final boolean reversed;

    public PendingChange(int position, int currentPosition, boolean reversed) {
        this.position = position;
        this.currentPosition = currentPosition;
        this.reversed = reversed;
    }
}
