/*
 * Value object for a zone count. Two instances are equal when their counts match, the hash is the
 * hash of the count so it agrees with equals, and toString builds its text from the count between
 * "Zones(count=" and ")".
 */
package unnamed;

public final class ZoneTotal implements ZoneSpec {
    public final int count;

    public ZoneTotal(int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        boolean match;
        if (this == other) {
            match = true;
        } else if (!(other instanceof ZoneTotal)) {
            match = false;
        } else {
            ZoneTotal that = (ZoneTotal) other;
            if (count == that.count) {
                match = true;
            } else {
                match = false;
            }
        }
        return match;
    }

    @Override
    public final String toString() {
        int countVal = count;
        return MixUtils.concatIntString(countVal, "Zones(count=", ")");
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(count);
        return hash;
    }
}
