package unnamed;

/**
 * A content item passed to a view that receives content (a paste, a drop): the payload gives its
 * clip, source kind, flags and platform ContentInfo.
 */
public final class ReceivedContent {
    public final ContentPayload payload;

    public ReceivedContent(ContentPayload payload) {
        this.payload = payload;
    }

    @Override
    public final String toString() {
        return this.payload.toString();
    }
}
