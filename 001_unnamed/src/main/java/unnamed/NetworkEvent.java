package unnamed;

/** A change of the tracked network (ThrottledLogger.lastEvent): whether it was lost, and how many networks remained. */
public final class NetworkEvent {
    public final boolean lost;
    public final int remaining;

    public NetworkEvent(boolean lost, int remaining) {
        this.lost = lost;
        this.remaining = remaining;
    }
}
