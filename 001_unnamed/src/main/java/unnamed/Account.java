/*
 * Immutable value type: two instances are equal only when both the callsign and the DMR ID match,
 * and the hash mixes the same two fields.
 */
package unnamed;

/** A callsign with its DMR ID. */
public final class Account {
    public final String callsign;
    public final int dmrId;

    public Account(String callsign, int dmrId) {
        this.callsign = callsign;
        this.dmrId = dmrId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Account)) {
            return false;
        }
        Account other = (Account) obj;
        return this.callsign.equals(other.callsign) && this.dmrId == other.dmrId;
    }

    @Override
    public final int hashCode() {
        // The hash is dmrId plus 31 times the callsign hash, so dmrId 7 with a callsign hash of 2
        // gives 7 + 62 = 69.
        return Integer.hashCode(this.dmrId) + this.callsign.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Account(callsign=" + this.callsign + ", dmrId=" + this.dmrId + ")";
    }
}
