package unnamed;

/** The reflector refused the login. */
public final class LoginRefusedState implements AuthResponse {
    public static final LoginRefusedState INSTANCE = new LoginRefusedState();

    private LoginRefusedState() {
    }
}
