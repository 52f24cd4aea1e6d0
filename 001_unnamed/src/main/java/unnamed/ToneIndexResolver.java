/*
 * Resolves the current tone setting to a position in the matching tone table. It returns 0 when
 * the mode has no tone, when the value is missing, or when the value is not found in the table.
 */
package unnamed;

import kotlin.math.MathKt;

public final class ToneIndexResolver {
   public int index;
   public ToneMode mode;
   public Double frequency;
   public Integer dcsCode;

   public final int indexOf() {
      Integer found;
      switch (this.mode.ordinal()) {
      case 0:
         found = null;
         break;
      case 1:
         Double frequency = this.frequency;
         if (frequency != null) {
            double value = frequency.doubleValue();
            // CTCSS frequencies are looked up as rounded tenths of a hertz, so 88.5 becomes 885
            // before the table search.
            found = ToneTables.ctcssTones.indexOf(MathKt.roundToInt(value * 10.0));
         } else {
            found = null;
         }
         break;
      case 2:
         Integer dcsCode = this.dcsCode;
         if (dcsCode != null) {
            int code = dcsCode.intValue();
            found = ToneTables.dcsCodes.indexOf(code);
         } else {
            found = null;
         }
         break;
      default:
         Errors.unreachable();
         return 0;
      }

      // A negative index from a failed search falls back to 0, which is also the result for the
      // table's first entry, so the two cases cannot be told apart here.
      if (found != null && found.intValue() >= 0) {
         return found;
      }
      return 0;
   }
}
