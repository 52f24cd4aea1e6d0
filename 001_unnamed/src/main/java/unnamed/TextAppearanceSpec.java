/*
 * Text appearance read from a style resource and applied to a TextPaint. The constructor copies
 * size, colour, style, font and shadow attributes into fields. A typeface comes from one of three
 * places: loadFromResources takes a cached font or a system family named by the font resource,
 * ensureTypeface builds one from the family name or generic family, and fetchFont asks
 * ResourcesCompat for the font asynchronously. loaded marks that no further lookup is needed, and
 * fallbackSearched limits the font XML scan to one attempt.
 */
package unnamed;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.content.res.ResourcesCompat;

import org.xmlpull.v1.XmlPullParser;

public final class TextAppearanceSpec {
   public final ColorStateList textColor;
   public final ColorStateList shadowColor;
   public final float shadowDx;
   public final float shadowDy;
   public final float shadowRadius;
   public final int genericFamily;
   public final int style;
   public final boolean hasLetterSpacing;
   public final float letterSpacing;
   public final String fontFamilyName;
   public final int fontResId;
   public float textSize;
   public Typeface typeface;
   public String fontVariationSettings;
   /**
    * Set on success and also when a fetch fails, so later calls reuse the current typeface instead
    * of retrying.
    */
   public boolean loaded = false;
   public boolean fallbackSearched = false;

   public TextAppearanceSpec(final Context context, int styleRes) {
      TypedArray attrs = context.obtainStyledAttributes(styleRes, AttrIds2.attrsGroupW);
      this.textSize = attrs.getDimension(0, 0.0F);
      this.textColor = RadioUtils.resolveColorStateList(context, attrs, 3);
      RadioUtils.resolveColorStateList(context, attrs, 4);
      RadioUtils.resolveColorStateList(context, attrs, 5);
      this.style = attrs.getInt(2, 0);
      // The generic family defaults to 1, which ensureTypeface maps to sans serif.
      this.genericFamily = attrs.getInt(1, 1);
      // The font comes from index 12 when present and from index 10 otherwise.
      int fontIndex = 12;
      if (!attrs.hasValue(12)) {
         fontIndex = 10;
      }

      this.fontResId = attrs.getResourceId(fontIndex, 0);
      this.fontFamilyName = attrs.getString(fontIndex);
      attrs.getBoolean(14, false);
      this.shadowColor = RadioUtils.resolveColorStateList(context, attrs, 6);
      this.shadowDx = attrs.getFloat(7, 0.0F);
      this.shadowDy = attrs.getFloat(8, 0.0F);
      this.shadowRadius = attrs.getFloat(9, 0.0F);
      attrs.recycle();
      TypedArray extraAttrs = context.obtainStyledAttributes(styleRes, StyleableIds.textAppearanceAttrs);
      this.hasLetterSpacing = extraAttrs.hasValue(0);
      this.letterSpacing = extraAttrs.getFloat(0, 0.0F);
      // Variation settings come from index 3 when present, otherwise from index 1.
      this.fontVariationSettings = extraAttrs.getString(!extraAttrs.hasValue(3) ? 1 : 3);
      extraAttrs.recycle();
   }

   public final void applyFont(final Context context, TextPaint paint, TextAppearanceFontCallback callback) {
      // A font that is already loaded is applied directly; otherwise a synchronous typeface is
      // applied at once so text draws while fetchFont runs.
      if (this.loadFromResources(context) && this.loaded) {
         Typeface current = this.typeface;
         if (current != null) {
            this.applyTypeface(context, paint, current);
            return;
         }
      }

      this.ensureTypeface();
      this.applyTypeface(context, paint, this.typeface);
      this.fetchFont(context, new FontCallbackWrapper(this, context, paint, callback));
   }

