package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

/**
 * Picks, once in the static initializer, a view-utility implementation by API level:
 * ViewUtilsApi29 on 29 and later, the base class below. setBounds and setAlpha pass their
 * arguments straight to it.
 */
public abstract class ViewTransforms {

    public static ViewUtilsImpl impl;
    public static final ViewProperty translationAlphaProperty;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewUtilsApi29();
        } else {
            impl = new ViewUtilsImpl();
        }
        // Property of type Float named translationAlpha, shared by all callers.
        translationAlphaProperty = new ViewProperty(Float.class, "translationAlpha", (byte) 11);
        new ViewProperty(Rect.class, "clipBounds", (byte) 12);
    }

    public static void setBounds(View view, int i, int i2, int i3, int i4) {
        impl.setLeftTopRightBottom(view, i, i2, i3, i4);
    }

    public static void setAlpha(View view, int i) {
        impl.setViewFlags(view, i);
    }
}
