package unnamed;

/** The server refused the login as invalid (wrong id or password). Stateless singleton. */
public final class AuthInvalid implements AuthResponse {
    public static final AuthInvalid INSTANCE = new AuthInvalid();

    private AuthInvalid() {
    }
}
