package unnamed;

/** The reflector unlinked the session. */
public final class UnlinkedState implements AuthResponse {
    public static final UnlinkedState INSTANCE = new UnlinkedState();

    private UnlinkedState() {
    }
}
