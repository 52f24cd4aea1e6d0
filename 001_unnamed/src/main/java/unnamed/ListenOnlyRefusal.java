package unnamed;

/** A PTT press was refused because the session is listen-only. */
public final class ListenOnlyRefusal implements AuthResponse {
    public static final ListenOnlyRefusal INSTANCE = new ListenOnlyRefusal();

    private ListenOnlyRefusal() {
    }
}
