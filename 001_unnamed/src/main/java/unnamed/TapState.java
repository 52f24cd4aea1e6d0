package unnamed;

/**
 * Rate limit for logging presses from internal devices: a logged press opens a 60 s window in
 * which further presses (and their repeats and ups) are not logged.
 */
public final class TapState {
    public Task clock;
    public Long lastPressAt;
    public boolean suppressed;
}
