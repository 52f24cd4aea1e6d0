package unnamed;

/** The session hit an error it cannot recover from. Stateless singleton. */
public final class FatalError implements AuthResponse {
    public static final FatalError INSTANCE = new FatalError();

    private FatalError() {
    }
}
