/*
 * Immutable pair of optional ranges with value equality and matching hash; EMPTY has both fields
 * null.
 */
package unnamed;

public final class StateSpans {
    public static final StateSpans EMPTY;

    static {
        StateSpans empty = new StateSpans(null, 3);
        EMPTY = empty;
    }

    public final IntRange2 rx;
    public final IntRange2 tx;


    public StateSpans(IntRange2 rx, IntRange2 tx) {
        this.rx = rx;
        this.tx = tx;
    }

    // rx is always null here; bit 2 of flags leaves tx null as well
    public StateSpans(IntRange2 tx, int flags) {
        // E.g. flags 1 keeps tx, while flags 3, as used for EMPTY, drops it.
        this(null, (flags & 2) != 0 ? null : tx);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StateSpans)) {
            return false;
        }
        StateSpans otherSpans = (StateSpans) other;
        if (!RadioHelpers.safeEquals(this.rx, otherSpans.rx)) {
            return false;
        }
        if (!RadioHelpers.safeEquals(this.tx, otherSpans.tx)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        IntRange2 rx = this.rx;
        int rxHash = rx == null ? 0 : rx.hashCode();
        // Computes 31 times the rx hash plus the tx hash, with null as 0, e.g. 2 and 5 give 67, so
        // equal spans hash alike.
        rxHash *= 31;
        IntRange2 tx = this.tx;
        int txHash = tx != null ? tx.hashCode() : 0;
        return rxHash + txHash;
    }

    @Override
    public final String toString() {
        return "StateSpans(rx=" + this.rx + ", tx=" + this.tx + ")";
    }
}
