/*
 * Checks whether a string has the shape of a Java floating-point literal, and parses it to a
 * Double only then. The checker walks an index through the trimmed text: optional sign, then
 * either a 0x hexadecimal mantissa that needs a p exponent, or decimal digits or the words NaN or
 * Infinity, then an optional exponent and an f or d suffix. parseDoubleOrNull uses it to skip most
 * failing parses and turns any remaining NumberFormatException into null.
 */
package unnamed;

public abstract class NumberParser extends NumberBase {
   /** Checks that the trimmed text has the shape of a decimal or hexadecimal floating-point literal, NaN or Infinity. */
   public static final boolean isFloatingPointLiteral(String text) {
      int end = text.length() - 1;
      int pos;
      // Characters up to and including space count as whitespace at both ends; all-blank text is
      // rejected.
      for (pos = 0; pos <= end && text.charAt(pos) <= ' '; pos++) {}
      if (pos > end) {
         return false;
      }
      for (; end > pos && text.charAt(end) <= ' '; end--) {}
      if (text.charAt(pos) == '+' || text.charAt(pos) == '-') {
         pos++;
      }
      if (pos > end) {
         return false;
      }
      boolean hex;
      if (text.charAt(pos) == '0') {
         int next = pos + 1;
         if (next > end) {
            return true;
         }
         // OR-ing with 0x20 lowercases an ASCII letter, so this accepts x or X. A lone 0 was
         // already accepted above.
         if ((text.charAt(next) | 0x20) == 120) {
            pos += 2;
            int digitsEnd;
            for (digitsEnd = pos; digitsEnd <= end; digitsEnd++) {
               char c = text.charAt(digitsEnd);
               // The masked subtractions are unsigned range checks: a digit 0-9, or a letter a-f
               // in either case.
               if ((c - 48 & 0xffff) >= 10 && ((c | 0x20) - 97 & 0xffff) >= 6) {
                  break;
               }
            }
            boolean hasIntDigits = pos != digitsEnd;
            if (digitsEnd <= end) {
               boolean hasFractionDigits;
               if (text.charAt(digitsEnd) == '.') {
                  digitsEnd++;
                  int fractionEnd;
                  for (fractionEnd = digitsEnd; fractionEnd <= end; fractionEnd++) {
                     char c = text.charAt(fractionEnd);
                     if ((c - 48 & 0xffff) >= 10 && ((c | 0x20) - 97 & 0xffff) >= 6) {
                        break;
                     }
                  }
                  hasFractionDigits = digitsEnd != fractionEnd;
                  digitsEnd = fractionEnd;
               } else {
                  hasFractionDigits = false;
               }
               // At least one hex digit must appear before or after the point.
               if (hasIntDigits || hasFractionDigits) {
                  pos = digitsEnd;
               } else {
                  pos = -1;
               }
            } else {
               // a hexadecimal literal needs a binary exponent
               pos = -1;
            }
            if (pos == -1 || pos > end) {
               return false;
            }
            hex = true;
         } else {
            hex = false;
         }
      } else {
         hex = false;
      }
      if (!hex) {
         int digitsEnd;
         for (digitsEnd = pos; digitsEnd <= end && (text.charAt(digitsEnd) - 48 & 0xffff) < 10; digitsEnd++) {}
         boolean hasIntDigits = pos != digitsEnd;
         if (digitsEnd > end) {
            pos = digitsEnd;
         } else {
            boolean hasFractionDigits;
            if (text.charAt(digitsEnd) == '.') {
               digitsEnd++;
               for (pos = digitsEnd; pos <= end && (text.charAt(pos) - 48 & 0xffff) < 10; pos++) {}
               hasFractionDigits = digitsEnd != pos;
            } else {
               pos = digitsEnd;
               hasFractionDigits = false;
            }
            // With no digits at all, only the exact words NaN (3 chars, end = pos + 2) or Infinity
            // (8 chars, end = pos + 7) may fill the rest of the text.
            if (!hasIntDigits && !hasFractionDigits) {
               String special;
               if (end == pos + 2) {
                  special = "NaN";
               } else if (end == pos + 7) {
                  special = "Infinity";
               } else {
                  special = null;
               }
               if (special == null || TextUtils2.indexOf(text, special, pos, false) != pos) {
                  pos = -1;
               } else {
                  pos = end + 1;
               }
            }
         }
         if (pos == -1) {
            return false;
         }
         // Example: for 1. the integer digit is read, the fraction is empty, and the index passes
         // the end, so it is accepted.
         if (pos > end) {
            return true;
         }
      }
      int expPos = pos + 1;
      int marker = text.charAt(pos) | 0x20;
      // 'p' starts a hexadecimal exponent, 'e' a decimal one
      if (marker != (hex ? 112 : 101)) {
         // Without an exponent, the only thing allowed after decimal digits is a final f or d
         // suffix, as in 1f.
         return !hex && (marker == 102 || marker == 100) && expPos > end;
      }
      if (expPos > end) {
         return false;
      }
      if (text.charAt(expPos) == '+' || text.charAt(expPos) == '-') {
         expPos = pos + 2;
         if (expPos > end) {
            return false;
         }
      }
      // Example: for -1.5e3f the index reaches e, reads the exponent digit 3 and stops with one
      // character left, the accepted suffix f.
      for (; expPos <= end && (text.charAt(expPos) - 48 & 0xffff) < 10; expPos++) {}
      if (expPos > end) {
         return true;
      }
      if (expPos == end) {
         int suffix = text.charAt(expPos) | 0x20;
         return suffix == 102 || suffix == 100;
      }
      return false;
   }

   /**
    * Returns null for text that fails the shape check or that Double.parseDouble rejects.
    */
   public static Double parseDoubleOrNull(String text) {
      try {
         if (isFloatingPointLiteral(text)) {
            return Double.parseDouble(text);
         }
      } catch (NumberFormatException e) {
         // not a number after all
      }
      return null;
   }
}
