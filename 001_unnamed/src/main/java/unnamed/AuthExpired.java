package unnamed;

/** The server refused the login because the account's access has expired. Stateless singleton. */
public final class AuthExpired implements AuthResponse {
    public static final AuthExpired INSTANCE = new AuthExpired();

    private AuthExpired() {
    }
}
