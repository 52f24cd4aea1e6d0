package unnamed;

/**
 * A path found by one diff search pass, from (startX, startY) to (endX, endY); reverse marks one
 * found by the backward pass.
 */
public final class DiffSnake {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public boolean reverse;

    /** The length of the path's diagonal part. */
    public final int length() {
        return Math.min(endX - startX, endY - startY);
    }
}
