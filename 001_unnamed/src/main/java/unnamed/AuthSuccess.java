package unnamed;

/** The server accepted the login (VoipStateMachine.handleAuthResponse). */
public final class AuthSuccess implements AuthResponse {
    public static final AuthSuccess INSTANCE = new AuthSuccess();

    private AuthSuccess() {
    }
}
