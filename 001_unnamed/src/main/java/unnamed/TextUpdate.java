package unnamed;

/** Text the caller sent with a call, applied by CallerUpdateTask. */
public final class TextUpdate {
    public final String text;
    public final byte source;

    public TextUpdate(String text, byte source) {
        this.text = text;
        this.source = source;
    }
}
