package unnamed;

/**
 * What a community notification asks RadioActivity to do with the friend it names; value is the
 * "friend_action" extra (the action's lower-case name, as in the intent's data URI).
 */
public enum FriendIntentAction {
    JOIN("join"),
    PRIVATE_CALL("private_call");

    public final String value;

    FriendIntentAction(String value) {
        this.value = value;
    }
}
