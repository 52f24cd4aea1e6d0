/*
 * Animatable property that fans one alpha value out to a container's current children and
 * remembers it, so reads return the last value written.
 */
package unnamed;

import com.tordavio.radio.R;
import android.util.Property;
import android.view.ViewGroup;

/**
 * Applies one alpha to every child of a container; the value is kept in a view tag.
 */
public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    @Override public final Object get(Object object) {
        ViewGroup viewGroup = (ViewGroup) object;
        int tagId = R.id.not_set;
        Float alpha = (Float) viewGroup.getTag(tagId);
        if (alpha != null) {
            return alpha;
        }
        // A container that was never set reads as fully opaque.
        return 1.0F;
    }

    @Override
    public final void set(Object object, Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        Float alphaValue = (Float) value;
        float alpha = alphaValue;
        int tagId = R.id.not_set;
        // The tag is written before the loop, so get reflects the value even for an empty
        // container; children added later keep their own alpha until the next set.
        viewGroup.setTag(tagId, alphaValue);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }

    public ChildrenAlphaProperty(Class type, String name) {
        super(type, name);
    }
}
