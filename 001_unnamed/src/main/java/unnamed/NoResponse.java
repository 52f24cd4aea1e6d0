package unnamed;

/** The server did not answer the login in time (the auth timeout of VoipStateMachine). */
public final class NoResponse implements AuthResponse {
    public static final NoResponse INSTANCE = new NoResponse();

    private NoResponse() {
    }
}
