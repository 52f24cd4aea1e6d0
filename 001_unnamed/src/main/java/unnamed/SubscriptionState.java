/*
 * Five subscription outcomes, from needing to subscribe to blocked or expired.
 */
package unnamed;

public enum SubscriptionState {
    SUBSCRIBE,
    VERIFY,
    BLOCKED_ACCOUNT,
    BLOCKED_DEVICE,
    EXPIRED
}
