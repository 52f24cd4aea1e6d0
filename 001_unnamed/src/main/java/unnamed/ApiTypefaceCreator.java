package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.Font;

import androidx.core.provider.FontsContractCompat.FontInfo;

/**
 * The API 31+ creator: a "systemfont" URI names an installed family (its authority, as in
 * systemfont://serif), and the family's primary font is found by shaping a space with it.
 */
public class ApiTypefaceCreator extends FallbackTypefaceCreator {
   @Override
   public Font getSystemFont(FontInfo fontInfo) {
      Typeface typeface = TypefaceCompat.createSystemTypeface(fontInfo.getUri().getAuthority());
      if (typeface == null) {
         throw new IllegalArgumentException("Unknown system font: " + fontInfo.getUri());
      }
      Font font = TypefaceCompat.findFont(typeface);
      if (font == null) {
         throw new IllegalArgumentException("No font found for system font: " + fontInfo.getUri());
      }
      return font;
   }
}
