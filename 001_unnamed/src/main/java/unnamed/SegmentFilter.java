package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A filter that accepts a value if any of its segments contains it.
 */
public final class SegmentFilter implements LongFilter, Iterable {

    public final ArrayList<Segment> items = new ArrayList<>();

    /**
     * With no segments nothing is accepted; the loop stops at the first segment that contains the
     * value.
     */
    @Override
    public boolean accepts(long choice) {
        for (Segment segment : items) {
            if (segment.contains(choice)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator iterator() {
        return new FlatteningLongIterator(this);
    }
}
