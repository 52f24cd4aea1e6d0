/*
 * Value type wrapping one callsign: equality, hash and toString use only that field, which must be
 * non-null for equals and hashCode to work.
 */
package unnamed;

public final class Stranger {
    public final String callsign;

    public Stranger(String callsign) {
        this.callsign = callsign;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Stranger) {
                Stranger stranger = (Stranger) obj;
                if (this.callsign.equals(stranger.callsign)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.callsign.hashCode();
    }

    @Override
    public final String toString() {
        return MixUtils.concatThreeStrings("Stranger(callsign=", this.callsign, ")");
    }
}
