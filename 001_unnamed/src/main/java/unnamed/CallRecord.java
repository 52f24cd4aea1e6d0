/*
 * Immutable value holding one received call (caller id, callsign, receipt time in milliseconds and
 * mode), with field-by-field equality, hashing and a readable string form.
 */
package unnamed;

public final class CallRecord {
    public final int callerId;
    public final String callsign;
    public final long receivedAtMs;
    public final RadioMode2 mode;

    public CallRecord(int i, String str, long j, RadioMode2 mode2) {
        // The getClass() calls throw a NullPointerException for a null callsign or mode, so
        // equals, hashCode and toString never meet null in these two fields.
        str.getClass();
        mode2.getClass();
        this.callerId = i;
        this.callsign = str;
        this.receivedAtMs = j;
        this.mode = mode2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallRecord)) {
            return false;
        }
        CallRecord callRecord = (CallRecord) obj;
        if (this.callerId != callRecord.callerId) {
            return false;
        }
        if (!RadioHelpers.safeEquals(this.callsign, callRecord.callsign)) {
            return false;
        }
        if (this.receivedAtMs != callRecord.receivedAtMs) {
            return false;
        }
        return this.mode == callRecord.mode;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order callerId, callsign, receivedAtMs with multiplier 31, then
        // adds the mode's hash to the result.
        int hashLong = MixUtils.hashLong(this.receivedAtMs, MixUtils.hashString(Integer.hashCode(this.callerId) * 31, 31, this.callsign), 31);
        return this.mode.hashCode() + hashLong;
    }

    @Override
    public final String toString() {
        int i = this.callerId;
        String str = this.callsign;
        long j = this.receivedAtMs;
        RadioMode2 mode2 = this.mode;
        return "Call(callerId=" + i + ", callsign=" + str + ", receivedAtMs=" + j + ", mode=" + mode2 + ")";
    }
}
