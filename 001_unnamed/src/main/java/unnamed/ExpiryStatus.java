package unnamed;

/**
 * The licence state of an account (free, unverified, subscribed, subscribed through a date, ended).
 * target tells how the drawer shows it: plainly or as a warning.
 */
public abstract class ExpiryStatus {
    public final SubscriptionType target;

    public ExpiryStatus(SubscriptionType type) {
        this.target = type;
    }
}
