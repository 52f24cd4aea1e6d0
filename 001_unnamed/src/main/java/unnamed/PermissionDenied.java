package unnamed;

/** A permission the session needs was denied. Stateless singleton. */
public final class PermissionDenied implements AuthResponse {
    public static final PermissionDenied INSTANCE = new PermissionDenied();

    private PermissionDenied() {
    }
}
