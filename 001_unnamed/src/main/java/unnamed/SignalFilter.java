/*
 * Holds the state and working buffers for a filter built from one SynthesisConfig. It has shared
 * static tables (powers of one half and two linear 80-step ramps), constants derived from the
 * config rate, scalar state and fixed-size arrays. The constructor only allocates and sets up
 * values; no samples are processed here. Three of its tables are the PowerSpectrumEstimator's own
 * arrays, so a write through either object is seen by both.
 */
package unnamed;

public final class SignalFilter {
    public static final double SCALE = FloatLookupTables.dbTable[31] * (double) 1000000.0f;
    public static final double SQRT_1_5 = Math.sqrt(1.5d);
    /**
     * Holds 0.5^0 through 0.5^10, that is 1.0 down to 0.0009765625.
     */
    public static final double[] POWERS_OF_HALF;
    /**
     * Filled in the static block as j/80: 0.0, 0.0125, … up to 79/80 = 0.9875, so it never reaches
     * 1.
     */
    public static final float[] RAMP_UP = new float[80];
    /**
     * Mirror of RAMP_UP, from 1.0 down to 1 - 79/80 = 0.0125. RAMP_UP[k] + RAMP_DOWN[k] is about 1
     * for each k.
     */
    public static final float[] RAMP_DOWN;
    public final SynthesisConfig config;
    public final PowerSpectrumEstimator buffers;
    public final double offset;
    public double state1;
    public double state2;
    public double state3;
    public int counter;
    public final Counter rng;
    public final double[] delayBuffer;
    public final double[] historyBuffer;
    public final float[] sineTable;
    public final float[] cosineTable;
    public final double[] phaseTable;
    public final float[] gainTable;
    public final double[] levelTable;
    public final int[] indexTable;
    public final float[] weightTable;
    public final float[] smoothTable;
    public final boolean[] activeFlags;
    public final float[] envelopeTable;
    public final float[] inputBuffer;
    public final float[] outputBuffer;
    public final float[] windowTable;
    public final float[] interleaved;
    public final float doubledRate;
    public final float scaledRate;

    public SignalFilter(SynthesisConfig config) {
        this.config = config;
        this.buffers = new PowerSpectrumEstimator();
        Counter seeded = new Counter();
        // The seed is a fixed constant, so every instance starts its Counter at the same value.
        seeded.count = 625341585;
        this.rng = seeded;

        double rate = config.rate;
        this.doubledRate = (float) ((double) 2.0f * rate);
        // For example, a rate of 8000 gives doubledRate 16000 and scaledRate about 19596 (16000 ×
        // 1.2247).
        this.scaledRate = (float) (((double) 2.0f * rate) * SQRT_1_5);
        this.offset = 0.0d;
        this.counter = 0;
        this.inputBuffer = new float[257];
        this.outputBuffer = new float[257];
        // The casts only retype references, so these three fields point at the estimator's arrays
        // rather than copies.
        this.sineTable = (float[]) this.buffers.spectrumImag;
        this.cosineTable = (float[]) this.buffers.spectrumReal;
        this.phaseTable = (double[]) this.buffers.powerSpectrum;

        // Buffers are sized 257, the per-entry tables 81, the window 160 and the interleaved array
        // 80; the code indexes against these fixed lengths.
        this.delayBuffer = new double[257];
        this.historyBuffer = new double[257];
        this.gainTable = new float[81];
        this.levelTable = new double[81];
        this.indexTable = new int[81];
        this.weightTable = new float[81];
        this.smoothTable = new float[81];
        this.activeFlags = new boolean[81];
        this.envelopeTable = new float[81];
        this.windowTable = new float[160];
        this.interleaved = new float[80];
    }

    static {
        double[] halfSquare = new double[11];
        for (int i = 0; i < 11; i++) {
            Double val = StrictMath.pow(0.5d, i);
            halfSquare[i] = val;
        }
        POWERS_OF_HALF = halfSquare;

        for (int j = 0; j < 80; j++) {
            RAMP_UP[j] = ((float) j / 80.0f);
        }

        float[] rampDown = new float[80];
        RAMP_DOWN = rampDown;
        for (int k = 0; k < 80; k++) {
            RAMP_DOWN[k] = (1.0f - ((float) k / 80.0f));
        }
    }
}
