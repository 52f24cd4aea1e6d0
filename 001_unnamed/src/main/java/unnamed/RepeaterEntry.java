/*
 * Immutable value record for one repeater listing: location, frequency, tone and DMR settings,
 * distance and bearing, deletion details and edit permissions. equals compares all 28 fields,
 * hashCode folds the same fields in the same order, and toString prints them in declaration order.
 * Nullable fields use null-aware comparison in equals and add 0 to the hash when null. The other
 * reference fields are compared by calling equals on them directly.
 */
package unnamed;

public final class RepeaterEntry {

    /**
     * Compared with ==, so two entries with the same id are still unequal if any other field
     * differs.
     */
    public final int repeaterId;

    /**
     * equals calls callsign.equals directly, so a null here makes equals throw. The same holds for
     * trustee, city, state, country, mode, band and notes.
     */
    public final String callsign;

    public final String trustee;

    public final String city;

    public final String state;

    public final String country;

    /**
     * The coordinates, frequency, offsetMhz and tx are compared with Double.compare, so NaN equals
     * NaN while 0.0 and -0.0 differ.
     */
    public final double lat;

    public final double lng;

    public final double frequency;

    public final double offsetMhz;

    public final String mode;

    public final String band;

    /**
     * Boxed optional values: null is allowed, matches only another null in equals, and hashes as
     * 0.
     */
    public final Double plTone;

    public final Integer dcsCode;

    public final Integer dmrColorCode;

    public final String dmrNetwork;

    public final String dmrTgTs1;

    public final String dmrTgTs2;

    public final String notes;

    /**
     * Nullable like the tone fields. distance and distanceUnit are compared separately, so two
     * entries with equal numbers but different units are unequal.
     */
    public final Double distance;

    public final String distanceUnit;

    public final Integer bearingDeg;

    public final double tx;

    /**
     * Deletion marker; deletedBy and deletedAt are nullable and compared null-aware.
     */
    public final boolean isDeleted;

    public final String deletedBy;

    public final String deletedAt;

    /**
     * The permission flags take part in equals and hashCode just like the data fields.
     */
    public final boolean editable;

    public final boolean canAddTg;

    /**
     * Stores each argument as given, with no validation or null checks; the argument order matches
     * the field order.
     */
    public RepeaterEntry(int repeaterId, String callsign, String trustee, String city, String state, String country, double lat, double lng, double frequency, double offsetMhz, String mode, String band, Double plTone, Integer dcsCode, Integer dmrColorCode, String dmrNetwork, String dmrTgTs1, String dmrTgTs2, String notes, Double distance, String distanceUnit, Integer bearingDeg, double tx, boolean isDeleted, String deletedBy, String deletedAt, boolean editable, boolean canAddTg) {
        this.repeaterId = repeaterId;
        this.callsign = callsign;
        this.trustee = trustee;
        this.city = city;
        this.state = state;
        this.country = country;
        this.lat = lat;
        this.lng = lng;
        this.frequency = frequency;
        this.offsetMhz = offsetMhz;
        this.mode = mode;
        this.band = band;
        this.plTone = plTone;
        this.dcsCode = dcsCode;
        this.dmrColorCode = dmrColorCode;
        this.dmrNetwork = dmrNetwork;
        this.dmrTgTs1 = dmrTgTs1;
        this.dmrTgTs2 = dmrTgTs2;
        this.notes = notes;
        this.distance = distance;
        this.distanceUnit = distanceUnit;
        this.bearingDeg = bearingDeg;
        this.tx = tx;
        this.isDeleted = isDeleted;
        this.deletedBy = deletedBy;
        this.deletedAt = deletedAt;
        this.editable = editable;
        this.canAddTg = canAddTg;
    }

