package unnamed;

/** The server holds the login pending (not yet accepted); the session may try again later. Stateless singleton. */
public final class AuthPending implements AuthResponse {
    public static final AuthPending INSTANCE = new AuthPending();

    private AuthPending() {
    }
}
