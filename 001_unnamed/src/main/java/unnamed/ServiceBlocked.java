package unnamed;

/** The service is blocked for this device. Stateless singleton. */
public final class ServiceBlocked implements AuthResponse {
    public static final ServiceBlocked INSTANCE = new ServiceBlocked();

    private ServiceBlocked() {
    }
}
