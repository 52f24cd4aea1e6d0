package unnamed;

import java.util.Comparator;

/**
 * A repeater order with a tie-break (RadioFragment's sort orders): entries the first comparator
 * finds equal are ordered by a second key. Kind 3 (frequency order) breaks ties by callsign,
 * kind 4 (callsign order) by frequency; the tie-break keys are a guess from the other order.
 */
public final class ComparatorWrapper implements Comparator {
    public final Comparator first;
    public final byte kind;

    public ComparatorWrapper(Comparator first, byte kind) {
        this.first = first;
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        int result = first.compare(left, right);
        if (result != 0) {
            return result;
        }
        return new ItemComparator(kind == 3 ? (byte) 20 : (byte) 19).compare(left, right);
    }
}
