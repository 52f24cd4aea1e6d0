/*
 * Immutable value pairing a list of last-heard entries with the index of the active one, with
 * equality, hash and string form over both fields.
 */
package unnamed;

import java.util.List;

/**
 * Last heard entries together with the index of the active entry.
 */
public final class LastHeardRows {
    public final List entries;
    public final int activeIndex;

    public LastHeardRows(int activeIndex, List entries) {
        this.entries = entries;
        this.activeIndex = activeIndex;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LastHeardRows)) return false;
        LastHeardRows other = (LastHeardRows) obj;
        // Lists compare element by element in order, so equal entries in a different order are not
        // equal.
        return entries.equals(other.entries) &&
                activeIndex == other.activeIndex;
    }

    @Override
    public final int hashCode() {
        // Example: entries hash 2 and index 5 give 2 * 31 + 5 = 67.
        return Integer.hashCode(activeIndex) + entries.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "LastHeardRows(entries=" + entries + ", activeIndex=" + activeIndex + ")";
    }
}
