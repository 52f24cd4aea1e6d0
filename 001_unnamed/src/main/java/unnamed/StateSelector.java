/*
 * Holds corner sizes keyed by view state specs in two parallel arrays. The first count slots are
 * filled, and the order of addition is the order of matching. Entries come from addState directly
 * or from inflate, which turns each item child of an XML element into a spec and a size.
 * resolveState returns the value of the first spec that matches the given states; failing that,
 * the first spec matching the wildcard set; and failing that, defaultValue.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;
import com.google.android.material.shape.CornerSize;

/**
 * Maps view state sets to corner sizes, with a default for unmatched states.
 */
public final class StateSelector {

    public int count;
    public CornerSize defaultValue;
    public int[][] stateSpecs;
    public CornerSize[] values;

    /**
     * Starts with room for 10 entries; addState grows both arrays by 10 when they are full.
     */
    public StateSelector() {
        stateSpecs = new int[10][];
        values = new CornerSize[10];
    }

    public static StateSelector createWithDefault(CornerSize cornersize) {
        StateSelector statescolorselector = new StateSelector();
        statescolorselector.addState(StateSet.WILD_CARD, cornersize);
        return statescolorselector;
    }

    public final void addState(int[] stateSpec, CornerSize cornersize) {
        // The first added entry, and any later one with an empty spec, becomes the default;
        // createWithDefault relies on this by passing the empty WILD_CARD spec.
        if (count == 0 || stateSpec.length == 0) {
            defaultValue = cornersize;
        }
        // For example, adding an entry when count is 10 copies both arrays into new ones of length
        // 20.
        if (count >= stateSpecs.length) {
            int newSpecs[][] = new int[count + 10][];
            System.arraycopy(stateSpecs, 0, newSpecs, 0, count);
            stateSpecs = newSpecs;
            CornerSize newValues[] = new CornerSize[count + 10];
            System.arraycopy(values, 0, newValues, 0, count);
            values = newValues;
        }
        stateSpecs[count] = stateSpec;
        values[count] = cornersize;
        count = count + 1;
    }

    public final CornerSize resolveState(int state[]) {
        int i = 0;
        do {
            if (i >= count) {
                i = -1;
                break;
            }
            if (StateSet.stateSetMatches(stateSpecs[i], state)) {
                break;
            }
            i++;
        } while (true);
        int j;
        // No spec matched the given states, so the search repeats against the wildcard set.
        if (i < 0) {
            j = -1;
            i = 0;
            while (i < count)  {
                if (StateSet.stateSetMatches(stateSpecs[i], StateSet.WILD_CARD)) {
                    j = i;
                    break;
                }
                i++;
            }
        } else {
            j = i;
        }
        if (j < 0) {
            return defaultValue;
        } else {
            return values[j];
        }
    }

    public final void inflate(Context context, XmlResourceParser xmlresourceparser, AttributeSet attributeset, Resources.Theme theme)
        throws IOException, XmlPullParserException {
        // Target depth for item children. The loop ends at end of document (1), or at an end tag
        // (3) shallower than this depth, which is the parent's closing tag.
        int i = xmlresourceparser.getDepth() + 1;
        while (true) {
            int j = xmlresourceparser.next();
            if (j == 1) {
                return;
            }
            int k = xmlresourceparser.getDepth();
            if (k < i && j == 3) {
                break;
            }
            // Only start tags (2) named item at this depth are read; other elements are skipped.
            if (j == 2 && k <= i && xmlresourceparser.getName().equals("item")) {
                Resources resources = context.getResources();
                int attrs[] = StyleableIds.ITEM_ATTRS;
                TypedArray typedarray;
                CornerSize cornersize;
                if (theme == null)  {
                    typedarray = resources.obtainAttributes(attributeset, attrs);
                } else {
                    typedarray = theme.obtainStyledAttributes(attributeset, attrs, 0, 0);
                }
                // Attribute index 5 of ITEM_ATTRS gives the size, with a FixedSize of 0 passed as
                // the fallback; when a theme is given, attributes are resolved through it.
                cornersize = ColorStop.readCornerSize(typedarray, 5, new FixedSize(0.0F));
                typedarray.recycle();
                int attributeCount = attributeset.getAttributeCount();
                int stateSpec[] = new int[attributeCount];
                int size = 0;
                // Boolean state attributes form the spec; false values are stored negated.
                for (int l = 0; l < attributeCount; l++) {
                    int i1 = attributeset.getAttributeNameResource(l);
                    // One attribute resource id is excluded from the spec; for example, a state
                    // attribute set to false is stored as minus its id.
                    if (i1 != 2130968949) {
                        if (!attributeset.getAttributeBooleanValue(l, false))  {
                            i1 = -i1;
                        }
                        stateSpec[size] = i1;
                        size++;
                    }
                }
                // trimStateSet cuts the array down to the filled size, dropping the slot of any
                // excluded attribute.
                int trimmed[] = StateSet.trimStateSet(stateSpec, size);
                addState(trimmed, cornersize);
            }
        }
    }
}
