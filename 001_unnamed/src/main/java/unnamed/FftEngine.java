package unnamed;

/**
 * The vocoder's transform engine for one synthesis channel (PhaseTracker.randomizer). kind picks
 * the engine variant; PhaseTracker builds kind 0.
 */
public final class FftEngine {
    public final byte kind;

    public FftEngine(byte kind) {
        this.kind = kind;
    }
}
