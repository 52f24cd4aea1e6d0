/*
 * Three resync reasons: network returned, network changed, clock changed.
 */
package unnamed;

public enum ResyncReason {
    NETWORK_RETURNED,
    NETWORK_CHANGED,
    CLOCK_CHANGED
}
