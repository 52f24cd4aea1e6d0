package unnamed;

/**
 * What the search key does next on the main screen (RadioUtils.handleSearchState): nothing,
 * reconnect the IP session, switch to IP mode, or wait for the link to settle.
 */
public enum AdvanceAction {
    NONE,
    RESTORE,
    SWITCH_TO_IP,
    WAIT
}
