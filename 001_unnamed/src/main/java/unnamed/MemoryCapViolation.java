/*
 * A value with final fields that pairs a CapType with a current count, a limit and an optional
 * zone name. Equality and hashing both cover all four fields.
 */
package unnamed;

public final class MemoryCapViolation {
    public final CapType cap;
    public final int current;
    public final int limit;
    public final String zone;

    public MemoryCapViolation(CapType capType, int i, int i2, String str) {
        this.cap = capType;
        this.current = i;
        this.limit = i2;
        this.zone = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemoryCapViolation)) {
            return false;
        }
        MemoryCapViolation memoryCapViolation = (MemoryCapViolation) obj;
        if (this.cap == memoryCapViolation.cap && this.current == memoryCapViolation.current && this.limit == memoryCapViolation.limit && RadioHelpers.safeEquals(this.zone, memoryCapViolation.zone)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The hash folds cap, current and limit through MixUtils.hashInt with multiplier 31, then
        // adds the zone's hash, or 0 for a null zone. cap must not be null here.
        int m = MixUtils.hashInt(this.limit, MixUtils.hashInt(this.current, this.cap.hashCode() * 31, 31), 31);
        String str = this.zone;
        return m + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "MemoryCapViolation(cap=" + this.cap + ", current=" + this.current + ", limit=" + this.limit + ", zone=" + this.zone + ")";
    }
}
