/*
 * Value type for an expired subscription status that carries a count of offline days; equality,
 * hash and string form all depend only on that count, so two instances with the same count are
 * interchangeable.
 */
package unnamed;

public final class Expired implements SubscriptionStatus {
    public final int offlineDays;

    public Expired(int offlineDays) { this.offlineDays = offlineDays; }

    @Override
    public final int getOfflineDays() { return offlineDays; }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Expired)) return false;
        Expired other = (Expired) o;
        return offlineDays == other.offlineDays;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(offlineDays);
    }

    @Override
    public final String toString() {
        return MixUtils.concatIntString(offlineDays, "Expired(offlineDays=", ")");
    }
}
