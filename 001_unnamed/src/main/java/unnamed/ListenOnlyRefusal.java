package unnamed;

/**
 * The session is listen-only: the reflector took the login without transmit (DPlusSession), or a
 * PTT press was refused for it (Controller). The screen tells it as permission denied.
 */
public final class ListenOnlyRefusal implements AuthResponse {
    public static final ListenOnlyRefusal INSTANCE = new ListenOnlyRefusal();

    private ListenOnlyRefusal() {
    }
}
