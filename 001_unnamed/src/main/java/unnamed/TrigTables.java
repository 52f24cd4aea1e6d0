/*
 * Builds float sine and cosine tables and an 8-bit bit-reversal table once, at class load, using
 * StrictMath so the values are the same on every platform.
 */
package unnamed;

public abstract class TrigTables {
    public static final float[] cosTable;
    public static final float[] sinTable;
    public static final float[] cosTable512;
    public static final float[] sinTable512;
    public static final int[] bitReverse;

    static {
        // 128 samples where index i is the angle 2πi/256, covering 0 up to but not including π.
        float[] fArr = new float[128];
        for (int i = 0; i < 128; i++) {
            fArr[i] = (float) StrictMath.cos((i * 6.283185307179586d) / 256.0d);
        }
        cosTable = fArr;
        float[] fArr2 = new float[128];
        for (int i2 = 0; i2 < 128; i2++) {
            fArr2[i2] = (float) StrictMath.sin((i2 * 6.283185307179586d) / 256.0d);
        }
        sinTable = fArr2;
        // 257 samples at steps of 2π/512 cover 0 through π inclusive, so index 256 of the cosine
        // table holds -1.
        float[] fArr3 = new float[257];
        for (int i3 = 0; i3 < 257; i3++) {
            fArr3[i3] = (float) StrictMath.cos((i3 * 6.283185307179586d) / 512.0d);
        }
        cosTable512 = fArr3;
        float[] fArr4 = new float[257];
        for (int i4 = 0; i4 < 257; i4++) {
            fArr4[i4] = (float) StrictMath.sin((i4 * 6.283185307179586d) / 512.0d);
        }
        sinTable512 = fArr4;
        int[] iArr = new int[256];
        for (int i5 = 0; i5 < 256; i5++) {
            // Reverses the low 8 bits: 1 becomes 128 and 3 becomes 192.
            iArr[i5] = Integer.reverse(i5) >>> 24;
        }
        bitReverse = iArr;
    }
}
