package unnamed;

/** Two-state run mode: running or dormant. */
public enum PowerState {
    RUN,
    DORMANT
}
