package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class LongPairList implements Iterable<LongPairEntry> {
    public final ArrayList<LongPairEntry> pairs = new ArrayList<>();
    public int count;

    public final void add(long first, long second) {
        LongPairEntry entry;
        // Entries past count are reused rather than reallocated, so resetting count to zero
        // recycles the existing entry objects.
        if (count >= pairs.size()) {
            entry = new LongPairEntry();
            pairs.add(entry);
        } else {
            entry = (LongPairEntry) pairs.get(count);
        }
        count++;
        entry.first = first;
        entry.second = second;
    }

    @Override
    public final Iterator iterator() {
        return new TileIterator(this, (byte) 0);
    }
}
