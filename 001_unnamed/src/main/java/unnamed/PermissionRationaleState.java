package unnamed;

/**
 * Declaration order fixes ordinal(), so reordering changes stored or compared ordinals.
 */
public enum PermissionRationaleState {
    NONE,
    RATIONALE,
    APP_INFO
}
