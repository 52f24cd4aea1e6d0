/*
 * Provides cheap float approximations: a 4096-step cosine lookup table with linear interpolation,
 * and a base-2 logarithm.
 */
package unnamed;

public abstract class FastMath {
    private static final int COS_SIZE = 1 << 12;
    public static final float[] COS_TABLE;
    public static final double LN2;

    static {
        // The table holds 4097 entries, so index + 1 can still be read when index is 4095.
        float[] table = new float[COS_SIZE + 1];
        for (int i = 0; i < table.length; ++i) {
            table[i] = (float) StrictMath.cos(i * (Math.PI * 2.0) / COS_SIZE);
        }
        COS_TABLE = table;
        LN2 = StrictMath.log(2.0);
    }

    // Table lookup of cos(2 * PI * x) with linear interpolation between entries.
    public static float fastSin(float x) {
        float scaled = (x - (float) Math.floor(x)) * COS_SIZE;
        int index = (int) scaled;
        // A fraction just below 1 can round up to 4096.0 after scaling; the clamp keeps index at
        // 4095, so delta becomes about 1 and v1 is the last entry.
        if (index > COS_SIZE - 1) {
            index = COS_SIZE - 1;
        }
        final float delta = scaled - index;
        final float v0 = COS_TABLE[index];
        final float v1 = COS_TABLE[index + 1];
        return (v1 - v0) * delta + v0;
    }

    public static float fastLog2(float x) {
        // Computes ln(x) / ln(2); for example x = 8 gives 3.
        return (float) (StrictMath.log(x) / LN2);
    }
}
