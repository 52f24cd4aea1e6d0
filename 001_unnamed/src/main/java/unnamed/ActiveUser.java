/*
 * Immutable record of one active radio user. It holds identity (callsign, name, radioId),
 * position, distance with its unit, bearing, last-seen minutes, presence, network and server
 * details, talkgroup, device, and the cq and friend flags. equals, hashCode and toString are
 * written out by hand over all twenty fields. callsign, distanceUnit and presence are dereferenced
 * or compared without null checks, so they must be non-null. The other reference fields may be
 * null.
 */
package unnamed;

public final class ActiveUser {
    public final String callsign;
    public final String name;
    public final int radioId;
    public final double lat;
    public final double lng;
   public final double distance;
   public final String distanceUnit;
    public final int bearingDeg;
    public final int lastSeenMin;
   public final OnlineStatus presence;
    public final String network;
    public final String server;
    /**
     * Boxed, so null can stand for no talkgroup; equals and hashCode accept null here.
     */
    public final Integer talkgroup;
    public final String talkgroupName;
   public final String deviceManufacturer;
   public final String deviceModel;
   public final boolean cq;
    public final boolean isFriend;
    /**
     * Boxed like talkgroup, so null is allowed and compared through RadioHelpers.safeEquals.
     */
    public final Integer networkAgeMin;
    public final String protocol;

    /**
     * Stores every argument as given, with no validation. A null callsign or distanceUnit makes
     * equals throw, and a null presence makes hashCode throw NullPointerException.
     */
    public ActiveUser(String callsign, String name, int radioId, double lat, double lng, double distance,
                      String distanceUnit, int bearingDeg, int lastSeenMin, OnlineStatus presence,
                      String network, String server, Integer talkgroup, String talkgroupName, String deviceManufacturer,
                      String deviceModel, boolean cq, boolean isFriend, Integer networkAgeMin, String protocol) {
        this.callsign = callsign;
        this.name = name;
        this.radioId = radioId;
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
        this.distanceUnit = distanceUnit;
        this.bearingDeg = bearingDeg;
        this.lastSeenMin = lastSeenMin;
        this.presence = presence;
        this.network = network;
        this.server = server;
        this.talkgroup = talkgroup;
        this.talkgroupName = talkgroupName;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.cq = cq;
        this.isFriend = isFriend;
        this.networkAgeMin = networkAgeMin;
        this.protocol = protocol;
   }

    @Override
    public final boolean equals(Object other) {
        // An identical reference returns true at once; otherwise the other object must be an
        // ActiveUser that matches on every field.
        if (this != other) {
            if (other instanceof ActiveUser) {
                ActiveUser user = (ActiveUser) other;
                // Doubles use Double.compare, so NaN matches NaN and 0.0 differs from -0.0, unlike
                // ==. presence is compared by reference, and nullable fields go through
                // RadioHelpers.safeEquals.
                if (this.callsign.equals(user.callsign) && RadioHelpers.safeEquals(this.name, user.name) && this.radioId == user.radioId && Double.compare(this.lat, user.lat) == 0 && Double.compare(this.lng, user.lng) == 0 && Double.compare(this.distance, user.distance) == 0 && this.distanceUnit.equals(user.distanceUnit) && this.bearingDeg == user.bearingDeg && this.lastSeenMin == user.lastSeenMin && this.presence == user.presence && RadioHelpers.safeEquals(this.network, user.network) && RadioHelpers.safeEquals(this.server, user.server) && RadioHelpers.safeEquals(this.talkgroup, user.talkgroup) && RadioHelpers.safeEquals(this.talkgroupName, user.talkgroupName) && RadioHelpers.safeEquals(this.deviceManufacturer, user.deviceManufacturer) && RadioHelpers.safeEquals(this.deviceModel, user.deviceModel) && this.cq == user.cq && this.isFriend == user.isFriend && RadioHelpers.safeEquals(this.networkAgeMin, user.networkAgeMin) && RadioHelpers.safeEquals(this.protocol, user.protocol)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Runs a 31-multiplier chain in which each step adds one field's hash to the running
        // result and multiplies by 31, with null fields adding 0. Any field folded in here must
        // also be compared in equals, so that equal users keep equal hashes.
        int result = callsign.hashCode() * 31;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        result = MixUtils.hashInt(radioId, result, 31);
        result = MixUtils.hashDouble(lat, result, 31);
        result = MixUtils.hashDouble(lng, result, 31);
        // The distance hash is computed first and passed in as the running result for the
        // distanceUnit step.
        result = MixUtils.hashString(MixUtils.hashDouble(distance, result, 31), 31, distanceUnit);
        result = MixUtils.hashInt(bearingDeg, result, 31);
        result = MixUtils.hashInt(lastSeenMin, result, 31);
        result = (presence.hashCode() + result) * 31;
        result = (result + (network == null ? 0 : network.hashCode())) * 31;
        result = (result + (server == null ? 0 : server.hashCode())) * 31;
        result = (result + (talkgroup == null ? 0 : talkgroup.hashCode())) * 31;
        result = (result + (talkgroupName == null ? 0 : talkgroupName.hashCode())) * 31;
        result = (result + (deviceManufacturer == null ? 0 : deviceManufacturer.hashCode())) * 31;
        // deviceModel is folded in first, then cq and isFriend; the calls are nested, so the
        // innermost runs first.
        result = MixUtils.hashBoolean(MixUtils.hashBoolean((result + (deviceModel == null ? 0 : deviceModel.hashCode())) * 31, 31, cq), 31, isFriend);
        result = (result + (networkAgeMin == null ? 0 : networkAgeMin.hashCode())) * 31;
        // The last field is added without a trailing multiply by 31.
        return result + (protocol != null ? protocol.hashCode() : 0);
   }

   @Override
   public final String toString() {
       StringBuilder sb = MixUtils.concatFiveStrings("ActiveUser(callsign=", callsign, ", name=", name, ", radioId=");
       // StringBuilder.append writes a null reference as the text null, so optional fields print
       // without checks.
       sb.append(this.radioId).append(", lat=").append(this.lat).append(", lng=").append(this.lng);
       sb.append(", distance=").append(this.distance).append(", distanceUnit=").append(this.distanceUnit).append(", bearingDeg=").append(this.bearingDeg).append(", lastSeenMin=").append(this.lastSeenMin).append(", presence=").append(this.presence).append(", network=").append(this.network).append(", server=").append(this.server).append(", talkgroup=").append(this.talkgroup);
       MixUtils.appendFour(sb, ", talkgroupName=", this.talkgroupName, ", deviceManufacturer=", this.deviceManufacturer);
       sb.append(", deviceModel=").append(this.deviceModel).append(", cq=").append(this.cq).append(", isFriend=").append(this.isFriend).append(", networkAgeMin=").append(this.networkAgeMin).append(", protocol=").append(this.protocol).append(')');
       return sb.toString();
   }
}
