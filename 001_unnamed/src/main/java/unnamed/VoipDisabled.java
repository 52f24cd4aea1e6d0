package unnamed;

/** VoIP is turned off for this account by the server. Stateless singleton. */
public final class VoipDisabled implements AuthResponse {
    public static final VoipDisabled INSTANCE = new VoipDisabled();

    private VoipDisabled() {
    }
}
