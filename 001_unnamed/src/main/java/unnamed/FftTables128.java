package unnamed;

/**
 * The 128-point FFT's tables, built as TrigTables builds the 256-point ones. StrictMath gives the
 * same values on every device.
 */
public abstract class FftTables128 {
    public static final float[] cosTable;
    public static final float[] sinTable;
    public static final float[] cosTable256;
    public static final float[] sinTable256;
    public static final int[] bitReverse;

    static {
        // 64 samples of a 128-step circle, covering half a turn.
        float[] cos = new float[64];
        float[] sin = new float[64];
        for (int i = 0; i < 64; i++) {
            cos[i] = (float) StrictMath.cos((i * 6.283185307179586d) / 128.0d);
            sin[i] = (float) StrictMath.sin((i * 6.283185307179586d) / 128.0d);
        }
        cosTable = cos;
        sinTable = sin;
        // 129 entries cover 0 to pi inclusive, so index 128 is usable.
        float[] cos256 = new float[129];
        float[] sin256 = new float[129];
        for (int i = 0; i < 129; i++) {
            cos256[i] = (float) StrictMath.cos((i * 6.283185307179586d) / 256.0d);
            sin256[i] = (float) StrictMath.sin((i * 6.283185307179586d) / 256.0d);
        }
        cosTable256 = cos256;
        sinTable256 = sin256;
        int[] order = new int[128];
        for (int i = 0; i < 128; i++) {
            // 7-bit bit reversal. Example: 1 maps to 64 and 6 maps to 48.
            order[i] = Integer.reverse(i) >>> 25;
        }
        bitReverse = order;
    }
}
