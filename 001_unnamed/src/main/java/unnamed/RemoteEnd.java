package unnamed;

/** Session end reason: the link to the server ended from the remote side. */
public final class RemoteEnd implements EndReason {
    public static final RemoteEnd INSTANCE = new RemoteEnd();

    private RemoteEnd() {
    }

    @Override
    public String toString() {
        return "remote";
    }
}
