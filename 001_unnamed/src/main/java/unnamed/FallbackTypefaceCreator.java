/*
 * Builds Typefaces from font files or font resources using the platform Font and FontFamily
 * builders. Each source becomes a Font, the Fonts gather into one FontFamily, and the family
 * member closest to the requested style sets the Typeface's style. createFromFonts and
 * createFallbackTypeface open font URIs through a ContentResolver via buildFontFamily, while
 * createFromFontFamily loads resource IDs. Each create method returns null when nothing could be
 * built or an exception is caught.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class FallbackTypefaceCreator extends TypefaceProvider {

   /**
    * Scores a font's distance from the request as one point per 100 weight units, using integer
    * division, plus 2 for a slant mismatch. For example, 700 italic against 400 upright gives
    * 300/100 + 2 = 5; lower is closer.
    */
   public static int styleDistance(final FontStyle requestedStyle, FontStyle target) {
      return Math.abs(requestedStyle.getWeight() - target.getWeight()) / 100
         + (requestedStyle.getSlant() == target.getSlant() ? 0 : 2);
   }

   /**
    * Bit 1 of style asks for bold (weight 700, else 400) and bit 2 for italic. Font 0 is the
    * starting choice, and a later font replaces it only with a strictly smaller distance, so ties
    * keep the earlier font.
    */
   public static Font findBestFont(final FontFamily family, int style) {
      FontStyle requestedStyle = new FontStyle(
         (style & 1) != 0 ? 700 : 400,
         (style & 2) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
      Font bestFont = family.getFont(0);
      int bestDistance = styleDistance(requestedStyle, bestFont.getStyle());

      for (int i = 1; i < family.getSize(); ++i) {
         Font currentFont = family.getFont(i);
         int currentDistance = styleDistance(requestedStyle, currentFont.getStyle());
         if (currentDistance < bestDistance) {
            bestFont = currentFont;
            bestDistance = currentDistance;
         }
      }

      return bestFont;
   }

   /**
    * URIs with the systemfont scheme are routed here; this implementation throws, and the create
    * methods catch that and return null.
    */
   public Font getSystemFont(FontInfo fontInfo) {
      throw new UnsupportedOperationException("Getting font from Typeface is not supported before API31");
   }


   public final FontFamily buildFontFamily(FontInfo[] fonts, ContentResolver resolver) {
      // The builder is created from the first font that loads, since FontFamily.Builder needs an
      // initial font. Null is returned when no font loaded.
      FontFamily.Builder familyBuilder = null;

      for (FontInfo fontInfo : fonts) {
         Font font = null;
         if (Objects.equals(fontInfo.getUri().getScheme(), "systemfont")) {
            font = this.getSystemFont(fontInfo);
         } else {
            try {
               ParcelFileDescriptor descriptor = resolver.openFileDescriptor(fontInfo.getUri(), "r", null);
               // openFileDescriptor can return null, in which case this entry adds no font.
               if (descriptor != null) {
                  try {
                     Font.Builder fontBuilder = (
                           new Font.Builder(descriptor))
                        .setWeight(fontInfo.getWeight())
                        .setSlant(fontInfo.isItalic() ? 1 : 0)
                        .setTtcIndex(fontInfo.getTtcIndex());
                     // core 1.13's FontInfo carries no variation settings to apply.

                     font = fontBuilder.build();
                  } catch (Throwable buildError) {
                     // On a build failure the descriptor is closed before rethrowing, and a close
                     // failure is attached as suppressed so the build error stays primary.
                     try {
                        descriptor.close();
                     } catch (Throwable closeError) {
                        buildError.addSuppressed(closeError);
                     }
                     throw buildError;
                  }
                  descriptor.close();
               }
            } catch (IOException e) {
               // An IOException from opening, building or closing skips just this font rather than
               // the whole family.
               font = null;
            }
         }

         if (font != null) {
            if (familyBuilder == null) {
               familyBuilder = new FontFamily.Builder(font);
            } else {
               familyBuilder.addFont(font);
            }
         }
      }

      return familyBuilder == null ? null : familyBuilder.build();
   }

   @Override
   public final Typeface createFromFontFamily(Context context, FontFamilyInfo fontFamilyInfo, Resources resources, int style) {
      try {
         FontFamily.Builder familyBuilder = null;
         FontResourceEntry[] entries = fontFamilyInfo.entries;

         // A resource failing with IOException is skipped; any other exception abandons the family
         // and the method returns null.
         for (FontResourceEntry entry : entries) {
            try {
               Font font = (
                     new Font.Builder(resources, entry.resourceId))
                  .setWeight(entry.weight)
                  .setSlant(entry.italic ? 1 : 0)
                  .setTtcIndex(entry.ttcIndex)
                  .setFontVariationSettings(entry.variationSettings)
                  .build();
               if (familyBuilder == null) {
                  familyBuilder = new FontFamily.Builder(font);
               } else {
                  familyBuilder.addFont(font);
               }
            } catch (IOException e) {
            }
         }

         if (familyBuilder != null) {
            FontFamily family = familyBuilder.build();
            Font bestFont = findBestFont(family, style);
            // setStyle passes the best match's own weight and slant, so the requested style
            // matches a font the family actually holds.
            return (new Typeface.CustomFallbackBuilder(family)).setStyle(bestFont.getStyle()).build();
         }
      } catch (Exception e) {
      }

      return null;
   }

   @Override
   public final Typeface createFromFonts(Context context, FontInfo[] fonts, int style) {
      ContentResolver resolver = context.getContentResolver();

      try {
         FontFamily family = this.buildFontFamily(fonts, resolver);
         if (family != null) {
            Font bestFont = findBestFont(family, style);
            return (new Typeface.CustomFallbackBuilder(family)).setStyle(bestFont.getStyle()).build();
         }
      } catch (Exception e) {
      }

      return null;
   }

   @Override
   public final Typeface createFallbackTypeface(Context context, List fontSets, int style) {
      ContentResolver resolver = context.getContentResolver();

      try {
         // Entry 0 is the primary family and must yield a font, or the result is null; later
         // entries that fail are only left out of the fallback chain. An empty list makes get(0)
         // throw, which is caught and returns null.
         FontFamily primaryFamily = this.buildFontFamily((FontInfo[]) fontSets.get(0), resolver);
         if (primaryFamily != null) {
            Typeface.CustomFallbackBuilder fallbackBuilder = new Typeface.CustomFallbackBuilder(primaryFamily);

            for(int i = 1; i < fontSets.size(); ++i) {
               FontFamily fallbackFamily = this.buildFontFamily((FontInfo[]) fontSets.get(i), resolver);
               if (fallbackFamily != null) {
                  fallbackBuilder.addCustomFallback(fallbackFamily);
               }
            }

            // Only the primary family decides the style; fallback families do not affect it.
            Font bestFont = findBestFont(primaryFamily, style);
            return fallbackBuilder.setStyle(bestFont.getStyle()).build();
         }
      } catch (Exception e) {
      }

      return null;
   }
}
