package unnamed;

/** The network needs an active subscription before it can be used. Stateless singleton. */
public final class NeedsSubscription implements AuthResponse {
    public static final NeedsSubscription INSTANCE = new NeedsSubscription();

    private NeedsSubscription() {
    }
}
