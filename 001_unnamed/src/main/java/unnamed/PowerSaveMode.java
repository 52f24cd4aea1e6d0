/*
 * Fixed set of six states; values() and ordinals follow the declared order.
 */
package unnamed;

public enum PowerSaveMode {
    BUILD_EXPIRED,
    NOT_PAIRED,
    SUBSCRIPTION,
    CLOCK,
    OFFLINE,
    CALLSIGN
}
