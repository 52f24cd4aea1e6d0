/*
 * Builds a ColorStateList from a selector XML resource and applies each item's optional alpha
 * multiplier and optional target L* lightness. parse moves to the first start tag and passes the
 * parser to parseSelector. For each item, parseSelector reads the color, alpha and lightness
 * through a TypedArray and turns the remaining boolean attributes into a state spec. It then
 * appends the color and the spec to two parallel growable arrays. An item color that points to
 * another color-list resource is resolved by calling parse recursively and taking that list's
 * default color.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListParser {

    /**
     * Holds one TypedValue per thread, created on first use and then reused for every item's
     * resource lookup on that thread.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal();

    /**
     * Event type 2 is START_TAG and 1 is END_DOCUMENT, so the loop skips prolog events and stops
     * at the root element; a document with no element throws.
     */
    public static ColorStateList parse(Resources resources, XmlResourceParser xmlResourceParser, Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        AttributeSet attrsFromXmlPullParser = Xml.asAttributeSet(xmlResourceParser);
        do {
            type = xmlResourceParser.next();
            if (type == 2) {
                break;
            }
        } while (type != 1);
        if (type == 2) {
            return parseSelector(resources, xmlResourceParser, attrsFromXmlPullParser, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Requires the parser to be positioned on a selector start tag; any other tag throws, with the
     * parser's position in the message.
     */
    public static ColorStateList parseSelector(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items are direct children of the selector, one level deeper; the loop ends at
        // END_DOCUMENT or at an END_TAG shallower than that level, which is the selector's own
        // closing tag.
        int innerDepth = parser.getDepth() + 1;
        // Parallel buffers that start with room for 20 items: slot n of colorList pairs with the
        // state spec in slot n of stateSpecList.
        Object[] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;
        while (true) {
            int type = parser.next();
            if (type == 1) {
                break;
            }
            int depth = parser.getDepth();
            if (depth < innerDepth && type == 3) {
                break;
            }
            // Only item start tags at the child depth are read; deeper tags are skipped.
            if (type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                int[] itemAttrs = androidx.core.R.styleable.ColorStateListItem;
                TypedArray array;
                // With a theme, theme attribute references in the item are resolved; without one,
                // the raw attributes are read from resources.
                if (theme == null) {
                    array = resources.obtainAttributes(attrs, itemAttrs);
                } else {
                    array = theme.obtainStyledAttributes(attrs, itemAttrs, 0, 0);
                }
                // A result of -1 means the color was not given as a resource reference, so
                // getColor reads it straight from the attribute.
                int resourceId = array.getResourceId(0, -1);
                int color;
                if (resourceId != -1) {
                    ThreadLocal cache = typedValueCache;
                    TypedValue value = (TypedValue) cache.get();
                    if (value == null) {
                        value = new TypedValue();
                        cache.set(value);
                    }
                    // Passing true resolves references all the way through, so the final type
                    // shows whether the value is a color integer or a file such as another
                    // selector.
                    resources.getValue(resourceId, value, true);
                    int valueType = value.type;
                    // Not a plain color value: try to resolve it as a nested color state list
                    if (valueType < 28 || valueType > 31) {
                        try {
                            // The resource is loaded as XML and parsed recursively; the nested
                            // list's default color becomes this item's color, and the nested
                            // parser is closed even when parsing throws.
                            XmlResourceParser nestedParser = resources.getXml(resourceId);
                            try {
                                color = parse(resources, nestedParser, theme).getDefaultColor();
                            } finally {
                                nestedParser.close();
                            }
                        } catch (Exception e) {
                            // Any failure while loading or parsing the nested resource falls back
                            // to reading the attribute as a plain color, with -65281 as the
                            // default.
                            color = array.getColor(0, -65281);
                        }
                    } else {
                        color = array.getColor(0, -65281);
                    }
                } else {
                    color = array.getColor(0, -65281);
                }
                float alphaMod;
                // The multiplier comes from index 1, else from index 3, else it is 1.0, which
                // leaves the alpha unchanged.
                if (array.hasValue(1)) {
                    alphaMod = array.getFloat(1, 1.0F);
                } else if (array.hasValue(3)) {
                    alphaMod = array.getFloat(3, 1.0F);
                } else {
                    alphaMod = 1.0F;
                }
                float lstar;
                // Index 2 is read only on API 31 and newer; otherwise index 4 is used, and -1
                // means no target lightness was given.
                if (Build.VERSION.SDK_INT >= 31 && array.hasValue(2)) {
                    lstar = array.getFloat(2, -1.0F);
                } else {
                    lstar = array.getFloat(4, -1.0F);
                }
                // Recycled here because every value this item needs has already been read from the
                // array.
                array.recycle();
                int attributeCount = attrs.getAttributeCount();
                int[] stateSpec = new int[attributeCount];
                int stateCount = 0;
                // Every attribute except the color, the alpha and the two other listed ids becomes
                // one state entry: state_pressed="true" adds the attribute id, and
                // state_enabled="false" adds its negation, which StateSet reads as "must not be in
                // this state".
                for (int index = 0; index < attributeCount; index++) {
                    int attributeNameResource = attrs.getAttributeNameResource(index);
                    if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha
                            && attributeNameResource != 2130968624 && attributeNameResource != 2130969301) {
                        int nextCount = stateCount + 1;
                        if (!attrs.getAttributeBooleanValue(index, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        stateSpec[stateCount] = attributeNameResource;
                        stateCount = nextCount;
                    }
                }
                // Copies the first stateCount entries into an array of exact size; an item with no
                // state attributes gets an empty spec, which matches any state.
                int[] trimmedStateSpec = StateSet.trimStateSet(stateSpec, stateCount);
                // A target lightness counts only inside the L* range 0 to 100, so the default of
                // -1 disables it.
                boolean hasLstar = lstar >= 0.0F && lstar <= 100.0F;
                if (alphaMod != 1.0F || hasLstar) {
                    // The new alpha is the original alpha times the multiplier, rounded and
                    // clamped to 0–255; for example, 255 with 0.5 gives (int) 128.0 = 128.
                    int alpha = androidx.core.math.MathUtils.clamp((int) (Color.alpha(color) * alphaMod + 0.5F), 0, 255);
                    computeColor: {
                        if (hasLstar) {
                            CamColor cam = CamColor.fromArgb(color);
                            float hue = cam.hue;
                            float highChroma = cam.chroma;
                            ViewingConditions viewing = ViewingConditions.DEFAULT;
                            // Nearly gray colors (chroma below 1) and targets that round to 0 or
                            // 100 skip the search and take a color built directly from L*.
                            if (!(highChroma < 1.0) && !(Math.round(lstar) <= 0.0) && !(Math.round(lstar) >= 100.0)) {
                                float clampedHue;
                                // The hue is clamped into the range 0 to 360 before the search.
                                if (hue < 0.0F) {
                                    clampedHue = 0.0F;
                                } else {
                                    clampedHue = Math.min(360.0F, hue);
                                }
                                // Binary search on chroma, and for each chroma on J, for a color with the requested L*
                                float lowChroma = 0.0F;
                                float midChroma = highChroma;
                                boolean isFirstLoop = true;
                                CamColor best = null;
                                // The outer bisection on chroma stops once its interval is
                                // narrower than 0.4; the first pass tries the source's full
                                // chroma.
                                while (Math.abs(lowChroma - highChroma) >= 0.4F) {
                                    float bestDeltaL = 1000.0F;
                                    float highJ = 100.0F;
                                    float lowJ = 0.0F;
                                    float bestDeltaE = 1000.0F;
                                    CamColor bestCam = null;
                                    // The inner bisection on CAM lightness J runs over 0 to 100
                                    // and narrows until the interval is at most 0.01.
                                    while (Math.abs(lowJ - highJ) > 0.01F) {
                                        float midJ = (highJ - lowJ) / 2.0F + lowJ;
                                        int argb = CamColor.fromJch(midJ, midChroma, clampedHue).to_argb(ViewingConditions.DEFAULT);
                                        float red = RadioHelpers.channelToLinear(Color.red(argb));
                                        float green = RadioHelpers.channelToLinear(Color.green(argb));
                                        float blue = RadioHelpers.channelToLinear(Color.blue(argb));
                                        // Relative luminance Y is the dot product of the
                                        // linearized channels with the middle row of the
                                        // sRGB-to-XYZ matrix, divided by 100.
                                        float[] yRow = RadioHelpers.srgbToXyzMatrix[1];
                                        float redPart = red * yRow[0];
                                        float redGreenPart = green * yRow[1] + redPart;
                                        float y = (blue * yRow[2] + redGreenPart) / 100.0F;
                                        float candidateLstar;
                                        // CIE L* from Y is linear below the 0.008856 threshold and
                                        // uses a cube root above it; for example, Y = 0.18 gives
                                        // 116 × 0.5646 − 16 ≈ 49.5.
                                        if (y <= 0.008856452F) {
                                            candidateLstar = y * 903.2963F;
                                        } else {
                                            candidateLstar = (float) Math.cbrt(y) * 116.0F - 16.0F;
                                        }
                                        float deltaL = Math.abs(lstar - candidateLstar);
                                        // A candidate is considered only when it lies within 0.2
                                        // of the target L*. It is then compared with a color that
                                        // has the same J and chroma at the requested hue, so
                                        // deltaE measures the drift caused by the ARGB round trip.
                                        if (deltaL < 0.2F) {
                                            CamColor candidate = CamColor.fromArgb(argb);
                                            CamColor reference = CamColor.fromJch(candidate.lightness, candidate.chroma, clampedHue);
                                            float deltaJ = candidate.lightness_star - reference.lightness_star;
                                            float deltaA = candidate.a_star - reference.a_star;
                                            float deltaB = candidate.b_star - reference.b_star;
                                            // The distance is 1.41 × d^0.63 over the J*, a* and b*
                                            // differences; only candidates with deltaE of at most
                                            // 1 are kept, and the last one kept wins.
                                            float deltaE = (float) (Math.pow(Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)),
                                                    0.63) * 1.41);
                                            if (deltaE <= 1.0F) {
                                                bestDeltaE = deltaE;
                                                bestDeltaL = deltaL;
                                                bestCam = candidate;
                                            }
                                        }
                                        // Both best values stay at 1000 until a candidate is kept,
                                        // so this early exit fires only on an exact match.
                                        if (bestDeltaL == 0.0F && bestDeltaE == 0.0F) {
                                            break;
                                        }
                                        // Lightness rises with J, so a candidate that is too dark
                                        // raises the lower bound.
                                        if (candidateLstar < lstar) {
                                            lowJ = midJ;
                                        } else {
                                            highJ = midJ;
                                        }
                                    }
                                    // A match on the full-chroma pass is used at once; the labeled
                                    // break still falls through to the alpha step below.
                                    if (isFirstLoop) {
                                        if (bestCam != null) {
                                            color = bestCam.to_argb(viewing);
                                            break computeColor;
                                        }
                                        midChroma = (highChroma - lowChroma) / 2.0F + lowChroma;
                                        isFirstLoop = false;
                                    } else {
                                        // Later passes keep the highest chroma that succeeds: a
                                        // hit raises the lower bound and a miss lowers the upper
                                        // one. For example, from chroma 60 a miss tries 30, a hit
                                        // at 30 tries 45, and a miss at 45 tries 37.5.
                                        if (bestCam == null) {
                                            highChroma = midChroma;
                                        } else {
                                            best = bestCam;
                                            lowChroma = midChroma;
                                        }
                                        midChroma = (highChroma - lowChroma) / 2.0F + lowChroma;
                                    }
                                }
                                // If no chroma produced a match, the color is built directly from
                                // L*.
                                if (best == null) {
                                    color = com.google.android.material.color.utilities.ColorUtils.argbFromLstar(lstar);
                                } else {
                                    color = best.to_argb(viewing);
                                }
                            } else {
                                color = com.google.android.material.color.utilities.ColorUtils.argbFromLstar(lstar);
                            }
                        }
                    }
                    // Keeps the RGB of the possibly recomputed color and puts the new alpha in the
                    // top byte.
                    color = 0xffffff & color | alpha << 24;
                }
                int newSize = listSize + 1;
                int length = colorList.length;
                int grownSize = 8;
                // Both buffers grow by the same rule: 8 slots while four or fewer items are
                // stored, otherwise twice the current count. The first growth comes at the 21st
                // item and goes from 20 slots to 40.
                if (newSize > length) {
                    int[] grownColors = new int[listSize <= 4 ? 8 : listSize * 2];
                    System.arraycopy(colorList, 0, grownColors, 0, listSize);
                    colorList = grownColors;
                }
                colorList[listSize] = color;
                if (newSize > stateSpecList.length) {
                    Class componentType = stateSpecList.getClass().getComponentType();
                    if (listSize > 4) {
                        grownSize = listSize * 2;
                    }
                    Object[] grownSpecs = (Object[]) Array.newInstance(componentType, grownSize);
                    System.arraycopy(stateSpecList, 0, grownSpecs, 0, listSize);
                    stateSpecList = grownSpecs;
                }
                stateSpecList[listSize] = trimmedStateSpec;
                listSize = newSize;
            }
        }
        // The buffers usually have unused trailing slots, so copies of exact size are handed to
        // ColorStateList.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
