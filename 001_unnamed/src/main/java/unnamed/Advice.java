/*
 * Immutable value pair of optional turn and raise angles, compared field by field. Either field
 * may be null, and equals, hashCode and toString all accept that.
 */
package unnamed;

public final class Advice {
    public final Integer turnDeg;
    public final Integer raiseDeg;
    public Advice(Integer turnDeg, Integer raiseDeg) {
        this.turnDeg = turnDeg;
        this.raiseDeg = raiseDeg;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Advice)) {
            return false;
        } else {
            Advice advice = (Advice)other;
            if (!RadioHelpers.safeEquals(this.turnDeg, advice.turnDeg)) {
                return false;
            } else {
                return RadioHelpers.safeEquals(this.raiseDeg, advice.raiseDeg);
            }
        }
    }

    @Override
    public final int hashCode() {
        // A null field hashes as 0, and the two hashes combine as first * 31 + second, so turnDeg
        // 2 and raiseDeg 5 give 2 * 31 + 5 = 67.
        Integer value = this.turnDeg;
        int zero = 0;
        int first;
        if (value == null) {
            first = 0;
        } else {
            first = value.hashCode();
        }

        value = this.raiseDeg;
        int second = zero;
        if (value != null) {
            second = value.hashCode();
        }

        return first * 31 + second;
    }

    @Override
    public final String toString() {
        return "Advice(turnDeg=" + this.turnDeg + ", raiseDeg=" + this.raiseDeg + ")";
    }
}
