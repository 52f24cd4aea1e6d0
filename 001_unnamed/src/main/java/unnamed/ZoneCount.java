/*
 * Pairs a zone name with a count, for use wherever a ZoneSpec is expected. Equality and hashCode
 * both depend on the name and the count, so instances with equal fields act as the same map key.
 * toString labels the pair PerZone.
 */
package unnamed;

public final class ZoneCount implements ZoneSpec {

    public final String zoneName;
    public final int count;

    public ZoneCount(String zoneName, int count) {
        this.zoneName = zoneName;
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ZoneCount)) return false;
        ZoneCount that = (ZoneCount) other;
        return RadioHelpers.safeEquals(this.zoneName, that.zoneName) &&
                this.count == that.count;
    }

    @Override
    public final int hashCode() {
        return 31 * this.zoneName.hashCode() + Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return "PerZone(zoneName=" + this.zoneName + ", count=" + this.count + ")";
    }
}
