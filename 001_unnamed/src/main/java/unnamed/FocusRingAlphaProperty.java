package unnamed;

import android.util.FloatProperty;


/** Float property over a focus ring drawable's value; setting it redraws the drawable. */
public final class FocusRingAlphaProperty extends FloatProperty {

    public FocusRingAlphaProperty(String str) {
        super(str);
    }

    @Override
    public final Object get(Object obj) {
        // The target must be a FocusRingDrawable, else ClassCastException.
        return Float.valueOf(((FocusRingDrawable) obj).visibleFraction);
    }

    @Override
    public final void setValue(Object obj, float f) {
        FocusRingDrawable focusRingDrawable = (FocusRingDrawable) obj;
        focusRingDrawable.visibleFraction = f;
        // Redraws so each animated value shows at once.
        focusRingDrawable.invalidateSelf();
    }
}
