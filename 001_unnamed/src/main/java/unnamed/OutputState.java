package unnamed;

/**
 * Per-sample state of a decoder's output stage, kept across frames: FrameSyncDecoder's DC level
 * and one-pole smoothing, SpeechDecoder's smoothed level and last value, and SynthesisEngine's
 * DC-blocking stage (process), which remembers the last input and output sample.
 *
 * KNOWN LIMIT: the pole of the DC-blocking stage is not in the source tree; POLE is an assumed
 * value, not the original one.
 */
public final class OutputState {
    /** Assumed pole of the DC blocker (see the class comment). */
    public static final float POLE = 0.99f;

    public float dcLevel;
    public float smoothed;
    public float smoothedLevel;
    public float lastValue;
    public float lastInput;
    public float lastOutput;

    /** The argument is the zero-filled start state the callers pass (0). */
    public OutputState(int initial) {
        this.dcLevel = initial;
        this.smoothed = initial;
        this.smoothedLevel = initial;
        this.lastValue = initial;
        this.lastInput = initial;
        this.lastOutput = initial;
    }

    /** One sample through the DC blocker: y = x - x[-1] + POLE * y[-1]. */
    public float process(float sample) {
        float out = sample - lastInput + POLE * lastOutput;
        lastInput = sample;
        lastOutput = out;
        return out;
    }
}
