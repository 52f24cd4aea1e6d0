package unnamed;

/** The face's subtitle under the channel: its text, and whether it is highlighted as live. */
public final class SubtitleInfo {
    public final String text;
    public final boolean highlighted;

    public SubtitleInfo(String text, boolean highlighted) {
        this.text = text;
        this.highlighted = highlighted;
    }
}
