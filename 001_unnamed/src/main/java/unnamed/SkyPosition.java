package unnamed;

/**
 * Where the tracked satellite is on its pass, for the tracker's elevation hint: below the horizon,
 * rising before the peak, or setting after it. PassPrefs picks the hint text by ordinal.
 */
public enum SkyPosition {
    BELOW_HORIZON,
    RISING,
    SETTING
}
