package unnamed;

/**
 * How often one call's playout had to hide a bad or missing frame, by the way it was hidden, as
 * the audio statistics report them.
 */
public final class ConcealmentStats {
    public final int concealed;
    public final int repeats;
    public final int mutes;
    public final int invalidFrames;
    public final int erasures;
    public final int tones;
    public final int silenceFrames;
    public final int peakLimited;

    public ConcealmentStats(int concealed, int repeats, int mutes, int invalidFrames, int erasures, int tones,
                            int silenceFrames, int peakLimited) {
        this.concealed = concealed;
        this.repeats = repeats;
        this.mutes = mutes;
        this.invalidFrames = invalidFrames;
        this.erasures = erasures;
        this.tones = tones;
        this.silenceFrames = silenceFrames;
        this.peakLimited = peakLimited;
    }
}
