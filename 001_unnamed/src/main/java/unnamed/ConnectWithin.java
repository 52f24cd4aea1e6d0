/*
 * Immutable value holding a day count and an offline-day count; as a SubscriptionStatus it exposes
 * only offlineDays. equals, hashCode and toString all use both fields, so two instances are equal
 * exactly when both numbers match.
 */
package unnamed;

public final class ConnectWithin implements SubscriptionStatus {
    public final int days;
    public final int offlineDays;

    public ConnectWithin(int days, int offlineDays) {
        this.days = days;
        this.offlineDays = offlineDays;
    }

    @Override
    public final int getOfflineDays() {
        return this.offlineDays;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectWithin)) {
            return false;
        }
        ConnectWithin hashPair = (ConnectWithin) obj;

        if (this.days != hashPair.days) {
            return false;
        }

        return this.offlineDays == hashPair.offlineDays;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so days 3 and offlineDays 7 hash to 3 * 31 +
        // 7 = 100.
        return Integer.hashCode(this.days) * 31 + Integer.hashCode(this.offlineDays);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ConnectWithin(days=");
        sb.append(this.days);
        sb.append(", offlineDays=");
        sb.append(this.offlineDays);
        sb.append(")");
        return sb.toString();
    }
}
