package unnamed;

/** Why an upload run stopped before the last file. */
public enum ResultKind {
    POST_LIMIT,
    RETRY_LATER,
    SERVER_REQUEST
}
