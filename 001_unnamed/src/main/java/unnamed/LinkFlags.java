package unnamed;

/**
 * The VoIP link's flags (Controller.linkState): connected once a subscription completed, and
 * recovering while a reconnect after a lost network runs.
 */
public final class LinkFlags {
    public volatile boolean connected;
    public volatile boolean recovering;
}
