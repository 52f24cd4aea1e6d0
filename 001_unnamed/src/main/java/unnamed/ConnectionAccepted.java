package unnamed;

/** The server accepted the connection for a radio id, on this talkgroup. */
public final class ConnectionAccepted extends SessionHandlerBase {
    public final int radioId;
    public final int talkgroup;

    public ConnectionAccepted(int radioId, int talkgroup) {
        this.radioId = radioId;
        this.talkgroup = talkgroup;
    }
}
