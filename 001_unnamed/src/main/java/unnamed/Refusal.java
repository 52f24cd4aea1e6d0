/*
 * A TxState value recording why a request was refused, the elapsed-realtime moment of the refusal
 * and the standby seconds left. Equality and hashing cover all three fields.
 */
package unnamed;

public final class Refusal implements TxState {
    public final RejectReason reason;
    public final long atElapsedMs;
    public final int standbySecondsLeft;

    public Refusal(RejectReason rejectReason, long atElapsedMs, int standbySecondsLeft) {
        // A null reason throws NullPointerException.
        rejectReason.getClass();
        this.reason = rejectReason;
        this.atElapsedMs = atElapsedMs;
        this.standbySecondsLeft = standbySecondsLeft;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Refusal)) {
            return false;
        }
        Refusal refused = (Refusal) other;
        if (((RejectReason) this.reason) != ((RejectReason) refused.reason)) {
            return false;
        }
        if (this.atElapsedMs != refused.atElapsedMs) {
            return false;
        }
        return this.standbySecondsLeft == refused.standbySecondsLeft;
    }

    @Override
    public final int hashCode() {
        // Folds reason, time and seconds in that order with multiplier 31, covering exactly the
        // fields that equals compares, so equal values hash alike.
        int hash = ((RejectReason) this.reason).hashCode() * 31;
        int mixed = MixUtils.hashLong(this.atElapsedMs, hash, 31);
        return Integer.hashCode(this.standbySecondsLeft) + mixed;
    }

    @Override
    public final String toString() {
        return "Refused(reason=" + this.reason + ", atElapsedMs=" + this.atElapsedMs + ", standbySecondsLeft=" + this.standbySecondsLeft + ")";
    }
}
