package unnamed;

/** Fills the status snapshot from the network choice a load is about to connect to. */
public final class StatusHelper {
    private StatusHelper() {
    }

    /**
     * The network's display name goes to notes and the server's name to mode (the two values
     * setConnectionState makes the app's active network once the link is idle); the channel
     * number is selected as a channel, not a private target.
     */
    public static void populate(ConnectionStatusFormatter snapshot, Controller controller, NetworkEntry entry) {
        snapshot.notes = entry.source.displayName;
        snapshot.mode = entry.server.name;
        snapshot.label = entry.source.displayName;
        snapshot.detail = entry.server.name;
        snapshot.serverInfo = entry.server;
        snapshot.setChannel(entry.channelNumber, "", controller);
    }
}
