package unnamed;

/**
 * A subscriber whose device has not checked in: the subscription cannot be confirmed. All
 * instances are equal, so INSTANCE stands for any of them.
 */
public final class UnverifiedLicense extends ExpiryStatus {
    public static final UnverifiedLicense INSTANCE = new UnverifiedLicense(SubscriptionType.WARNING);

    public UnverifiedLicense(SubscriptionType subscriptionType) {
        super(subscriptionType);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof UnverifiedLicense;
    }

    @Override
    public final int hashCode() {
        return UnverifiedLicense.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "Unverified";
    }
}
