/*
 * Records one transmission's start time, boxed timeout, input source and mic-silent flag, with
 * equality and hash over all four.
 */
package unnamed;

public final class TxRecord implements TxState {
    public final long startElapsedMs;
    public final Long timeoutMs;
    public final InputSource source;
    public final boolean isMicSilent;

    public TxRecord(long startElapsedMs, Long timeoutMs, InputSource source, boolean isMicSilent) {
        this.startElapsedMs = startElapsedMs;
        this.timeoutMs = timeoutMs;
        this.source = source;
        this.isMicSilent = isMicSilent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof TxRecord)) {
                return false;
            }
            TxRecord txRecord = (TxRecord) other;
            // timeoutMs must be non-null here and in hashCode; source is compared by identity.
            if (this.startElapsedMs != txRecord.startElapsedMs || !this.timeoutMs.equals(txRecord.timeoutMs) || this.source != txRecord.source || this.isMicSilent != txRecord.isMicSilent) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int longHashCode = Long.hashCode(this.startElapsedMs) * 31;
        int iHashCode = (longHashCode + this.timeoutMs.hashCode()) * 31;
        InputSource inputSource = this.source;
        // Example: start 1000, timeout 5000, null source and silent false give ((1000*31 +
        // 5000)*31 + 0)*31 + 1237 = 34597237.
        return Boolean.hashCode(this.isMicSilent) + ((iHashCode + (inputSource != null ? inputSource.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "Tx(startElapsedMs=" + this.startElapsedMs + ", timeoutMs=" + this.timeoutMs + ", source=" + this.source + ", isMicSilent=" + this.isMicSilent + ")";
    }
}
