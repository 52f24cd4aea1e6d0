/*
 * Immutable, state-dependent list of ColorStop values read from an XML "selector" resource.
 * inflate parses the resource: parseItem adds one state spec and stop per item to a
 * StateDrawableTable, and build turns that table into this list. The constructor takes its fields
 * from the table. withColors resolves a state set to a stop, and per-channel StateSelectors can
 * override red, green, blue and alpha. newBuilder copies the data back into a new table.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;
import android.view.ContextThemeWrapper;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParserException;

public final class XmlStateList implements ColorPalette {
   /**
    * The number of valid entries in stateSpecs and values. The arrays can be longer, so loops stop
    * at this count.
    */
   public final int stateCount;
   public final ColorStop defaultValue;
   public final int[][] stateSpecs;
   public final ColorStop[] values;
   /**
    * The four channel selectors may be null; a null selector leaves that channel of the base stop
    * unchanged.
    */
   public final StateSelector redValues;
   public final StateSelector greenValues;
   public final StateSelector blueValues;
   public final StateSelector alphaValues;

   public XmlStateList(StateDrawableTable builder) {
      this.stateCount = builder.size;
      this.defaultValue = (ColorStop)builder.primary;
      this.stateSpecs = (int[][])builder.stateSets;
      this.values = (ColorStop[])builder.entries;
      this.redValues = (StateSelector)builder.fifth;
      this.greenValues = (StateSelector)builder.sixth;
      this.blueValues = (StateSelector)builder.seventh;
      this.alphaValues = (StateSelector)builder.eighth;
   }

   public static XmlStateList inflate(Context context, TypedArray ta, int srcId) {
      // getResourceId gives 0 when the attribute is unset. That case and any non-xml resource type
      // return null.
      int id = ta.getResourceId(srcId, 0);
      if (id != 0 && Objects.equals(context.getResources().getResourceTypeName(id), "xml")) {
         StateDrawableTable builder = new StateDrawableTable();
         builder.clear();

         try {
            XmlResourceParser parser = context.getResources().getXml(id);

            try {
               AttributeSet attrs = Xml.asAttributeSet(parser);

               int type;
               // Skips to the first START_TAG (2), or stops at END_DOCUMENT (1).
               while ((type = parser.next()) != 2 && type != 1) {
               }

               if (type != 2) {
                  throw new XmlPullParserException("No start tag found");
               }

               // A root element other than selector adds nothing, so an empty list is built.
               if (parser.getName().equals("selector")) {
                  parseItem(builder, context, parser, attrs, context.getTheme());
               }
            } catch (Throwable e) {
               if (parser != null) {
                  try {
                     parser.close();
                  } catch (Throwable closeError) {
                     e.addSuppressed(closeError);
                  }
               }

               throw e;
            }

            parser.close();
         } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
            // A parse error discards partly read items, so an empty list is built instead of a
            // partial one.
            builder.clear();
         }

         return builder.build();
      } else {
         return null;
      }
   }

   public static void parseItem(
      StateDrawableTable builder, Context context, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme
   ) throws IOException, XmlPullParserException {
      int colorRes = 0;
      int secondaryColorRes = 0;
      // The depth of the selector's direct children.
      int depth = parser.getDepth() + 1;

      while (true) {
         int type = parser.next();
         if (type == 1) {
            return;
         }

         int currentDepth = parser.getDepth();
         // An end tag above the item depth is the selector's closing tag, which ends parsing.
         if (currentDepth < depth && type == 3) {
            return;
         }

         // Only item elements at child depth are read; deeper elements are skipped.
         if (type == 2 && currentDepth <= depth && parser.getName().equals("item")) {
            TypedArray a;
            // Without a theme, attributes resolve from resources alone, with no theme lookup.
            if (theme == null) {
               a = context.getResources().obtainAttributes(attrs, StyleableIds.selectorItem);
            } else {
               a = theme.obtainStyledAttributes(attrs, StyleableIds.selectorItem, 0, 0);
            }

            colorRes = a.getResourceId(0, 0);
            secondaryColorRes = a.getResourceId(1, 0);
            FixedSize metrics = new FixedSize(0.0F);
            // colorRes is used as the theme of a wrapper context, and secondaryColorRes is then
            // applied on top with force set to true. The stop is built from the appearance
            // attributes resolved in that themed context.
            Context themedContext = new ContextThemeWrapper(context, colorRes);
            if (secondaryColorRes != 0) {
               themedContext.getTheme().applyStyle(secondaryColorRes, true);
            }

            TypedArray tintArray = themedContext.obtainStyledAttributes(StyleableIds.appearance);
            ColorStop stop = ColorStop.fromAttributes(tintArray, metrics).build();
            a.recycle();
            int count = attrs.getAttributeCount();
            int[] states = new int[count];
            int index = 0;

            // Each attribute except the two excluded ids becomes one state entry, negated when its
            // boolean value is false. For example, A true and B false gives [A, -B], which is
            // trimmed to index entries.
            for (int i = 0; i < count; i++) {
               int attr = attrs.getAttributeNameResource(i);
               if (attr != 2130969689 && attr != 2130969700) {
                  if (!attrs.getAttributeBooleanValue(i, false)) {
                     attr = -attr;
                  }

                  states[index++] = attr;
               }
            }

            // States are added in XML order. withColors takes the first match, so a more specific
            // item must come before a broader one.
            builder.addState(StateSet.trimStateSet(states, index), stop);
         }
      }
   }

   @Override
   public final ColorStop stopAt(float fraction) {
      // Ignores state and uses the default stop with selector defaults applied.
      return this.getDefaultValue().stopAt(fraction);
   }

   // Uses the first state spec matching the given states, else the first one matching the wildcard.
   @Override
   public final ColorStop withColors(int[] states) {
      int index = -1;
      for (int i = 0; i < this.stateCount; i++) {
         if (StateSet.stateSetMatches(this.stateSpecs[i], states)) {
            index = i;
            break;
         }
      }

      if (index < 0) {
         int[] wildCard = StateSet.WILD_CARD;
         for (int i = 0; i < this.stateCount; i++) {
            if (StateSet.stateSetMatches(this.stateSpecs[i], wildCard)) {
               index = i;
               break;
            }
         }
      }

      // When neither the given states nor the wildcard match any spec, defaultValue is used.
      ColorStop base = index < 0 ? this.defaultValue : this.values[index];
      StateSelector red = this.redValues;
      StateSelector green = this.greenValues;
      StateSelector blue = this.blueValues;
      StateSelector alpha = this.alphaValues;
      // With no channel selectors, the base stop is returned as is, without building a copy.
      if (red == null && green == null && blue == null && alpha == null) {
         return base;
      } else {
         // Each non-null selector replaces one channel with its value resolved for the given
         // states.
         ColorStopBuilder sb = base.toBuilder();
         if (red != null) {
            sb.red = red.resolveState(states);
         }

         if (green != null) {
            sb.green = green.resolveState(states);
         }

         if (blue != null) {
            sb.blue = blue.resolveState(states);
         }

         if (alpha != null) {
            sb.alpha = alpha.resolveState(states);
         }

         return sb.build();
      }
   }

   @Override
   public final ColorStop[] stops() {
      // Returns the internal values array itself.
      return this.values;
   }

   @Override
   public final ColorStop first() {
      return this.getDefaultValue();
   }

   @Override
   public final boolean isCustom() {
      // True when there is more than one state spec, or any channel selector has more than one
      // entry. For example, stateCount 1 with an alpha selector of count 2 gives true.
      return this.stateCount > 1
         || this.redValues != null && this.redValues.count > 1
         || this.greenValues != null && this.greenValues.count > 1
         || this.blueValues != null && this.blueValues.count > 1
         || this.alphaValues != null && this.alphaValues.count > 1;
   }

   /**
    * Like withColors, but each selector contributes its defaultValue instead of resolving states.
    */
   public final ColorStop getDefaultValue() {
      ColorStop value = this.defaultValue;
      StateSelector alpha = this.alphaValues;
      StateSelector blue = this.blueValues;
      StateSelector green = this.greenValues;
      StateSelector red = this.redValues;
      if (red == null && green == null && blue == null && alpha == null) {
         return value;
      } else {
         ColorStopBuilder sb = value.toBuilder();
         if (red != null) {
            sb.red = red.defaultValue;
         }

         if (green != null) {
            sb.green = green.defaultValue;
         }

         if (blue != null) {
            sb.blue = blue.defaultValue;
         }

         if (alpha != null) {
            sb.alpha = alpha.defaultValue;
         }

         return sb.build();
      }
   }

   public final StateDrawableTable newBuilder() {
      StateDrawableTable builder = new StateDrawableTable();
      builder.size = this.stateCount;
      builder.primary = this.defaultValue;
      // New arrays take the full lengths, but only the first stateCount entries are copied. The
      // channel selectors are assigned by reference.
      builder.stateSets = new int[this.stateSpecs.length][];
      builder.entries = new ColorStop[this.values.length];
      System.arraycopy(this.stateSpecs, 0, (int[][])builder.stateSets, 0, builder.size);
      System.arraycopy(this.values, 0, (ColorStop[])builder.entries, 0, builder.size);
      builder.fifth = this.redValues;
      builder.sixth = this.greenValues;
      builder.seventh = this.blueValues;
      builder.eighth = this.alphaValues;
      return builder;
   }
}
