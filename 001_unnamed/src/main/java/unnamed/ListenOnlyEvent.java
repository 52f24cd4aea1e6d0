package unnamed;

/** The reflector linked the session to receive only: it took the login without transmit. */
public final class ListenOnlyEvent implements AuthResponse {
    public static final ListenOnlyEvent INSTANCE = new ListenOnlyEvent();

    private ListenOnlyEvent() {
    }
}
