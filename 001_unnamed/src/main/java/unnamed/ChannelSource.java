package unnamed;

/**
 * The session runs on a time-limited channel; remainingMinutes is what is left of it. The UI
 * shows the remaining minutes and keeps the view model's countdown.
 */
public final class ChannelSource implements AuthResponse {
    public final int remainingMinutes;

    public ChannelSource(int remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof ChannelSource && remainingMinutes == ((ChannelSource) other).remainingMinutes;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(remainingMinutes);
    }
}
