/*
 * Immutable value holder for an account's callsign, status text and warning flag, with equality,
 * hashing and a readable string all built from those three fields.
 */
package unnamed;

public final class AccountInfo {
    public final String callsign;
    public final String status;
    public final boolean isWarning;

    public AccountInfo(String callsign, String status, boolean isWarning) {
        this.callsign = callsign;
        this.status = status;
        this.isWarning = isWarning;
    }

    /**
     * Fields are compared in order and the first mismatch returns false; callsign and status must
     * be non-null, since equals is called on them directly.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AccountInfo)) return false;
        AccountInfo o = (AccountInfo) other;
        if (!callsign.equals(o.callsign)) return false;
        if (!status.equals(o.status)) return false;
        return isWarning == o.isWarning;
    }

    @Override
    public final int hashCode() {
        int result = callsign.hashCode();
        result = result * 31 + status.hashCode();
        result = result * 31 + Boolean.hashCode(isWarning);
        return result;
    }

    @Override
    public final String toString() {
        return "Account(callsign=" + callsign
             + ", status=" + status
             + ", isWarning=" + isWarning + ")";
    }
}
