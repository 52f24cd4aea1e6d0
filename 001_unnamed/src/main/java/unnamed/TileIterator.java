/*
 * Iterator over one of two sources picked by $switchType. Type 0 returns the PointL entries of a
 * LongPairList in order. Any other type yields tile indices for the cells of a Segment. remove is
 * not supported for either type.
 */
package unnamed;

import org.osmdroid.util.PointL;

import java.util.Iterator;

public final class TileIterator implements Iterator<Object> {
    public final byte $switchType;
    public int index = 0;
    public final Iterable source;

    public TileIterator(Iterable iterable, byte $switchType) {
        this.$switchType = $switchType;
        this.source = iterable;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch ($switchType) {
            case 0:
                return this.index < ((LongPairList) this.source).count;
            default:
                return this.index < ((Segment) this.source).size();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch ($switchType) {
            case 0:
                LongPairList longPairList = (LongPairList) this.source;
                int i = this.index;
                this.index = i + 1;
                return (PointL) longPairList.pairs.get(i);
            default:
                Segment segment = (Segment) this.source;
                // Past the end, this returns null instead of throwing NoSuchElementException.
                if (!hasNext()) {
                    return null;
                }
                int i2 = segment.startX;
                int i3 = this.index;
                // Cells are walked row by row: the index gives column index % columns and row
                // index / columns. Example: startX 7, columns 3, wrap 8 and index 2 give x = 9,
                // which the loop below wraps to 1.
                int i4 = i2 + (i3 % segment.columns);
                int i5 = segment.startY + (i3 / segment.columns);
                this.index = i3 + 1;
                // Wrap both coordinates back into range
                while (i4 >= segment.wrap) {
                    i4 -= segment.wrap;
                }
                while (i5 >= segment.wrap) {
                    i5 -= segment.wrap;
                }
                return RadioUtils.tileIndex(segment.zoom, i4, i5);
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch ($switchType) {
            case 0:
            default:
                throw new UnsupportedOperationException();
        }
    }
}
