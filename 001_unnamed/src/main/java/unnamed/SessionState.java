package unnamed;

/**
 * Caller details shown on the media session: the title (caller names or unit number), the artist
 * line (position and distance) and the album line (the count with its label).
 */
public final class SessionState {
    public final String title;
    public final String artist;
    public final String album;

    public SessionState(String title, String artist, String album) {
        this.title = title;
        this.artist = artist;
        this.album = album;
    }
}
