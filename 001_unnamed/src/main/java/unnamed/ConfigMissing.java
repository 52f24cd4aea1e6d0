package unnamed;

/** The network settings needed to connect are missing. Stateless singleton. */
public final class ConfigMissing implements AuthResponse {
    public static final ConfigMissing INSTANCE = new ConfigMissing();

    private ConfigMissing() {
    }
}
