package unnamed;

/**
 * What a radio-face shortcut opens: the main screen, one of three actions run once the keyguard is
 * dismissed, or nothing.
 */
public enum ShortcutTarget {
    MAIN, INFO, GATED_ACTION, GATED_ACTION_2, NONE
}
