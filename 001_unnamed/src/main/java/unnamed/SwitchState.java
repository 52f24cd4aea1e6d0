package unnamed;

/**
 * What NotificationUtils.showSwitchDialog finds for a requested index: nothing to switch to, an IP
 * session bound to its server, the index already active, or a real switch. The dialog switches on
 * the ordinal, so the order is fixed.
 */
public enum SwitchState {
    NONE,
    BOUND_TO_SERVER,
    CURRENT,
    SWITCH
}
