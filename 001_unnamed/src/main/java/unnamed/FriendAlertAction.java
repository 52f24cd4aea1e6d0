/*
 * Immutable value for a friend alert, with a callsign, an action kind and optional network,
 * server, talkgroup and radio id, giving value equality, a matching hash and a readable toString.
 */
package unnamed;

public final class FriendAlertAction {
    public final String callsign;
    public final FriendNotificationAction kind;
    public final String network;
    public final String server;
    public final Integer talkgroup;
    public final Integer radioId;

    public FriendAlertAction(
            final String callsign,
            final FriendNotificationAction kind,
            final String network,
            final String server,
            final Integer talkgroup,
            final Integer radioId) {
        this.callsign = callsign;
        this.kind = kind;
        this.network = network;
        this.server = server;
        this.talkgroup = talkgroup;
        this.radioId = radioId;
    }

    /**
     * callsign is compared with equals and must be non-null here, kind by reference, and the four
     * optional fields null-safely, so two nulls match.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FriendAlertAction)) {
            return false;
        }
        final FriendAlertAction other = (FriendAlertAction) o;
        return this.callsign.equals(other.callsign) && this.kind == other.kind && RadioHelpers.safeEquals(this.network, other.network) && RadioHelpers.safeEquals(this.server, other.server) && RadioHelpers.safeEquals(this.talkgroup, other.talkgroup) && RadioHelpers.safeEquals(this.radioId, other.radioId);
    }

    /**
     * Folds the six fields in the order equals checks them with multiplier 31, a null optional
     * field adding 0, so objects equal by equals hash alike; callsign and kind must be non-null.
     */
    @Override
    public final int hashCode() {
        return ((((this.callsign.hashCode() * 31 + this.kind.hashCode()) * 31 + (this.network == null ? 0 : this.network.hashCode())) * 31 + (this.server == null ? 0 : this.server.hashCode())) * 31 + (this.talkgroup == null ? 0 : this.talkgroup.hashCode())) * 31 + ((this.radioId != null) ? this.radioId.hashCode() : 0);
    }

    /**
     * Produces FriendAlertAction(callsign=..., kind=..., ...), with MixUtils.appendFour writing
     * the network and server part.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("FriendAlertAction(callsign=");
        sb.append(this.callsign);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", network=");
        MixUtils.appendFour(sb, this.network, ", server=", this.server, ", talkgroup=");
        sb.append(this.talkgroup);
        sb.append(", radioId=");
        sb.append(this.radioId);
        sb.append(")");
        return sb.toString();
    }

    public static Pair2 cachedMapper;
}
