/*
 * Value object holding one frequency in hz. Two instances are equal when their hz match, hashCode
 * agrees with that, and toString gives for example Confirm(hz=1000).
 */
package unnamed;

public final class Confirmation {
    public final int hz;

    public Confirmation(int hz) {
        this.hz = hz;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Confirmation)) {
            return false;
        }
        return this.hz == ((Confirmation) obj).hz;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.hz);
    }

    @Override
    public final String toString() {
        return MixUtils.concatIntString(this.hz, "Confirm(hz=", ")");
    }
}
