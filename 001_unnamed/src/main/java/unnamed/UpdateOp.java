package unnamed;

/**
 * One adapter change waiting to reach the layout: kind is 1 add, 2 remove, 4 update or 8 move,
 * for itemCount items from positionStart (for a move, from positionStart to itemCount).
 */
public final class UpdateOp {
    public final byte kind;
    public final int positionStart;
    public final int itemCount;
    public final Object payload;

    public UpdateOp(byte kind, int positionStart, int itemCount, Object payload) {
        this.kind = kind;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
        this.payload = payload;
    }
}
