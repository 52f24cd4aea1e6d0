/*
 * Immutable bus event whose equality and hash cover the caller id, callsign and receipt time, so
 * two calls from the same caller at different times stay distinct.
 */
package unnamed;

/**
 * Event describing a received private call.
 */
public final class PrivateCall implements BusEvent {

    public final int callerId;
    public final String callsign;
    public final long receivedAtMs;

    public PrivateCall(int callerId, String callsign, long receivedAtMs) {
        this.callerId = callerId;
        this.callsign = callsign;
        this.receivedAtMs = receivedAtMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof PrivateCall) {
            PrivateCall privateCall = (PrivateCall) obj;
            // callsign is dereferenced directly, so it must be non-null for equals to work.
            return callerId == privateCall.callerId && callsign.equals(privateCall.callsign)
                    && receivedAtMs == privateCall.receivedAtMs;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The caller id seeds the hash as Integer.hashCode(callerId) * 31, so an id of 7 gives
        // 217, before the callsign and the time are mixed in.
        return MixUtils.hashString(Integer.hashCode(callerId) * 31, 31, callsign) + Long.hashCode(receivedAtMs);
    }

    @Override
    public final String toString() {
        return "PrivateCall(callerId=" + callerId + ", callsign=" + callsign + ", receivedAtMs=" + receivedAtMs + ")";
    }
}
