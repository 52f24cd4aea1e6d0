/*
 * Holds three optional settings, an enabled flag, a sample value and a cap, as an immutable value
 * whose equality, hash and text are all built from those three fields. Any of them may be null.
 */
package unnamed;

public final class TypeControl {
    public final Boolean enabled;
    public final Double sample;
    public final Integer cap;

    public TypeControl(Boolean bool, Double d, Integer num) {
        this.enabled = bool;
        this.sample = d;
        this.cap = num;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeControl)) {
            return false;
        }
        TypeControl typeControl = (TypeControl) obj;
        // Two instances are equal only when all three fields match pairwise through
        // RadioHelpers.safeEquals.
        return RadioHelpers.safeEquals(this.enabled, typeControl.enabled) && RadioHelpers.safeEquals(this.sample, typeControl.sample) && RadioHelpers.safeEquals(this.cap, typeControl.cap);
    }

    public final int hashCode() {
        Boolean bool = this.enabled;
        int i = 0;
        // Computes ((enabled × 31) + sample) × 31 + cap on the fields' hashes, counting null as 0;
        // with enabled and sample null and cap 5 the result is 5.
        int intValue = ((bool == null ? 0 : bool.hashCode()) * 31) + (this.sample == null ? 0 : this.sample.hashCode());
        Integer num = this.cap;
        if (num != null) {
            i = num.hashCode();
        }
        return i + (intValue * 31);
    }

    public final String toString() {
        return "TypeControl(enabled=" + this.enabled + ", sample=" + this.sample + ", cap=" + this.cap + ")";
    }
}
