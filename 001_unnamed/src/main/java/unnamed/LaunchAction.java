/*
 * The two ways a launch can be carried out.
 */
package unnamed;

public enum LaunchAction {
    START_ACTIVITY,
    FULL_SCREEN_NOTIFICATION
}
