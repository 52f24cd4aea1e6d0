package unnamed;

/** The link to the network was dropped. Stateless singleton. */
public final class LinkDropped implements AuthResponse {
    public static final LinkDropped INSTANCE = new LinkDropped();

    private LinkDropped() {
    }
}
