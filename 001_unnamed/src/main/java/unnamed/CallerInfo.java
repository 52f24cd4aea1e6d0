/*
 * Immutable record of a caller's radio identity, talkgroup, location, distance, device details and
 * two status flags. The full constructor stores every field as given. The short constructor builds
 * a placeholder from a radio id, talkgroup id and callsign. copy builds a new record from an
 * existing one, taking each field either from the arguments or, when its mask bit is set, from the
 * original. equals and hashCode both walk all nineteen fields in declaration order.
 */
package unnamed;

public final class CallerInfo {
    /**
     * copy always takes this from the original, so it cannot be changed through copy.
     */
    public final int radioId;
    public final String callsign;
    public final String firstName;
    public final String city;
    public final String state;
    public final String country;
    /**
     * copy always keeps the original's value, and the short constructor can force it to 0.
     */
    public final int talkgroupId;
    public final String talkgroupName;
    public final String countryName;
    /**
     * hashCode dereferences this directly, so it is expected to be non-null; the short constructor
     * uses UNKNOWN.
     */
    public final LocationSourceType locationSource;
    public final String locationUpdated;
    /**
     * Boxed, like distanceUnit's partner bearing, so it can be null; the short constructor leaves
     * it null and hashCode counts null as 0.
     */
    public final Double distanceValue;
    public final String distanceUnit;
    public final Double bearing;
    public final String deviceModel;
    public final String deviceManufacturer;
    /**
     * Boxed so it can be null; the placeholder record leaves it null.
     */
    public final Integer aprsSsid;
    /**
     * The short constructor sets this to false; copy sets it to true unless mask bit 131072 keeps
     * the original's value.
     */
    public final boolean enrichedFromServer;
    /**
     * The short constructor sets this to false; copy sets it to true unless mask bit 262144 keeps
     * the original's value.
     */
    public final boolean invalidId;

    public CallerInfo(
            int radioId,
            String callsign,
            String firstName,
            String city,
            String state,
            String country,
            int talkgroupId,
            String talkgroupName,
            String countryName,
            LocationSourceType locationSource,
            String locationUpdated,
            Double distanceValue,
            String distanceUnit,
            Double bearing,
            String deviceModel,
            String deviceManufacturer,
            Integer aprsSsid,
            boolean enrichedFromServer,
            boolean invalidId) {
        // Stores every argument exactly as passed, with no checks.
        this.radioId = radioId;
        this.callsign = callsign;
        this.firstName = firstName;
        this.city = city;
        this.state = state;
        this.country = country;
        this.talkgroupId = talkgroupId;
        this.talkgroupName = talkgroupName;
        this.countryName = countryName;
        this.locationSource = locationSource;
        this.locationUpdated = locationUpdated;
        this.distanceValue = distanceValue;
        this.distanceUnit = distanceUnit;
        this.bearing = bearing;
        this.deviceModel = deviceModel;
        this.deviceManufacturer = deviceManufacturer;
        this.aprsSsid = aprsSsid;
        this.enrichedFromServer = enrichedFromServer;
        this.invalidId = invalidId;
    }


    // Bit 2 of the mask selects an empty callsign, bit 0x40 a talkgroup id of 0; all other fields get defaults.
    public CallerInfo(int radioId, int talkgroupId, int defaultsMask, String callsign) {
        // The other placeholders are empty strings for firstName, city, state and country, UNKNOWN
        // for locationSource, null for every boxed or optional field and false for both flags. For
        // example, mask 0x42 yields callsign "" and talkgroupId 0, whatever values were passed.
        this(radioId,
                (defaultsMask & 2) != 0 ? "" : callsign,
                "",
                "",
                "",
                "",
                ((defaultsMask & 0x40) != 0) ? 0 : talkgroupId,
                null,
                null,
                LocationSourceType.UNKNOWN,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                false);
    }


