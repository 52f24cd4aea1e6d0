package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * A view property for transitions, chosen by kind: 11 is the view's transition alpha (a Float),
 * 12 its clip bounds (a Rect, null for none).
 */
public final class ViewProperty extends Property {
    public final byte kind;

    public ViewProperty(Class type, String name, byte kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Object get(Object object) {
        View view = (View) object;
        switch (kind) {
            case 11:
                return view.getTransitionAlpha();
            default:
                return view.getClipBounds();
        }
    }

    @Override
    public void set(Object object, Object value) {
        View view = (View) object;
        switch (kind) {
            case 11:
                view.setTransitionAlpha((Float) value);
                return;
            default:
                view.setClipBounds((Rect) value);
                return;
        }
    }
}
