/*
 * Stores long values in a growable array and searches the first count of them; accepts reports
 * whether a value is among them.
 */
package unnamed;

public final class TimestampList implements LongFilter {
    public long[] timestamps;
    public int count;

    @Override
    public final boolean accepts(long value) {
        // A null array or a count of 0 gives false; the search is linear.
        if (this.timestamps == null) return false;
        for (int i = 0; i < this.count; i++) {
            if (this.timestamps[i] == value) return true;
        }
        return false;
    }

    public final void ensureCapacity(int size) {
        // Grows the array to exactly size and copies the old values. A size of 0, or an array
        // already large enough, changes nothing. count is never changed here.
        if (size != 0 && (this.timestamps == null || this.timestamps.length < size)) {
            synchronized (this) {
                long[] newArray = new long[size];
                if (this.timestamps != null) {
                    System.arraycopy(this.timestamps, 0, newArray, 0, this.timestamps.length);
                }
                this.timestamps = newArray;
            }
        }
    }
}
