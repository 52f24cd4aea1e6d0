/*
 * Represents the free license as an ExpiryStatus, with FREE as a shared instance of the NORMAL
 * subscription type.
 */
package unnamed;

/** The free license. */
public final class FreeLicense extends ExpiryStatus {
    public static final FreeLicense FREE = new FreeLicense(SubscriptionType.NORMAL);

    public FreeLicense(SubscriptionType subscriptionType) {
        super(subscriptionType);
    }

    @Override
    public final boolean equals(Object other) {
        // Every FreeLicense equals every other one, whatever subscription type it was built with.
        // This matches the constant hashCode and the fixed "Free" string.
        if (this == other) {
            return true;
        }
        if (!(other instanceof FreeLicense)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 171229431;
    }

    @Override
    public final String toString() {
        return "Free";
    }
}
