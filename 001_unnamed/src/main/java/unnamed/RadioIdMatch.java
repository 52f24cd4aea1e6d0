/*
 * Value type for a DMR id with its callsign and name: equality compares all three fields, and the
 * hash combines id, callsign and name in that order. callsign and name must be non-null, because
 * equals and hashCode call methods on them.
 */
package unnamed;

public final class RadioIdMatch {
    public final int dmrId;
    public final String callsign;
    public final String name;

    public RadioIdMatch(int dmrId, String callsign, String name) {
        this.dmrId = dmrId;
        this.callsign = callsign;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RadioIdMatch) {
                RadioIdMatch radioIdMatch = (RadioIdMatch) obj;
                if (this.dmrId == radioIdMatch.dmrId && this.callsign.equals(radioIdMatch.callsign) && this.name.equals(radioIdMatch.name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int idHash = Integer.hashCode(this.dmrId) * 31;
        int hashString = MixUtils.hashString(idHash, 31, this.callsign);
        return this.name.hashCode() + hashString;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RadioIdMatch(dmrId=");
        sb.append(this.dmrId);
        sb.append(", callsign=");
        sb.append(this.callsign);
        sb.append(", name=");
        return MixUtils.appendPair(this.name, ")", sb);
    }
}
