/*
 * Mutable record of a view holder and its from and to coordinates.
 */
package unnamed;

public final class MoveInfo {

    public BaseViewHolder holder;

    public int fromX;

    public int fromY;

    public int toX;
    public int toY;
}