    @Override
    public final boolean equals(Object other) {
        // Returns true at once for the same instance; any object that is not a RepeaterEntry,
        // including null, is unequal.
        if (this != other) {
            if (other instanceof RepeaterEntry) {
                RepeaterEntry var3 = (RepeaterEntry) other;
                // All 28 fields are compared here. A field added to the class must be added both
                // here and in hashCode, or equal entries could hash differently.
                if (this.repeaterId == var3.repeaterId && this.callsign.equals(var3.callsign) && this.trustee.equals(var3.trustee) && this.city.equals(var3.city) && this.state.equals(var3.state) && this.country.equals(var3.country) && Double.compare(this.lat, var3.lat) == 0 && Double.compare(this.lng, var3.lng) == 0 && Double.compare(this.frequency, var3.frequency) == 0 && Double.compare(this.offsetMhz, var3.offsetMhz) == 0 && this.mode.equals(var3.mode) && this.band.equals(var3.band) && RadioHelpers.safeEquals(this.plTone, var3.plTone) && RadioHelpers.safeEquals(this.dcsCode, var3.dcsCode) && RadioHelpers.safeEquals(this.dmrColorCode, var3.dmrColorCode) && RadioHelpers.safeEquals(this.dmrNetwork, var3.dmrNetwork) && RadioHelpers.safeEquals(this.dmrTgTs1, var3.dmrTgTs1) && RadioHelpers.safeEquals(this.dmrTgTs2, var3.dmrTgTs2) && this.notes.equals(var3.notes) && RadioHelpers.safeEquals(this.distance, var3.distance) && RadioHelpers.safeEquals(this.distanceUnit, var3.distanceUnit) && RadioHelpers.safeEquals(this.bearingDeg, var3.bearingDeg) && Double.compare(this.tx, var3.tx) == 0 && this.isDeleted == var3.isDeleted && RadioHelpers.safeEquals(this.deletedBy, var3.deletedBy) && RadioHelpers.safeEquals(this.deletedAt, var3.deletedAt) && this.editable == var3.editable && this.canAddTg == var3.canAddTg) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Starts from repeaterId times 31 and chains the six name and location strings through
        // MixUtils.hashString in field order.
        int var8 = MixUtils.hashString(MixUtils.hashString(MixUtils.hashString(MixUtils.hashString(MixUtils.hashString(Integer.hashCode(this.repeaterId) * 31, 31, this.callsign), 31, this.trustee), 31, this.city), 31, this.state), 31, this.country);
        var8 = MixUtils.hashDouble(this.lat, var8, 31);
        var8 = MixUtils.hashDouble(this.lng, var8, 31);
        var8 = MixUtils.hashDouble(this.frequency, var8, 31);
        var8 = MixUtils.hashString(MixUtils.hashString(MixUtils.hashDouble(this.offsetMhz, var8, 31), 31, this.mode), 31, this.band);
        // Each nullable field adds its hashCode, or 0 when null, and the running value is then
        // multiplied by 31; int overflow wraps.
        var8 = (var8 + (this.plTone != null ? this.plTone.hashCode() : 0)) * 31;
        var8 = (var8 + (this.dcsCode != null ? this.dcsCode.hashCode() : 0)) * 31;
        var8 = (var8 + (this.dmrColorCode != null ? this.dmrColorCode.hashCode() : 0)) * 31;
        var8 = (var8 + (this.dmrNetwork != null ? this.dmrNetwork.hashCode() : 0)) * 31;
        var8 = (var8 + (this.dmrTgTs1 != null ? this.dmrTgTs1.hashCode() : 0)) * 31;
        // notes goes through hashString with 961, which is 31 times 31, after the dmrTgTs2 step
        // has already multiplied by 31.
        var8 = MixUtils.hashString((var8 + (this.dmrTgTs2 != null ? this.dmrTgTs2.hashCode() : 0)) * 31, 961, this.notes);
        var8 = (var8 + (this.distance != null ? this.distance.hashCode() : 0)) * 31;
        var8 = (var8 + (this.distanceUnit != null ? this.distanceUnit.hashCode() : 0)) * 31;
        var8 = (var8 + (this.bearingDeg != null ? this.bearingDeg.hashCode() : 0)) * 31;
        var8 = MixUtils.hashBoolean(MixUtils.hashDouble(this.tx, var8, 31), 31, this.isDeleted);
        var8 = (var8 + (this.deletedBy != null ? this.deletedBy.hashCode() : 0)) * 31;
        var8 = MixUtils.hashBoolean((var8 + (this.deletedAt != null ? this.deletedAt.hashCode() : 0)) * 31, 31, this.editable);
        // canAddTg is added last, with no final multiply.
        return Boolean.hashCode(this.canAddTg) + var8;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order; nulls appear as the text null and doubles use
        // Java's default format.
        return "RepeaterEntry("
                + "repeaterId="
                + this.repeaterId
                + ", "
                + "callsign="
                + this.callsign
                + ", "
                + "trustee="
                + this.trustee
                + ", "
                + "city="
                + this.city
                + ", "
                + "state="
                + this.state
                + ", "
                + "country="
                + this.country
                + ", "
                + "lat="
                + this.lat
                + ", "
                + "lng="
                + this.lng
                + ", "
                + "frequency="
                + this.frequency
                + ", "
                + "offsetMhz="
                + this.offsetMhz
                + ", "
                + "mode="
                + this.mode
                + ", "
                + "band="
                + this.band
                + ", "
                + "plTone="
                + this.plTone
                + ", "
                + "dcsCode="
                + this.dcsCode
                + ", "
                + "dmrColorCode="
                + this.dmrColorCode
                + ", "
                + "dmrNetwork="
                + this.dmrNetwork
                + ", "
                + "dmrTgTs1="
                + this.dmrTgTs1
                + ", "
                + "dmrTgTs2="
                + this.dmrTgTs2
                + ", "
                + "notes="
                + this.notes
                + ", "
                + "updatedAt=, "
                + "distance="
                + this.distance
                + ", "
                + "distanceUnit="
                + this.distanceUnit
                + ", "
                + "bearingDeg="
                + this.bearingDeg
                + ", "
                + "tx="
                + this.tx
                + ", "
                + "isDeleted="
                + this.isDeleted
                + ", "
                + "deletedBy="
                + this.deletedBy
                + ", "
                + "deletedAt="
                + this.deletedAt
                + ", "
                + "editable="
                + this.editable
                + ", "
                + "canAddTg="
                + this.canAddTg
                + ")";
    }
}
