package unnamed;

/** How a network login attempt ended: accepted, refused by the server, or closed before it finished. */
public enum LoginResult {
    OK,
    REFUSED,
    CLOSED
}
