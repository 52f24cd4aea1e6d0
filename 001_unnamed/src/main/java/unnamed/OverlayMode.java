package unnamed;

/**
 * How the PTT wake reaches the user over other apps: not at all, by drawing over them, or by a
 * full-screen notification.
 */
public enum OverlayMode {
    NONE,
    OVERLAY,
    FULL_SCREEN
}
