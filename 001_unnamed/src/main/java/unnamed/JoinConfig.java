/*
 * Immutable value of five join settings with field-by-field equality, a matching hash and a
 * Join(...) debug string.
 */
package unnamed;

public final class JoinConfig {
    public final String network;
    public final String server;
    public final int talkgroup;
    public final String protocol;
    public final String networkName;

    public JoinConfig(String network, String server, int talkgroup, String protocol, String networkName) {
        this.network = network;
        this.server = server;
        this.talkgroup = talkgroup;
        this.protocol = protocol;
        this.networkName = networkName;
    }

    /**
     * network is compared with its own equals, so it must not be null here. server, protocol and
     * networkName go through RadioHelpers.safeEquals, and talkgroup is compared numerically.
     */
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof JoinConfig) {
                JoinConfig ent = (JoinConfig) other;
                if (!this.network.equals(ent.network)) {
                    return false;
                }
                if (!RadioHelpers.safeEquals(this.server, ent.server)) {
                    return false;
                }

                if (this.talkgroup != ent.talkgroup) {
                    return false;
                }
                if (!RadioHelpers.safeEquals(this.protocol, ent.protocol)) {
                    return false;
                }
                if (!RadioHelpers.safeEquals(this.networkName, ent.networkName)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields with multiplier 31 in the same order that equals compares them. Null
     * strings add 0, and talkgroup is mixed in through MixUtils.hashInt.
     */
    @Override
    public final int hashCode() {
        int result = this.network.hashCode();
        String str = this.server;
        int hashCode2 = ((result * 31) + (str == null ? 0 : str.hashCode())) * 31;
        int value = MixUtils.hashInt(this.talkgroup, hashCode2, 31);
        String str2 = this.protocol;
        int hashCode3 = ((value + (str2 == null ? 0 : str2.hashCode())) * 31) + (this.networkName == null ? 0 : this.networkName.hashCode());
        return hashCode3;
    }

    /**
     * The output starts with "Join(network=", then gives server, talkgroup, protocol and
     * networkName in turn, and closes with ")".
     */
    @Override
    public final String toString() {
        StringBuilder sb = MixUtils.concatFiveStrings("Join(network=", this.network, ", server=", this.server, ", talkgroup=");
        sb.append(this.talkgroup);
        sb.append(", protocol=");
        sb.append(this.protocol);
        sb.append(", networkName=");
        return MixUtils.appendPair(this.networkName, ")", sb);
    }
}
