/*
 * Immutable response value carrying a requested id and a linked id. Equality and hash code use
 * both ids, so two refusals with the same pair compare equal.
 */
package unnamed;

public final class SubscriptionRefusal implements AuthResponse {
    public final int linkedId;
    public final int requestedId;

    public SubscriptionRefusal(int requestedId, int linkedId) {
        this.requestedId = requestedId;
        this.linkedId = linkedId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubscriptionRefusal)) return false;
        SubscriptionRefusal otherRefusal = (SubscriptionRefusal) other;
        if (this.requestedId != otherRefusal.requestedId) return false;
        return this.linkedId == otherRefusal.linkedId;
    }

    @Override
    public int hashCode() {
        // Example: requestedId 2 and linkedId 5 give 2 * 31 + 5 = 67.
        return (Integer.hashCode(this.requestedId) * 31) + Integer.hashCode(this.linkedId);
    }

    @Override
    public String toString() {
        return "SubscriptionRefused(requestedId=" + this.requestedId + ", linkedId=" + this.linkedId + ")";
    }
}
