package unnamed;

/** Per-codec constants. */
public enum CodecProfile {
    V0(9, 160), V1(9, 160), V2(7, 160), V3(11, 160), V4(8, 160), V5(8, 320);

    public final short frameSamples;
    public final byte codecId;
    /** PCM samples per frame, as AudioTransmitter sizes its input. */
    public final int all_samples;
    /** Encoded bytes per frame, the count AudioTransmitter writes. */
    public final int frameTypeId;

    /**
     * Arguments are codecId then frameSamples; V5 is codec 8 with 320 samples per frame.
     */
    CodecProfile(int codecId, int frameSamples) {
        this.codecId = (byte) codecId;
        this.frameSamples = (short) frameSamples;
        this.all_samples = frameSamples;
        this.frameTypeId = codecId;
    }

}
