/*
 * Value class of five strings with field-by-field equality, a matching hash and a readable
 * toString. Every field must be non-null, since equals and hashCode call methods on each one.
 */
package unnamed;

public final class RadioIdRecord {
    public final String callsign;
    public final String city;
    public final String country;
    public final String name;
    public final String state;

    public RadioIdRecord(String callsign, String name, String city, String state, String country) {
        this.callsign = callsign;
        this.name = name;
        this.city = city;
        this.state = state;
        this.country = country;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RadioIdRecord)) {
            return false;
        }
        RadioIdRecord radioIdRecord = (RadioIdRecord) other;
        // Fields are compared in constructor order: callsign, name, city, state, country.
        return this.callsign.equals(radioIdRecord.callsign)
                && this.name.equals(radioIdRecord.name)
                && this.city.equals(radioIdRecord.city)
                && this.state.equals(radioIdRecord.state)
                && this.country.equals(radioIdRecord.country);
    }

    @Override
    public final int hashCode() {
        // Folds callsign, name, city and state in order with multiplier 31, then adds country. All
        // five fields that equals compares go into the hash.
        return this.country.hashCode() + MixUtils.hashString(MixUtils.hashString(MixUtils.hashString(this.callsign.hashCode() * 31, 31, this.name), 31, this.city), 31, this.state);
    }

    @Override
    public final String toString() {
        // Produces RadioIdRecord(callsign=…, name=…, city=…, state=…, country=…).
        StringBuilder builder = MixUtils.concatFiveStrings("RadioIdRecord(callsign=", this.callsign, ", name=", this.name, ", city=");
        MixUtils.appendFour(builder, this.city, ", state=", this.state, ", country=");
        return MixUtils.appendPair(this.country, ")", builder);
    }
}
