package unnamed;

/**
 * A run of size items that are the same in both lists: old positions x to x + size - 1 match new
 * positions y to y + size - 1.
 */
public final class Snake {
    public final int x;
    public final int y;
    public final int size;

    public Snake(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
