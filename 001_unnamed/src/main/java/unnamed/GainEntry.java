package unnamed;

/**
 * One audio trim row from the server's audio_trims: the gain in dB for a codec and direction,
 * at a level revision, for one network or (network null) for all.
 */
public final class GainEntry {
    public final Buffer codec;
    public final int levelRev;
    public final String network;
    public final GainKind direction;
    public final double gain;

    public GainEntry(Buffer codec, int levelRev, String network, GainKind direction, double gain) {
        this.codec = codec;
        this.levelRev = levelRev;
        this.network = network;
        this.direction = direction;
        this.gain = gain;
    }
}
