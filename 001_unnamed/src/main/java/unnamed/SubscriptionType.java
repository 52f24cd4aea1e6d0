package unnamed;

/** How a subscription state is shown: plainly, or as a warning (the drawer marks its expiry). */
public enum SubscriptionType {
    NORMAL,
    WARNING
}
