package unnamed;

/**
 * Tone of the current and the previous 160-sample frame: band index into AudioTables (-1 for
 * none), gain, and the start phase of its two components in cycles.
 */
public final class ExcitationState {
    public int index;
    public float gain;
    public float phaseA;
    public float phaseB;
    public int prevIndex;
    public float prevGain;
    public float prevPhaseA;
    public float prevPhaseB;

    /**
     * Continues the previous frame's tone: the start phases become the previous ones moved on by
     * one frame of 160 samples, so the tone runs on without a jump.
     */
    public final void advance() {
        float a = this.prevPhaseA + 160.0F * AudioTables.frequencies[this.index];
        float b = this.prevPhaseB + 160.0F * AudioTables.weights[this.index];
        this.phaseA = a - (float) Math.floor(a);
        this.phaseB = b - (float) Math.floor(b);
    }
}
