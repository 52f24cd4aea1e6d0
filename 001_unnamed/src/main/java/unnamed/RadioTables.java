/*
 * Builds two 124-entry tables when the class loads. Gains fall as the index rises. Thresholds are
 * max(9, floor(0.4627 / gain)), so they never decrease as the index rises.
 */
package unnamed;

public final class RadioTables {

   public static final RadioTables instance = new RadioTables();
   public static final float[] gainTable;
   public static final int[] thresholdTable;

   static {
      // 124 steps of 2^(-4.258424 - i * 0.0217686)
      float[] gains = new float[124];

      for(int i = 0; i < 124; ++i) {
         gains[i] = (float)StrictMath.pow((double)2.0F, -4.258424 - (double)i * 0.0217686);
      }

      gainTable = gains;
      instance.getClass();
      float[] table = gainTable;
      int[] thresholds = new int[table.length];
      int length = table.length;

      for(int i = 0; i < length; ++i) {
         // At index 0 the gain is about 0.0522, giving 8.86, floored to 8 and raised to 9; at
         // index 123 the gain is about 0.00817, giving 56.
         thresholds[i] = Math.max(9, (int)Math.floor(0.4627 / table[i]));
      }

      thresholdTable = thresholds;
   }
}
