/*
 * Lists three audio route modes; their ordinals follow declaration order, starting at zero.
 */
package unnamed;

public enum AudioRouteMode {
    ROUTE_HARDWARE,
    SOFTWARE,
    REFUSE;

    AudioRouteMode() {
    }
}
