/*
 * Immutable snapshot of one friend entry: identity (callsign, names, radio id), device details,
 * source and presence, optional position and distance values, last-seen and network details, and a
 * notify flag. equals compares all twenty fields, hashCode mixes the same fields in the same
 * order, and toString prints them in constructor order. Because position, distance and timing
 * values take part in equality, two snapshots of the same callsign compare unequal whenever any of
 * those values differs. callsign, source and presence must be non-null, since equals and hashCode
 * dereference them; the other object fields are null-checked in hashCode and compared through
 * safeEquals.
 */
package unnamed;

public final class FriendRecord {
    public final Integer bearingDeg;
    public final String callsign;
    public final Double distance;
    public final String distanceUnit;
    public final String name;
    public final boolean notifyOnline;
    public final Double lat;
    public final Integer lastSeenMin;
    public final Double lng;
    public final String nickname;
    public final String network;
    public final Integer networkAgeMin;
    public final String protocol;
    public final int radioId;
    public final String server;
    public final OnlineStatus presence;
    public final String deviceManufacturer;
    public final String deviceModel;
    public final String source;
    public final Integer talkgroup;

    /**
     * Parameter order differs from the field declaration order: callsign, name, nickname, radioId,
     * manufacturer, model, source, presence, lat, lng, distance, distanceUnit, bearingDeg,
     * lastSeenMin, network, server, talkgroup, notifyOnline, networkAgeMin, protocol. Swapping
     * adjacent values of the same type, such as lat and lng or two of the Integer fields, compiles
     * silently.
     */
    public FriendRecord(String str, String str2, String str3, int i, String str4, String str5, String str6, OnlineStatus onlineStatus, Double d, Double d2, Double d3, String str7, Integer num, Integer num2, String str8, String str9, Integer num3, boolean z, Integer num4, String str10) {
        this.callsign = str;
        this.name = str2;
        this.nickname = str3;
        this.radioId = i;
        this.deviceManufacturer = str4;
        this.deviceModel = str5;
        this.source = str6;
        this.presence = onlineStatus;
        this.lat = d;
        this.lng = d2;
        this.distance = d3;
        this.distanceUnit = str7;
        this.bearingDeg = num;
        this.lastSeenMin = num2;
        this.network = str8;
        this.server = str9;
        this.talkgroup = num3;
        this.notifyOnline = z;
        this.networkAgeMin = num4;
        this.protocol = str10;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FriendRecord)) {
            return false;
        }
        FriendRecord other = (FriendRecord) obj;
        // presence is compared by reference and the int and boolean fields directly; callsign and
        // source use String.equals, and every other field goes through safeEquals.
        return this.callsign.equals(other.callsign) && RadioHelpers.safeEquals(this.name, other.name) && RadioHelpers.safeEquals(this.nickname, other.nickname) && this.radioId == other.radioId && RadioHelpers.safeEquals(this.deviceManufacturer, other.deviceManufacturer) && RadioHelpers.safeEquals(this.deviceModel, other.deviceModel) && this.source.equals(other.source) && this.presence == other.presence && RadioHelpers.safeEquals(this.lat, other.lat) && RadioHelpers.safeEquals(this.lng, other.lng) && RadioHelpers.safeEquals(this.distance, other.distance) && RadioHelpers.safeEquals(this.distanceUnit, other.distanceUnit) && RadioHelpers.safeEquals(this.bearingDeg, other.bearingDeg) && RadioHelpers.safeEquals(this.lastSeenMin, other.lastSeenMin) && RadioHelpers.safeEquals(this.network, other.network) && RadioHelpers.safeEquals(this.server, other.server) && RadioHelpers.safeEquals(this.talkgroup, other.talkgroup) && this.notifyOnline == other.notifyOnline && RadioHelpers.safeEquals(this.networkAgeMin, other.networkAgeMin) && RadioHelpers.safeEquals(this.protocol, other.protocol);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain: each step multiplies the running value by 31 and adds the
        // next field's hash, with 0 for a null field. For example, callsign "A" (hash 65) with a
        // null name gives 65 * 31 + 0 = 2015 before nickname is folded in.
        int iHashCode = (this.callsign.hashCode() * 31) + (this.name == null ? 0 : this.name.hashCode());
        int iHashInt = MixUtils.hashInt(this.radioId, ((iHashCode * 31) + (this.nickname == null ? 0 : this.nickname.hashCode())) * 31, 31);
        String str = this.deviceManufacturer;
        int iHashString = MixUtils.hashString((((iHashInt + (str == null ? 0 : str.hashCode())) * 31) + (this.deviceModel == null ? 0 : this.deviceModel.hashCode())) * 31, 31, this.source);
        // presence must be non-null here, as its hashCode is called directly.
        int iHashCode2 = (this.presence.hashCode() + iHashString) * 31;
        Double d = this.lat;
        int iHashCode3 = (iHashCode2 + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.lng;
        int iHashCode4 = (iHashCode3 + (d2 == null ? 0 : d2.hashCode())) * 31;
        Double d3 = this.distance;
        int iHashCode5 = (iHashCode4 + (d3 == null ? 0 : d3.hashCode())) * 31;
        String str2 = this.distanceUnit;
        int iHashCode6 = (iHashCode5 + (str2 == null ? 0 : str2.hashCode())) * 31;
        Integer num = this.bearingDeg;
        int iHashCode7 = (iHashCode6 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.lastSeenMin;
        int iHashCode8 = (iHashCode7 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str3 = this.network;
        int iHashCode9 = (iHashCode8 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.server;
        int iHashCode10 = (iHashCode9 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Integer num3 = this.talkgroup;
        // Equal records must give equal hashes, so any field added to or removed from equals has
        // to be changed here as well.
        int iHashBoolean = MixUtils.hashBoolean((iHashCode10 + (num3 == null ? 0 : num3.hashCode())) * 31, 31, this.notifyOnline);
        Integer num4 = this.networkAgeMin;
        int iHashCode11 = (iHashBoolean + (num4 == null ? 0 : num4.hashCode())) * 31;
        String str5 = this.protocol;
        return iHashCode11 + (str5 != null ? str5.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text is labeled Friend and lists fields in constructor order; boxed values appended
        // directly print as null when absent.
        StringBuilder builder = MixUtils.concatFiveStrings("Friend(callsign=", this.callsign, ", name=", this.name, ", nickname=");
        builder.append(this.nickname);
        builder.append(", radioId=");
        builder.append(this.radioId);
        builder.append(", deviceManufacturer=");
        MixUtils.appendFour(builder, this.deviceManufacturer, ", deviceModel=", this.deviceModel, ", source=");
        builder.append(this.source);
        builder.append(", presence=");
        builder.append(this.presence);
        builder.append(", lat=");
        builder.append(this.lat);
        builder.append(", lng=");
        builder.append(this.lng);
        builder.append(", distance=");
        builder.append(this.distance);
        builder.append(", distanceUnit=");
        builder.append(this.distanceUnit);
        builder.append(", bearingDeg=");
        builder.append(this.bearingDeg);
        builder.append(", lastSeenMin=");
        builder.append(this.lastSeenMin);
        builder.append(", network=");
        MixUtils.appendFour(builder, this.network, ", server=", this.server, ", talkgroup=");
        return builder.append(this.talkgroup).append(", notifyOnline=").append(this.notifyOnline).append(", networkAgeMin=").append(this.networkAgeMin).append(", protocol=").append(this.protocol).append(")").toString();
    }
}
