package unnamed;

/**
 * An account's subscription state as the drawer and the account dialog show it: free, subscribed
 * (through a date or open-ended), ended, or unverified. The type says whether it is shown as a
 * warning.
 */
public abstract class LicenseState {
    public final SubscriptionType type;

    public LicenseState(SubscriptionType type) {
        this.type = type;
    }
}
