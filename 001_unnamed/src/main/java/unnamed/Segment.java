package unnamed;

/**
 * A rectangle of map tiles at one zoom: columns by rows tiles from (startX, startY), wrapping at
 * the zoom's tile count (wrap, 2^zoom) so an area may cross the antimeridian.
 */
public final class Segment implements Iterable {
    public int zoom;
    public int startX;
    public int startY;
    public int columns;
    public int rows;
    public int wrap;

    public final int size() {
        return this.columns * this.rows;
    }

    /** Whether the tile key is of this zoom and lies in the rectangle, wrapped or not. */
    public final boolean contains(long tileKey) {
        if ((int) (tileKey >> 58) != this.zoom) {
            return false;
        }
        return contains(RadioUtils.tileXOf(tileKey), this.startX, this.columns)
                && contains(RadioUtils.tileYOf(tileKey), this.startY, this.rows);
    }

    private boolean contains(int value, int first, int size) {
        while (value < first) {
            value += this.wrap;
        }
        return value < first + size;
    }

    @Override
    public final java.util.Iterator iterator() {
        return new TileIterator(this, (byte) 1);
    }
}
