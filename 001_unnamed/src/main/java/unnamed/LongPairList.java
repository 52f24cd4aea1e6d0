/*
 * A list of long pairs that reuses its PointL objects: count marks the live prefix of pairs, and
 * entries past it stay allocated for later adds.
 */
package unnamed;

import org.osmdroid.util.PointL;

import java.util.ArrayList;
import java.util.Iterator;

public final class LongPairList implements Iterable<PointL> {
    public final ArrayList<PointL> pairs = new ArrayList<>();
    public int count;

    public final void add(long first, long second) {
        PointL entry;
        // A new PointL is allocated only when every existing slot is already in use.
        if (count >= pairs.size()) {
            entry = new PointL();
            pairs.add(entry);
        } else {
            entry = (PointL) pairs.get(count);
        }
        count++;
        entry.x = first;
        entry.y = second;
    }

    @Override
    public final Iterator iterator() {
        return new TileIterator(this, (byte) 0);
    }
}
