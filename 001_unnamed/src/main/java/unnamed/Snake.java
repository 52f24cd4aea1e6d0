package unnamed;

/**
 * A run of size matching items on a diagonal of the diff grid, starting at old position x and
 * new position y.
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