    // A set bit in the mask keeps the original's value for that field instead of the given one.
    public static CallerInfo copy(
            CallerInfo original,
            String callsign,
            String firstName,
            String city,
            String state,
            String country,
            String talkgroupName,
            String countryName,
            LocationSourceType locationSource,
            String locationUpdated,
            Double distanceValue,
            String distanceUnit,
            Double bearing,
            String deviceModel,
            String deviceManufacturer,
            Integer aprsSsid,
            int mask) {
        // Each field's bit is 1 shifted by its declaration index, from 2 for callsign up to 65536
        // for aprsSsid. radioId (bit 1) and talkgroupId (bit 64) are always taken from the
        // original, so those two bits have no effect.
        int radioId = original.radioId;
        // Example: mask 6 (2|4) keeps the original callsign and firstName, while city onward take
        // the arguments.
        String callsignValue = (mask & 2) != 0 ? original.callsign : callsign;
        String firstNameValue = (mask & 4) != 0 ? original.firstName : firstName;
        String cityValue = (mask & 8) != 0 ? original.city : city;
        String stateValue = (mask & 16) != 0 ? original.state : state;
        String countryValue = (mask & 32) != 0 ? original.country : country;
        int talkgroupId = original.talkgroupId;
        String talkgroupNameValue = (mask & 128) != 0 ? original.talkgroupName : talkgroupName;
        String countryNameValue = (mask & 256) != 0 ? original.countryName : countryName;
        LocationSourceType locationSourceValue = (mask & 512) != 0 ? original.locationSource : locationSource;
        String locationUpdatedValue = (mask & 1024) != 0 ? original.locationUpdated : locationUpdated;
        Double distanceValueValue = (mask & 2048) != 0 ? original.distanceValue : distanceValue;
        String distanceUnitValue = (mask & 4096) != 0 ? original.distanceUnit : distanceUnit;
        Double bearingValue = (mask & 8192) != 0 ? original.bearing : bearing;
        String deviceModelValue = (mask & 16384) != 0 ? original.deviceModel : deviceModel;
        String deviceManufacturerValue = (mask & 32768) != 0 ? original.deviceManufacturer : deviceManufacturer;
        Integer aprsSsidValue = (mask & 65536) != 0 ? original.aprsSsid : aprsSsid;
        // No arguments exist for the two flags, so a clear bit sets them to true; with mask 6 both
        // enrichedFromServer and invalidId come out true.
        boolean enrichedValue = (mask & 131072) != 0 ? original.enrichedFromServer : true;
        boolean invalidIdValue = (mask & 262144) != 0 ? original.invalidId : true;
        return new CallerInfo(
                radioId,
                callsignValue,
                firstNameValue,
                cityValue,
                stateValue,
                countryValue,
                talkgroupId,
                talkgroupNameValue,
                countryNameValue,
                locationSourceValue,
                locationUpdatedValue,
                distanceValueValue,
                distanceUnitValue,
                bearingValue,
                deviceModelValue,
                deviceManufacturerValue,
                aprsSsidValue,
                enrichedValue,
                invalidIdValue);
    }