   public final void applyTextStyle(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
      this.applyFont(context, paint, callback);
      ColorStateList color = this.textColor;
      // The default colour -16777216 is opaque black (0xFF000000); with no shadow colour the
      // shadow is transparent 0.
      paint.setColor(color != null ? color.getColorForState(paint.drawableState, color.getDefaultColor()) : -16777216);
      ColorStateList shadow = this.shadowColor;
      int shadowValue = shadow != null ? shadow.getColorForState(paint.drawableState, shadow.getDefaultColor()) : 0;
      paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowValue);
   }

   public final void applyTypeface(Context context, TextPaint paint, Typeface typeface) {
      // A non-null adjusted typeface replaces the given one, and the style flags below are
      // compared against the typeface actually set.
      Typeface adjusted = ProfileFactory.adjustTypefaceWeight(context.getResources().getConfiguration(), typeface);
      if (adjusted != null) {
         typeface = adjusted;
      }

      paint.setTypeface(typeface);
      // Styles requested but not provided by the typeface are faked
      int missingStyle = ~typeface.getStyle() & this.style;
      // Example: style 3 on a typeface of style 1 gives missingStyle 2, so only the -0.25 skew is
      // faked.
      paint.setFakeBoldText((missingStyle & 1) != 0);
      paint.setTextSkewX((missingStyle & 2) != 0 ? -0.25F : 0.0F);
      paint.setTextSize(this.textSize);
      paint.setFontVariationSettings(null);
      paint.setFontVariationSettings(this.fontVariationSettings);
      // Without the attribute, the paint keeps the letter spacing it already had.
      if (this.hasLetterSpacing) {
         paint.setLetterSpacing(this.letterSpacing);
      }
   }

   public final void ensureTypeface() {
      Typeface current = this.typeface;
      int style = this.style;
      if (current == null) {
         String family = this.fontFamilyName;
         if (family != null) {
            current = Typeface.create(family, style);
            this.typeface = current;
         }
      }

      // With no family name, or no typeface created from it, the generic family picks sans, serif
      // or monospace (any other value gives DEFAULT), and the requested style is applied on top.
      if (current == null) {
         Typeface base;
         switch (this.genericFamily) {
            case 1:
               base = Typeface.SANS_SERIF;
               this.typeface = base;
               break;
            case 2:
               base = Typeface.SERIF;
               this.typeface = base;
               break;
            case 3:
               base = Typeface.MONOSPACE;
               this.typeface = base;
               break;
            default:
               base = Typeface.DEFAULT;
               this.typeface = base;
         }

         this.typeface = Typeface.create(base, style);
      }
   }

   public final void fetchFont(final Context context, final TextAppearanceFontCallback callback) {
      if (!this.loadFromResources(context)) {
         this.ensureTypeface();
      }

      int resId = this.fontResId;
      // A font id of 0 means there is nothing to fetch, so the callback receives the current
      // typeface at once with true.
      if (resId == 0) {
         this.loaded = true;
      }

      if (this.loaded) {
         callback.onFontRetrieved(this.typeface, true);
         return;
      }

      try {
         ChannelHelper fontCallback = new FontCallbackAdapter(this, callback);
         // A restricted context reports failure code -4 through the adapter without fetching.
         if (context.isRestricted()) {
            fontCallback.onFailure(-4);
            return;
         }

         ResourcesCompat.getFont(context, resId, fontCallback, null);
      } catch (Resources.NotFoundException e) {
         this.loaded = true;
         callback.onFontRetrievalFailed(1);
      } catch (Exception e) {
         this.loaded = true;
         callback.onFontRetrievalFailed(-3);
      }
   }

   public final boolean loadFromResources(Context context) {
      if (this.loaded) {
         return true;
      }

      int resId = this.fontResId;
      if (resId != 0) {
         boolean restricted = context.isRestricted();
         Typeface fallback = null;
         Typeface cached;
         if (restricted) {
            cached = null;
         } else {
            // The cache is skipped in a restricted context.
            cached = ResourcesCompat.getCachedFont(context, resId);
         }

         if (cached != null) {
            this.typeface = cached;
            this.loaded = true;
            return true;
         }

         // The XML scan runs at most once per instance; after a failed scan, later calls check
         // only the cache.
         if (!this.fallbackSearched) {
            this.fallbackSearched = true;
            Resources resources = context.getResources();
            int fontRes = this.fontResId;
            String familyName;
            search: {
               // Read the system family name declared by the font-family resource
               if (fontRes != 0 && resources.getResourceTypeName(fontRes).equals("font")) {
                  try {
                     XmlPullParser parser = resources.getXml(fontRes);
                     // Event type 1 is END_DOCUMENT and 2 is START_TAG; the first font-family tag
                     // ends the scan, and any throwable leaves the name null.
                     while (parser.getEventType() != 1) {
                        if (parser.getEventType() == 2 && parser.getName().equals("font-family")) {
                           TypedArray familyAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser), AttrIds.sliderAttrs);
                           familyName = familyAttrs.getString(7);
                           familyAttrs.recycle();
                           break search;
                        }

                        parser.next();
                     }
                  } catch (Throwable e) {
                  }
               }

               familyName = null;
            }

            if (familyName != null) {
               Typeface family = Typeface.create(familyName, 0);
               // A name that yields Typeface.DEFAULT is not used, so the spec stays unloaded.
               if (family != Typeface.DEFAULT) {
                  fallback = Typeface.create(family, this.style);
               }
            }
         }

         if (fallback != null) {
            this.typeface = fallback;
            this.loaded = true;
            return true;
         }
      }

      // Also returned when fontResId is 0.
      return false;
   }
}
