package unnamed;

/**
 * The settings button of the face's location dialog: the app's settings (no location permission),
 * the system location settings (location turned off), or none (a fix is there to copy).
 */
public enum LocationPrompt {
    APP_SETTINGS,
    LOCATION_SETTINGS,
    COPY_GRID
}
