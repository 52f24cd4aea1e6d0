/*
 * Immutable description of one call: source and target ids, call type, source callsign and
 * announcement flag. It also has a mutable, volatile encryption flag that equality, hashing,
 * toString and copy all ignore. The masked constructor and copy use bit masks to choose between a
 * given argument and a default or existing value.
 */
package unnamed;

public final class CallInfo {
    public final int sourceId;
    public final int targetId;
    public final ContactType callType;
    public final String sourceCallsign;
    public final boolean isAnnouncement;
    /** Set by the receive path when the call's voice is encrypted. */
    public volatile boolean encrypted;

    public CallInfo(int sourceId, int targetId, ContactType callType, String sourceCallsign, boolean isAnnouncement) {
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.callType = callType;
        this.sourceCallsign = sourceCallsign;
        this.isAnnouncement = isAnnouncement;
    }

    /**
     * Bit 0x08 replaces the given callsign with null and bit 0x10 forces the announcement flag to
     * false; other bits have no effect here.
     */
    public CallInfo(int sourceId, int targetId, ContactType callType,
                    String sourceCallsign, boolean isAnnouncement, int mask) {
        this(sourceId, targetId, callType,
             (mask & 0x08) != 0 ? null : sourceCallsign,
             (mask & 0x10) != 0 ? false : isAnnouncement);
    }

    /**
     * Bits 0x01, 0x02, 0x04 and 0x08 keep self's source id, target id, call type and callsign
     * instead of the arguments. The announcement flag always comes from self, and encrypted starts
     * false on the new object. E.g. mask 0x03 keeps both ids but takes the given type and
     * callsign.
     */
    public static CallInfo copy(CallInfo self, int sourceId, int targetId,
                                ContactType callType, String sourceCallsign, int mask) {
        int newSourceId = (mask & 0x01) != 0 ? self.sourceId : sourceId;
        int newTargetId = (mask & 0x02) != 0 ? self.targetId : targetId;
        ContactType newCallType = (mask & 0x04) != 0 ? self.callType : callType;
        String newSourceCallsign = (mask & 0x08) != 0 ? self.sourceCallsign : sourceCallsign;
        boolean newIsAnnouncement = self.isAnnouncement;
        // A null call type, whether given or taken from self, throws here before construction.
        newCallType.getClass();
        return new CallInfo(newSourceId, newTargetId, newCallType, newSourceCallsign, newIsAnnouncement);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallInfo)) return false;
        CallInfo other = (CallInfo) o;
        if (this.sourceId != other.sourceId) return false;
        if (this.targetId != other.targetId) return false;
        if (this.callType != other.callType) return false;
        if (!RadioHelpers.safeEquals(this.sourceCallsign, other.sourceCallsign)) return false;
        return this.isAnnouncement == other.isAnnouncement;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.sourceId) * 31;
        result = MixUtils.hashInt(this.targetId, result, 31);
        result = (result + this.callType.hashCode()) * 31;
        result = (result + (this.sourceCallsign == null ? 0 : this.sourceCallsign.hashCode())) * 31;
        return Boolean.hashCode(this.isAnnouncement) + result;
    }

    @Override
    public final String toString() {
        return "CallInfo(sourceId=" + this.sourceId
            + ", targetId=" + this.targetId
            + ", callType=" + this.callType
            + ", sourceCallsign=" + this.sourceCallsign
            + ", isAnnouncement=" + this.isAnnouncement + ")";
    }
}
