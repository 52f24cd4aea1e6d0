package unnamed;

/**
 * What a permission row offers: nothing (granted), asking in place, or the settings page.
 */
public enum PermissionState {
    NONE,
    REQUEST,
    OPEN_SETTINGS
}
