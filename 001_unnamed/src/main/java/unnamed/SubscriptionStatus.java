package unnamed;

/**
 * The warning due for a subscription that has not checked in lately (TileLoader.
 * getSubscriptionStatus): Expired, or ConnectWithin a number of days.
 */
public interface SubscriptionStatus {
    /** Whole days since the last check-in. */
    int getOfflineDays();
}
