/*
 * ExpiryStatus for the subscribed state, with a shared INSTANCE of type NORMAL. Equality checks
 * only the class, so any two Subscribed objects are equal whatever type they hold, and all share
 * one constant hash.
 */
package unnamed;

public final class Subscribed extends ExpiryStatus {
    public static final Subscribed INSTANCE = new Subscribed(SubscriptionType.NORMAL);

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Subscribed) && true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -894754139;
    }

    @Override
    public final String toString() {
        return "Subscribed";
    }

    public Subscribed(SubscriptionType subscriptionType) {
        super(subscriptionType);
    }
}
