/*
 * Immutable value type for a station, with equality and hashing over all ten fields. The other
 * reference fields are compared through RadioHelpers.safeEquals and hashed as 0 when null.
 * callsign is dereferenced directly in both equals and hashCode. toString lists every field in
 * declaration order.
 */
package unnamed;

// A known station and its properties.
public final class Station {

    public final String callsign;
    public final String name;
    public final int radioId;
    public final String network;
    public final String server;
    /**
     * Nullable Integer; hashCode treats null as 0.
     */
    public final Integer talkgroup;
    /**
     * Compared with ==, so equal stations must hold the same instance; hashCode calls it directly,
     * so it must not be null there.
     */
    public final OnlineStatus presence;
    public final String distance;
    public final boolean isFriend;
    public final String protocol;

    public Station(
            final String callsign,
            final String name,
            final int radioId,
            final String network,
            final String server,
            final Integer talkgroup,
            final OnlineStatus presence,
            final String distance,
            final boolean isFriend,
            final String protocol
    ) {
        this.callsign = callsign;
        this.name = name;
        this.radioId = radioId;
        this.network = network;
        this.server = server;
        this.talkgroup = talkgroup;
        this.presence = presence;
        this.distance = distance;
        this.isFriend = isFriend;
        this.protocol = protocol;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof Station)) return false;
        final Station that = (Station) other;
        // this.callsign must be non-null; a null callsign on the other station simply yields
        // false.
        return this.callsign.equals(that.callsign)
                && RadioHelpers.safeEquals(this.name, that.name)
                && this.radioId == that.radioId
                && RadioHelpers.safeEquals(this.network, that.network)
                && RadioHelpers.safeEquals(this.server, that.server)
                && RadioHelpers.safeEquals(this.talkgroup, that.talkgroup)
                && this.presence == that.presence
                && RadioHelpers.safeEquals(this.distance, that.distance)
                && this.isFriend == that.isFriend
                && RadioHelpers.safeEquals(this.protocol, that.protocol);
    }

    @Override
    public final int hashCode() {
        // Each step adds a field's hash, with null as 0, then multiplies by 31. For callsign "A"
        // (hash 65), result is 2015; a null name then gives (2015 + 0) * 31 = 62465.
        int result = this.callsign.hashCode() * 31;
        result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
        result = MixUtils.hashInt(this.radioId, result, 31);
        result = (result + (this.network != null ? this.network.hashCode() : 0)) * 31;
        result = (result + (this.server != null ? this.server.hashCode() : 0)) * 31;
        result = (result + (this.talkgroup != null ? this.talkgroup.hashCode() : 0)) * 31;
        // A null presence throws NullPointerException here, although equals accepts it.
        result = (this.presence.hashCode() + result) * 31;
        result = MixUtils.hashBoolean((result + (this.distance != null ? this.distance.hashCode() : 0)) * 31, 31, this.isFriend);
        // protocol is added last, with no trailing multiply.
        return result + (this.protocol != null ? this.protocol.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields appended through StringBuilder.append print as "null".
        return MixUtils.concatFiveStrings(
                "Station(callsign=", this.callsign, ", name=", this.name, ", radioId=")
                .append(this.radioId).append(", network=").append(this.network)
                .append(", server=").append(this.server).append(", talkgroup=").append(this.talkgroup)
                .append(", presence=").append(this.presence).append(", distance=").append(this.distance)
                .append(", isFriend=").append(this.isFriend).append(", protocol=").append(this.protocol)
                .append(")").toString();
    }
}
