package unnamed;

/**
 * Events Controller posts to the screens about the received call: CLEARED when the held call was
 * confirmed or dropped, CALL_CHANGED when a confirmed call replaced the current one.
 */
public enum UiEvent {
    CLEARED,
    CALL_CHANGED
}
