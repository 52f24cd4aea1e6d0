/*
 * Immutable value holding an error in hz, a magnitude and a direction flag. equals compares all
 * three fields, and hashCode is built from the same three, so equal objects hash alike.
 */
package unnamed;

public final class DcCorrection {
    public final int errorHz;
    public final boolean increase;
    public final int magnitude;

    /**
     * Arguments come in the order errorHz, magnitude, increase, which differs from the field
     * order, so callers must not swap the last two.
     */
    public DcCorrection(int errorHz, int magnitude, boolean increase) {
        this.errorHz = errorHz;
        this.increase = increase;
        this.magnitude = magnitude;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DcCorrection) {
            return this.errorHz == ((DcCorrection) obj).errorHz && this.increase == ((DcCorrection) obj).increase && this.magnitude == ((DcCorrection) obj).magnitude;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.magnitude) + MixUtils.hashBoolean(Integer.hashCode(this.errorHz) * 31, 31, this.increase);
    }

    @Override
    public final String toString() {
        return "DcCorrection(errorHz=" + this.errorHz + ", increase=" + this.increase + ", magnitude=" + this.magnitude + ")";
    }
}
