/*
 * Five boost-mode choices, whose ordinals follow this declaration order.
 */
package unnamed;

public enum BoostMode {
    POWER_RATIO,
    MAGNITUDE_RATIO,
    NO_BOOST,
    VOICED_ONLY,
    OFF;

    private BoostMode() {
    }
}
