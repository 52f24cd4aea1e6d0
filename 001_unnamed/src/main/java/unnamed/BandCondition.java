/*
 * An immutable value holding day and night texts, a condition text and two optional flags. equals,
 * hashCode and toString all cover the same five fields in the same order, so two instances built
 * from equal values compare and hash alike.
 */
package unnamed;

public final class BandCondition {
    public final String day;
    public final String night;
    public final String condition;
    public final Boolean sporadicE;
    public final Boolean tropo;

    /**
     * Any argument may be null and is stored as given, with no checks.
     */
    public BandCondition(String str, String str2, String str3, Boolean bool, Boolean bool2) {
        this.day = str;
        this.night = str2;
        this.condition = str3;
        this.sporadicE = bool;
        this.tropo = bool2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(obj instanceof BandCondition)) {
            return false;
        }
        BandCondition other = (BandCondition) obj;
        // Compares the fields one by one through RadioHelpers.safeEquals and stops at the first
        // mismatch.
        if (!RadioHelpers.safeEquals(this.day, other.day) || !RadioHelpers.safeEquals(this.night, other.night) || !RadioHelpers.safeEquals(this.condition, other.condition) || !RadioHelpers.safeEquals(this.sporadicE, other.sporadicE) || !RadioHelpers.safeEquals(this.tropo, other.tropo)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String str = this.day;
        int i = 0;
        // Folds the five fields with the usual multiplier 31, and a null field counts as 0. With
        // every field null the result is 0. With only tropo set to Boolean.TRUE, it is
        // Boolean.TRUE.hashCode(), which is 1231.
        int hashCode = (((((str == null ? 0 : str.hashCode()) * 31) + (this.night == null ? 0 : this.night.hashCode())) * 31) + (this.condition == null ? 0 : this.condition.hashCode())) * 31;
        Boolean bool = this.sporadicE;
        int hashCode2 = (hashCode + (bool == null ? 0 : bool.hashCode())) * 31;
        Boolean bool2 = this.tropo;
        if (bool2 != null) {
            i = bool2.hashCode();
        }
        return hashCode2 + i;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BandCondition(day=");
        sb.append(this.day);
        sb.append(", night=");
        sb.append(this.night);
        sb.append(", condition=");
        sb.append(this.condition);
        sb.append(", sporadicE=");
        sb.append(this.sporadicE);
        sb.append(", tropo=");
        sb.append(this.tropo);
        sb.append(")");
        return sb.toString();
    }
}
