/*
 * Immutable description of a network: its identifying strings, protocol, subscription mode and
 * delay, optional maxRx, default port, two directory flags and authentication source. equals
 * compares every field, and hashCode mixes the same fields with a multiplier of 31, so equal
 * instances hash equally. maxRx is the only field handled as possibly null; the String fields and
 * the two fields compared with != are dereferenced directly in equals and hashCode and must be
 * non-null.
 */
package unnamed;

final public class NetworkInfo {

    public final String key;
    public final String displayName;
    public final String shortName;
    public final String protocol;
    public final ChannelMode subscriptionType;
    public final Integer maxRx;
    public final int subscriptionDelay;
    public final boolean usesEssid;
    public final int defaultPort;
    public final boolean hasServerDirectory;
    public final boolean hasTalkgroupDirectory;
    public final Source authType;

    public NetworkInfo(String key, String displayName, String shortName, String protocol, ChannelMode subscriptionType, Integer maxRx, int subscriptionDelay, boolean usesEssid,
                int defaultPort, boolean hasServerDirectory, boolean hasTalkgroupDirectory, Source authType) {
        this.key = key;
        this.displayName = displayName;
        this.shortName = shortName;
        this.protocol = protocol;
        this.subscriptionType = subscriptionType;
        this.maxRx = maxRx;
        this.subscriptionDelay = subscriptionDelay;
        this.usesEssid = usesEssid;
        this.defaultPort = defaultPort;
        this.hasServerDirectory = hasServerDirectory;
        this.hasTalkgroupDirectory = hasTalkgroupDirectory;
        this.authType = authType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkInfo)) return false;
        NetworkInfo other = (NetworkInfo) o;
        // String fields compare by content, while subscriptionType and authType compare by
        // reference with != further down.
        if (!key.equals(other.key)) return false;
        if (!displayName.equals(other.displayName)) return false;
        if (!shortName.equals(other.shortName)) return false;
        if (!protocol.equals(other.protocol)) return false;
        if (subscriptionType != other.subscriptionType) return false;
        // maxRx is a boxed Integer, so it goes through safeEquals rather than !=, which on boxes
        // would compare references.
        if (!RadioHelpers.safeEquals(maxRx, other.maxRx))
            return false;
        if (subscriptionDelay != other.subscriptionDelay) return false;
        if (usesEssid != other.usesEssid) return false;
        if (defaultPort != other.defaultPort) return false;
        if (hasServerDirectory != other.hasServerDirectory) return false;
        if (hasTalkgroupDirectory != other.hasTalkgroupDirectory) return false;
        if (authType != other.authType) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals compares, so objects that are equal also produce
        // the same hash.
        int result = key.hashCode() * 31;
        result = MixUtils.hashString(result, 31, displayName);
        result = MixUtils.hashString(result, 31, shortName);
        result = MixUtils.hashString(result, 31, protocol);
        result = (subscriptionType.hashCode() + result) * 31;
        // A null maxRx contributes 0 instead of throwing.
        result = (result + (maxRx != null ? maxRx.hashCode() : 0)) * 31;
        result = MixUtils.hashInt(subscriptionDelay, result, 31);
        result = MixUtils.hashBoolean(result, 31, usesEssid);
        result = MixUtils.hashInt(defaultPort, result, 31);
        result = MixUtils.hashBoolean(result, 31, hasServerDirectory);
        result = MixUtils.hashBoolean(result, 31, hasTalkgroupDirectory);
        return authType.hashCode() + result;
    }

    @Override
    public String toString() {
        // Builds the text field by field in declaration order; a null maxRx prints as "null"
        // through StringBuilder.append.
        StringBuilder builder = MixUtils.concatFiveStrings("NetworkInfo(key=", key, ", displayName=", displayName, ", shortName=");
        MixUtils.appendFour(builder, shortName, ", protocol=", protocol, ", subscriptionType=");
        return builder.append(subscriptionType)
                .append(", maxRx=").append(maxRx)
                .append(", subscriptionDelay=").append(subscriptionDelay)
                .append(", usesEssid=").append(usesEssid)
                .append(", defaultPort=").append(defaultPort)
                .append(", hasServerDirectory=").append(hasServerDirectory)
                .append(", hasTalkgroupDirectory=").append(hasTalkgroupDirectory)
                .append(", authType=").append(authType)
                .append(")")
                .toString();
    }
}