    @Override
    public final String toString() {
        // Prints all fields in declaration order, with nulls printed as "null". Note that the
        // aprsSsid label is written as aprsSSID.
        StringBuilder builder = new StringBuilder();
        builder.append("CallerInfo(radioId=")
                .append(radioId)
                .append(", callsign=")
                .append(callsign)
                .append(", firstName=")
                .append(firstName)
                .append(", city=")
                .append(city)
                .append(", state=")
                .append(state)
                .append(", country=")
                .append(country)
                .append(", talkgroupId=")
                .append(talkgroupId)
                .append(", talkgroupName=")
                .append(talkgroupName)
                .append(", countryName=")
                .append(countryName)
                .append(", locationSource=")
                .append(locationSource)
                .append(", locationUpdated=")
                .append(locationUpdated)
                .append(", distanceValue=")
                .append(distanceValue)
                .append(", distanceUnit=")
                .append(distanceUnit)
                .append(", bearing=")
                .append(bearing)
                .append(", deviceModel=")
                .append(deviceModel)
                .append(", deviceManufacturer=")
                .append(deviceManufacturer)
                .append(", aprsSSID=")
                .append(aprsSsid)
                .append(", enrichedFromServer=")
                .append(enrichedFromServer)
                .append(", invalidId=")
                .append(invalidId)
                .append(")");
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, starting from radioId's hash.
        // Nullable fields add 0 when null. callsign, firstName, city, state, country and
        // locationSource are called directly, so they must be non-null here.
        int result = Integer.hashCode(radioId);
        result = 31 * result + callsign.hashCode();
        result = 31 * result + firstName.hashCode();
        result = 31 * result + city.hashCode();
        result = 31 * result + state.hashCode();
        result = 31 * result + country.hashCode();
        result = 31 * result + Integer.hashCode(talkgroupId);
        result = 31 * result + (talkgroupName == null ? 0 : talkgroupName.hashCode());
        result = 31 * result + (countryName == null ? 0 : countryName.hashCode());
        result = 31 * result + locationSource.hashCode();
        result = 31 * result + (locationUpdated == null ? 0 : locationUpdated.hashCode());
        result = 31 * result + (distanceValue == null ? 0 : distanceValue.hashCode());
        result = 31 * result + (distanceUnit == null ? 0 : distanceUnit.hashCode());
        result = 31 * result + (bearing == null ? 0 : bearing.hashCode());
        result = 31 * result + (deviceModel == null ? 0 : deviceModel.hashCode());
        result = 31 * result + (deviceManufacturer == null ? 0 : deviceManufacturer.hashCode());
        result = 31 * result + (aprsSsid == null ? 0 : aprsSsid.hashCode());
        result = 31 * result + Boolean.hashCode(enrichedFromServer);
        return result * 31 + Boolean.hashCode(invalidId);
    }

    @Override
    public final boolean equals(Object other) {
        // Checks identity, then type, then the fields in declaration order, returning false at the
        // first difference. The ints, booleans and the enum use ==, and every other field goes
        // through RadioHelpers.safeEquals.
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallerInfo)) {
            return false;
        }
        CallerInfo instance = (CallerInfo) other;
        if (radioId != instance.radioId) {
            return false;
        }
        if (!RadioHelpers.safeEquals(callsign, instance.callsign) ||
                !RadioHelpers.safeEquals(firstName, instance.firstName) ||
                !RadioHelpers.safeEquals(city, instance.city) ||
                !RadioHelpers.safeEquals(state, instance.state) ||
                !RadioHelpers.safeEquals(country, instance.country)) {
            return false;
        }
        if (talkgroupId != instance.talkgroupId) {
            return false;
        }
        if (!RadioHelpers.safeEquals(talkgroupName, instance.talkgroupName) ||
                !RadioHelpers.safeEquals(countryName, instance.countryName)) {
            return false;
        }
        if (locationSource != instance.locationSource) {
            return false;
        }
        if (!RadioHelpers.safeEquals(locationUpdated, instance.locationUpdated) ||
                !RadioHelpers.safeEquals(distanceValue, instance.distanceValue) ||
                !RadioHelpers.safeEquals(distanceUnit, instance.distanceUnit) ||
                !RadioHelpers.safeEquals(bearing, instance.bearing) ||
                !RadioHelpers.safeEquals(deviceModel, instance.deviceModel) ||
                !RadioHelpers.safeEquals(deviceManufacturer, instance.deviceManufacturer) ||
                !RadioHelpers.safeEquals(aprsSsid, instance.aprsSsid)) {
            return false;
        }
        if (enrichedFromServer != instance.enrichedFromServer) {
            return false;
        }
        return invalidId == instance.invalidId;
    }
}
