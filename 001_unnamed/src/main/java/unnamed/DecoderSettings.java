package unnamed;

/** The receive decoder's framing: encoded voice frames are frameBytes long; a payload may carry several. */
public final class DecoderSettings {
    public final int frameBytes;

    public DecoderSettings(int frameBytes) {
        this.frameBytes = frameBytes;
    }
}
