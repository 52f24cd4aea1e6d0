/*
 * Value wrapper around one transmit Decoded; the receive side is always reported as Decoded.ZERO.
 */
package unnamed;

public final class RepeaterTones {
    public final Decoded tx;

    public RepeaterTones(Decoded tx) {
        this.tx = tx;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RepeaterTones) {
                RepeaterTones other = (RepeaterTones) o;
                if (tx.equals(other.tx)) {
                    Decoded rx = Decoded.ZERO;
                    if (rx.equals(rx)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(0) is 0, so the result reduces to tx.hashCode() * 31; a tx hash of 5
        // gives 155. This matches equals, which only compares tx.
        int txHash = tx.hashCode() * 31;
        int zeroHash = Integer.hashCode(0) * 31;
        return Integer.hashCode(0) + zeroHash + txHash;
    }

    @Override
    public final String toString() {
        // rx is always printed as Decoded.ZERO, since no rx field is kept.
        return "RepeaterTones(tx=" + tx + ", rx=" + Decoded.ZERO + ")";
    }
}
