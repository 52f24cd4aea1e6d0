/*
 * Holds the coefficients and sample history of a second-order low-pass filter. The constructor
 * computes the coefficients once, and reset clears the history and timestamp. Because the cutoff
 * angle is a fixed constant, the coefficients come out the same for every sampleRate.
 */
package unnamed;

public final class BiquadFilter {
   public final int sampleRate;
   public float[] floatBuffer;
   public short[] shortBuffer;
   public short[] shortBuffer2;
   public final float b0;
   public final float b1;
   public final float b2;
   public final float a1;
   public final float a2;
   public float x1;
   public float x2;
   public float y0;
   public float y1;
   public float y2;
   public long timestamp;

   public BiquadFilter(int sampleRate) {
      this.sampleRate = sampleRate;
      this.floatBuffer = new float[0];
      this.shortBuffer = new short[0];
      this.shortBuffer2 = new short[0];
      // low-pass coefficients with Q = sqrt(2) / 2 at a fixed normalized cutoff angle
      double q = Math.sqrt(2.0) / 2.0;
      double alpha = Math.sin(2.670353755551324) / (q * 2.0);
      double cosW0 = Math.cos(2.670353755551324);
      double a0 = alpha + 1.0;
      double oneMinusCos = 1.0 - cosW0;
      this.b0 = (float)(oneMinusCos / 2.0 / a0);
      this.b1 = (float)(oneMinusCos / a0);
      // The numerator is symmetric, with b2 equal to b0 and b1 twice b0, all divided by a0.
      this.b2 = this.b0;
      this.a1 = (float)(cosW0 * -2.0 / a0);
      this.a2 = (float)((1.0 - alpha) / a0);
   }

   public final void reset() {
      this.x1 = 0.0F;
      this.x2 = 0.0F;
      this.y0 = 0.0F;
      this.y1 = 0.0F;
      this.y2 = 0.0F;
      this.timestamp = 0L;
   }

}
