package unnamed;

/**
 * The id of the channel the user picked last; kept for the life of the process.
 */
public final class ChannelSelection {
    public static volatile String lastSelectedChannelId;

    private ChannelSelection() {
    }
}
