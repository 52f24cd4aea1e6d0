/*
 * A value object for one online event: a callsign plus an optional network, talkgroup, radio id,
 * server and protocol. equals compares all six fields and hashCode mixes the same six, so equal
 * events hash alike. The callsign is dereferenced directly in both methods, so it must be
 * non-null, while every other field may be null.
 */
package unnamed;

public final class OnlineEvent {

    public final String callsign;
    public final String network;
    public final Integer talkgroup;
    public final Integer radioId;

    public final String server;
    public final String protocol;

    public OnlineEvent(String str, String str2, Integer num, Integer num2, String str3, String str4) {

        this.callsign = str;
        this.network = str2;
        this.talkgroup = num;
        this.radioId = num2;
        this.server = str3;
        this.protocol = str4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnlineEvent)) {
            return false;
        }
        OnlineEvent onlineEvent = (OnlineEvent) obj;
        // Fields are compared in the same order hashCode mixes them, and each nullable field goes
        // through safeEquals, so two nulls count as equal.
        if (!this.callsign.equals(onlineEvent.callsign) || !RadioHelpers.safeEquals(this.network, onlineEvent.network) || !RadioHelpers.safeEquals(this.talkgroup, onlineEvent.talkgroup) || !RadioHelpers.safeEquals(this.radioId, onlineEvent.radioId) || !RadioHelpers.safeEquals(this.server, onlineEvent.server) || !RadioHelpers.safeEquals(this.protocol, onlineEvent.protocol)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded as h = h * 31 + fieldHash, with null counting as 0. For example, a
        // callsign hash of 5 with all other fields null gives 5 * 31^5 = 143145755.
        int hashCode = this.callsign.hashCode() * 31;
        String str = this.network;
        int i = 0;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.talkgroup;
        int hashCode3 = (hashCode2 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.radioId;
        int hashCode4 = (hashCode3 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str2 = this.server;
        int hashCode5 = (hashCode4 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.protocol;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public final String toString() {
        return "OnlineEvent(callsign=" + this.callsign + ", network=" + this.network + ", talkgroup=" + this.talkgroup + ", radioId=" + this.radioId + ", server=" + this.server + ", protocol=" + this.protocol + ")";
    }
}
